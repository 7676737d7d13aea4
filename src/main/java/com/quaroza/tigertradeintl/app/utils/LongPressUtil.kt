/*
 * Makes a view repeat its click while it is held down. A long click posts a message to a handler
 * on the main looper; the handler performs the click and posts itself again after INTERVAL_REPEAT,
 * and ACTION_UP or ACTION_CANCEL removes the pending message to end the loop. When speedUp is set,
 * each repeat makes the interval 20% shorter until it is no longer above 50 ms. The interval is a
 * single field on the object, so every registered view reads and changes the same value.
 */
package com.quaroza.tigertradeintl.app.utils

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.MotionEvent
import android.view.View

/**
 *
 * 长按时重复触发view的点击事件
 * 使用方式：LongPressUtil.registerRepeatedEvent(btn_check)
 *
 */
object LongPressUtil {
    private const val MSG_WHAT_LONG_PRESS = 0x9001
    private const val INTERVAL_MAX = 200L
    private const val INTERVAL_MIN = 50L
    /**
     * Shared by all views; reset to INTERVAL_MAX at each long press with speedUp, or set by
     * setIntervalMin.
     */
    var INTERVAL_REPEAT = INTERVAL_MAX

    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                MSG_WHAT_LONG_PRESS -> {
                    val event = msg?.obj as RepeatedEvent
                    event.lambda.invoke()
                    if (event.speedUp) {
                        // 动态加快执行速度
                        if (INTERVAL_REPEAT > INTERVAL_MIN) {
                            // Example: 200 becomes 160, 128, 102, 81, 64, 51, then 40; 40 is not
                            // above 50, so the interval stays at 40 ms.
                            INTERVAL_REPEAT = (INTERVAL_REPEAT * 0.8).toLong()
                        }
                    }
                    // Posting again is what makes the loop; only removeMessages in the touch
                    // listener stops it.
                    val message = obtainMessage(MSG_WHAT_LONG_PRESS)
                    message.obj = event
                    sendMessageDelayed(message, INTERVAL_REPEAT)
                }
                else -> super.handleMessage(msg)
            }
        }
    }

    /**
     * Sets the shared interval to either bound, which changes the pace of any loop already
     * running.
     */
    fun setIntervalMin(min: Boolean = true) {
        INTERVAL_REPEAT = if (min) INTERVAL_MIN else INTERVAL_MAX
    }

    @SuppressLint("ClickableViewAccessibility")
    fun registerRepeatedEvent(view: View, speedUp: Boolean = true) {
        // 长按事件，起始执行流程
        view.setOnLongClickListener {
            val message = mHandler.obtainMessage(MSG_WHAT_LONG_PRESS)
            message.obj = RepeatedEvent({ view.performClick() }, speedUp)
            // Each new press starts slow again, so a previous press does not leave it fast.
            if (speedUp) INTERVAL_REPEAT = INTERVAL_MAX
            mHandler.sendMessage(message)
            // Returning true consumes the long click.
            true
        }
        // 手指离开view事件，终止执行流程
        view.setOnTouchListener { _, event ->
            if ((event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL)
                    && mHandler.hasMessages(MSG_WHAT_LONG_PRESS)) {
                mHandler.removeMessages(MSG_WHAT_LONG_PRESS)
                // Returning true consumes this release; other events return false and pass
                // through, so the view can still detect the long press.
                true
            } else {
                false
            }
        }
    }

    /**
     * Carried in message.obj, so every repeat knows what to run and whether to speed up.
     */
    class RepeatedEvent(val lambda: () -> Unit,
                        val speedUp: Boolean = true)
}
