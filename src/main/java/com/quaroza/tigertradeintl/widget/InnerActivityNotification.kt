/*
 * Shows a popup banner that is as wide as the screen, holds a title and body text, never takes
 * focus, and closes itself eight seconds after it is shown. Touches on the content view go into a
 * gesture detector. An upward fling of more than 80 pixels closes the banner, and a single tap
 * runs the optional callback and then closes it. The timer, fling and tap all close through one
 * guard that checks the activity is still active and the popup is still showing, so they can fire
 * in any order without harm.
 */
package com.quaroza.tigertradeintl.widget

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getScreenWidthPx
import com.quaroza.tigertradeintl.app.utils.isActive
import com.quaroza.tigertradeintl.app.utils.singleton.Utils

class InnerActivityNotification(val context: Activity, val title: String, val content: String, val handleToPushPage: (()->Unit)? = null): PopupWindow() {
    private var gestureDetector: GestureDetector

    companion object {
        private const val SHOWING_TIME = 8000L
    }

    init {
        // The detector must exist before initView attaches the touch listener, because onTouch
        // forwards events to it.
        gestureDetector = GestureDetector(context, MyOnGestureListener())
        initView()
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_inner_activity_notification,null)
        contentView = view

        // 设置宽度,这里可以用wrap_content,match_parent或固定大小
        width = getScreenWidthPx()
        // 设置高度
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // 设置弹框不获取焦点
        isFocusable = false
        //设置弹出窗体动画效果
        animationStyle = R.style.inner_notification_top_slide_anim
        setBackgroundDrawable(ColorDrawable(R.color.colorTransparent.getCompatColor()))

        // This second listener instance is used only for its onTouch. The fling and tap callbacks
        // that act come from the instance held by gestureDetector.
        view.setOnTouchListener(MyOnGestureListener())

        val tv_title = view.findViewById<TextView>(R.id.tv_inner_activity_notification_title)
        tv_title.text = title
        val tv_content = view.findViewById<TextView>(R.id.tv_inner_activity_notification_content)
        tv_content.text = content

    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        // The delayed close is not removed when the banner closes early. If a tap or fling has
        // already dismissed it, the isShowing check in dismissNotification turns that later call
        // into a no-op.
        Utils.handler.postDelayed({
            dismissNotification()
        }, SHOWING_TIME)
    }

    private fun dismissNotification() {
        // This guard keeps dismiss from running on a window whose activity is finishing or that is
        // already closed.
        if (context.isActive() && isShowing) {
            dismiss()
        }
    }

    inner class MyOnGestureListener : GestureDetector.SimpleOnGestureListener(), View.OnTouchListener {
        override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val minMove = 80
            // Only upward flings count, because e1 is the down point and e2 is where the finger
            // lifted. With e1.y = 300 and e2.y = 200 the move is 100, which is above 80, so the
            // banner closes. A move of exactly 80 does not close it.
            if (e2.y < e1.y && e1.y - e2.y > minMove) {
                dismissNotification()
            }
            return super.onFling(e1, e2, velocityX, velocityY)
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            if(context.isActive() && isShowing) {
                // With no callback a tap does nothing, and the banner stays until the timer or a
                // fling closes it.
                handleToPushPage?.let {
                    it()
                    dismissNotification()
                }
            }
            return super.onSingleTapUp(e)
        }

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            gestureDetector.onTouchEvent(event)
            // Returning true consumes every event, including ACTION_DOWN, which the detector needs
            // in order to report later flings and taps.
            return true
        }

    }

}
