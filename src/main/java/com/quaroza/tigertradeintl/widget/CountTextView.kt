/*
 * A resend button that counts down from 59 seconds, then becomes clickable again. startCount
 * switches to the counting state, shows 59 and schedules pollingData on the main handler every
 * second. Each tick decrements the time and redraws the text; when the time drops to -1 the view
 * returns to the normal state and the listener is told the view is enabled again. setText picks
 * the text, color and clickability from the state, and release cancels any pending tick.
 */
package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString

class CountTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : TextView(
        context, attrs, defStyle
) {
    interface OnCountTextViewListener {
        fun onEnable(enable: Boolean)
    }

    var listener: OnCountTextViewListener? = null
    @JvmName("listener") fun setListener(listener: OnCountTextViewListener?) { this.listener = listener }
    private var state = NORMAL_STATE
    private var time = 0

    /**
     * Created with no looper argument, so it runs callbacks on the thread that built the view.
     */
    private val mainHandler = Handler()
    /**
    设置变量中包含的状态变量
     */
    private fun setState(state: Int) {
        this.state = state
    }

    /**
    更新时间变量
     */
    private fun update(time: Int) {
        this.time = time
        setText()
    }

    /**
    暴露给外部使用的接口方法
     */
    fun startCount() {
        setState(COUNT_STATE)
        isClickable = false
        // The time is reset here, so calling startCount while already counting restarts from 59.
        time = 59
        update(59)

        if (listener != null && listener != null) {
            listener?.onEnable(false)
        }

        // Removes any pending tick first, so repeated starts do not run two chains that each
        // decrement the time.
        mainHandler.removeCallbacks(pollingData)
        mainHandler.postDelayed(pollingData, 1000)
    }

    private val pollingData: Runnable = object : Runnable {
        override fun run() {
            // Example: after start the text shows 59s; the 59th tick shows 0s and the 60th tick
            // reaches -1 and ends the countdown.
            time--
            if (time == -1) {
                //停止
                isEnabled = true
                setState(NORMAL_STATE)
                setText()
                if (listener != null) {
                    listener?.onEnable(true)
                }
            } else {
                //继续轮询
                update(time)
                mainHandler.postDelayed(this, 1000)
            }
        }
    }

    /**
     * Stop Polling
     */
    fun release() {
        // Resets the state and time and cancels the pending tick; it does not update the text or
        // notify the listener.
        state = NORMAL_STATE
        time = 0
        mainHandler.removeCallbacks(pollingData)
    }

    /**
     * Set Button text
     */
    fun setText() {
        if (state == NORMAL_STATE) {
            text = getCompatString(R.string.sign_resend)
            setTextColor(getCompatColor(R.color.sign_tips_link))
            isClickable = true
        } else {
            // Only the zh_CN app language gets the Chinese seconds suffix; every other language
            // gets "s".
            if (LanguageUtil.getAppLanguage() == "zh_CN") {
                text = "${time}秒"
            } else {
                text = "${time}s"
            }
            setTextColor(getCompatColor(R.color.base_third_text))
            isClickable = false
        }
    }

    companion object {
        const val COUNT_STATE = 1
        const val NORMAL_STATE = 0
    }
}
