/*
 * Tests EasyFloat's app-level float window under Robolectric. One builder is shown first without
 * and then with the overlay permission, and the float view must appear under its tag only in the
 * second case. The test then checks the view's window position against the gravity and offset, and
 * checks that dismissing by tag detaches the view and fires the registered dismiss callback.
 */
package com.quaroza.easyfloat

import android.app.Application
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.quaroza.easyfloat.interfaces.OnInvokeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EasyFloatTest {

    @Test
    fun showsAFloatViewWithThePermissionAndDismissesIt() {
        val context = RuntimeEnvironment.getApplication()
        var invokedView: View? = null
        var dismissed = false
        val builder = EasyFloat.with(context)
            .setLayout(android.R.layout.simple_list_item_1, OnInvokeView { invokedView = it })
            .registerCallback { dismiss { dismissed = true } }
            .setTag("tag")
            .setGravity(Gravity.BOTTOM or Gravity.END, 0, -100)

        // With overlay permission reported as off, show() leaves no view under the tag, as the
        // assert after it requires.
        ShadowSettings.setCanDrawOverlays(false)
        builder.show()
        assertNull(EasyFloat.getAppFloatView("tag"))

        ShadowSettings.setCanDrawOverlays(true)
        builder.show()
        // Pending main-looper work runs before the view is looked up and checked for attachment.
        shadowOf(Looper.getMainLooper()).idle()
        val floatView = EasyFloat.getAppFloatView("tag") as ViewGroup
        assertTrue(floatView.isAttachedToWindow)
        // The OnInvokeView callback must have been given the first child of the float view, the
        // inflated simple_list_item_1 layout.
        assertSame(floatView.getChildAt(0), invokedView)
        // Bottom right corner, 100 px up.
        val params = floatView.layoutParams as WindowManager.LayoutParams
        val metrics = context.resources.displayMetrics
        // BOTTOM or END gravity puts the view against the right and bottom edges: x is the screen
        // width minus the view's measured width, and y is the screen height minus its height,
        // moved 100 px higher by the -100 y offset.
        assertEquals(metrics.widthPixels - floatView.measuredWidth, params.x)
        assertEquals(metrics.heightPixels - floatView.measuredHeight - 100, params.y)

        EasyFloat.dismissAppFloat("tag")
        // Dismissal is checked only after the main looper has run its pending work.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(EasyFloat.getAppFloatView("tag"))
        assertFalse(floatView.isAttachedToWindow)
        assertTrue(dismissed)
    }
}
