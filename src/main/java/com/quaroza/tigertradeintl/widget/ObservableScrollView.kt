/*
 * Horizontal scroll view that reports each scroll offset change and each change of scroll state
 * (idle, touch scroll, fling) to a single listener. Touch events set or clear mIsTouched, and
 * onScrollChanged uses that flag to choose touch scroll or fling. Each finger lift and each scroll
 * without touch re-arms a delayed main-thread check. The state turns idle only when a check finds
 * no finger down and scrollX unchanged since the previous check. Flings run at half the requested
 * velocity.
 */
package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import timber.log.Timber

class ObservableScrollView : HorizontalScrollView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    companion object {
        private const val MSG_SCROLL = 1

        // Gates all output from log(). Being private, it can only be switched on from inside this
        // class.
        private var DEBUG = false

        private const val CHECK_SCROLL_STOP_DELAY_MILLIS = 80L
    }

    private var mOnScrollListener: OnScrollListener? = null


    /**
     * The checks run on the main looper, on the same thread as the scroll and touch callbacks.
     * mLastX lives inside this callback and is read and written only here.
     */
    private val mHandler = Handler(Looper.getMainLooper(), object : Handler.Callback {

        private var mLastX = Integer.MIN_VALUE

        override fun handleMessage(msg: Message): Boolean {
            when (msg.what) {
                MSG_SCROLL -> {
                    val x = scrollX
                    log("handleMessage, lastX = " + mLastX + ", x = " + x)

                    // Both conditions are needed, because a finger held still is not idle. For
                    // example, checks reading x=120 and then x=120 with no touch report idle,
                    // while readings of 120 and then 150 store 150 and schedule another check.
                    if (!mIsTouched && mLastX == x) {
                        // X fixed, set state to idle
                        mLastX = Integer.MIN_VALUE
                        // Resets the sample, so the next stop detection has to collect two new
                        // readings.
                        setScrollState(OnScrollListener.SCROLL_STATE_IDLE)
                        return true
                    }

                    // check whether scroll stopped after delay
                    mLastX = x
                    restartCheckStopTiming()
                    return true
                }
            }
            return false
        }
    })

    /**
     * Removing pending messages first keeps at most one check queued. Repeated calls push the
     * check back instead of stacking checks.
     */
    internal fun restartCheckStopTiming() {
        mHandler.removeMessages(MSG_SCROLL)
        mHandler.sendEmptyMessageDelayed(MSG_SCROLL, CHECK_SCROLL_STOP_DELAY_MILLIS)
    }

    fun setOnScrollListener(onScrollListener: OnScrollListener) {
        mOnScrollListener = onScrollListener
    }

    /**
     * Set on ACTION_DOWN in onInterceptTouchEvent and cleared on UP or CANCEL in either method.
     */
    internal var mIsTouched = false

    /**
     * ACTION_DOWN is read here because interception sees it even when a child takes the touch.
     * Lifts are handled here and in onTouchEvent, since either path may deliver them.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        handleDownEvent(ev)
        handleUpEvent(ev)
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        handleUpEvent(ev)
        return super.onTouchEvent(ev)
    }

    /**
     * Any offset change while touched counts as a touch scroll. A change without touch, such as a
     * fling, counts as a fling and pushes the stop check back.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        log(
            String.format(
                "onScrollChanged, isTouched = %s, l: %d --> %d, t: %d --> %d",
                mIsTouched, oldl, l, oldt, t
            )
        )

        if (mIsTouched) {
            setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
        } else {
            setScrollState(OnScrollListener.SCROLL_STATE_FLING)
            restartCheckStopTiming()
        }

        // onScroll fires for every offset change, after any state change has been reported.
        if (mOnScrollListener != null) mOnScrollListener!!.onScroll(this, mIsTouched, l, t, oldl, oldt)
    }

    /**
     * Halves every fling: a request of 4000 px/s runs as 2000 px/s.
     */
    override fun fling(velocityX: Int) {
        super.fling(velocityX / 2)
    }

    private fun handleDownEvent(ev: MotionEvent) {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                log("handleEvent, action = " + ev.action)
                mIsTouched = true
            }
        }
    }

    private fun handleUpEvent(ev: MotionEvent) {
        when (ev.action) {
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                log("handleEvent, action = " + ev.action)
                mIsTouched = false
                // Lifting the finger also starts the stop check, so a drag that ends without a
                // fling still reaches idle.
                restartCheckStopTiming()
            }
        }
    }

    private var mScrollState = OnScrollListener.SCROLL_STATE_IDLE

    /**
     * Does nothing when the state is unchanged, so the listener sees each transition only once.
     */
    internal fun setScrollState(state: Int) {
        if (mScrollState != state) {
            log(
                String.format(
                    "---- onScrollStateChanged, state: %d --> %d",
                    mScrollState, state
                )
            )
            mScrollState = state
            if (mOnScrollListener != null) mOnScrollListener!!.onScrollStateChanged(this, mScrollState)
        }
    }

    internal fun log(obj: String) {
        if (DEBUG) Timber.d(obj)
    }


    interface OnScrollListener {

        fun onScroll(
            view: ObservableScrollView,
            isTouchScroll: Boolean,
            l: Int,
            t: Int,
            oldl: Int,
            oldt: Int
        )

        fun onScrollStateChanged(view: ObservableScrollView, scrollState: Int)

        /**
         * These values are the ones passed to onScrollStateChanged.
         */
        companion object {

            //stop
            const val SCROLL_STATE_IDLE = 0
            const val SCROLL_STATE_TOUCH_SCROLL = 1
            const val SCROLL_STATE_FLING = 2
        }
    }
}
