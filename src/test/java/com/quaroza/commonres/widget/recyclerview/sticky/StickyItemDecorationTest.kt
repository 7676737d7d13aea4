/*
 * Drives StickyItemDecoration on a 300 px RecyclerView under Robolectric and checks the header
 * copy it keeps in a StickyHeaderContainer laid over the list. The test scrolls by set amounts and
 * draws the list onto a bitmap canvas before each check. It then reads which group the copy names,
 * through the container's DataCallback, and how far the copy has been shifted up.
 */
package com.quaroza.commonres.widget.recyclerview.sticky

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StickyItemDecorationTest {

    @Test
    fun showsTheHeaderOfTheTopGroupAfterAScroll() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The copy is 40 px tall, the same as a header row, so the next header overlaps it by
        // exactly the distance it has moved into the copy's place.
        val headerCopy = TextView(activity)
        val container = StickyHeaderContainer(activity)
        container.addView(headerCopy, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 40))
        // Going by the asserts, the callback is given the top group's header position (6, 12, ...)
        // and writes it into the copy's text, which is what the checks read.
        container.dataCallback = StickyHeaderContainer.DataCallback { headerCopy.text = "header $it" }
        val recyclerView = RecyclerView(activity)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Rows 0, 6, 12, ... are 40 px headers (type 0), each over five 50 px rows (type 1).
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 30
            // Each group is one 40 px header plus five 50 px rows, 290 px in all, and the 30 items
            // make five groups: header 6 starts at 290 and header 12 at 580.
            override fun getItemViewType(position: Int) = if (position % 6 == 0) 0 else 1
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val row = View(activity)
                row.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, if (viewType == 0) 40 else 50)
                return object : RecyclerView.ViewHolder(row) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        }
        // The 0 passed here is the header view type that getItemViewType gives every sixth row.
        recyclerView.addItemDecoration(StickyItemDecoration(container, 0))
        activity.setContentView(FrameLayout(activity).apply {
            addView(recyclerView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 300))
            addView(container)
        })
        // Running the main looper's pending work lets the first layout pass happen, so the list's
        // width and height are non-zero for the bitmap below.
        shadowOf(Looper.getMainLooper()).idle()
        val canvas = Canvas(Bitmap.createBitmap(recyclerView.width, recyclerView.height, Bitmap.Config.ARGB_8888))

        // Row 8 is on top: the copy shows header 6 in place.
        recyclerView.scrollBy(0, 400)
        // After 400 px, row 8 (380 to 430) is at the top and header 12 is at 580 - 400 = 180, well
        // below the copy's 40 px, so the copy stays in place at translation 0.
        recyclerView.draw(canvas)
        assertEquals(View.VISIBLE, container.visibility)
        assertEquals("header 6", headerCopy.text.toString())
        assertEquals(0f, headerCopy.translationY)

        // Header 12 has come 20 px into the copy's place and pushes it up by as much.
        recyclerView.scrollBy(0, 160)
        // At 560 px, header 12 sits at 580 - 560 = 20, inside the copy's 40 px, so the copy is
        // pushed up by 40 - 20 = 20 and still names group 6.
        recyclerView.draw(canvas)
        assertEquals("header 6", headerCopy.text.toString())
        assertEquals(-20f, headerCopy.translationY)
    }
}
