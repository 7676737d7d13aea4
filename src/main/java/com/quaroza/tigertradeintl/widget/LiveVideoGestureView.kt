/*
 * A plain view that passes every touch event it dispatches to a gesture detector, then hands the
 * same event on to normal View dispatch. The detector's listener only logs flings and scrolls as
 * warnings and changes no state. Gestures therefore have no effect on the view's own behaviour.
 */
package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import timber.log.Timber

class LiveVideoGestureView : View {

    private var mDetector: GestureDetectorCompat = GestureDetectorCompat(context, MyGestureListener())

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // The detector's result is discarded. The value returned to the parent comes only from the
        // standard View dispatch.
        mDetector.onTouchEvent(event)
        return super.dispatchTouchEvent(event)
    }

    /**
     * This is a nested class rather than an inner one, so it holds no reference to the view. Its
     * true return values only reach the detector and are dropped there.
     */
    private class MyGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(event1: MotionEvent, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            Timber.w("MyGestureListener onFling: " + event1 + " " + event2)
            return true
        }

        override fun onScroll(event1: MotionEvent, event2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            Timber.w("MyGestureListener onScroll: " + event1 + " " + event2)
            return true
        }
    }
}
