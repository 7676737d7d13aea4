/*
 * Shows a custom-layout toast with an optional success or failure icon, reusing one Toast object
 * per thread and per day/night theme. The public entry points only choose short or long duration
 * and forward to show, which drops filtered messages and calls made while no activity is started.
 * Show then either inflates a new toast or rewrites the text, icon and duration of the cached one.
 * The cache is a pair of ThreadLocals keyed by the current theme. Each newly built toast has its
 * internal handler wrapped by reflection.
 */
package com.quaroza.tigertradeintl.app.utils.singleton

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.dp2px
import java.lang.reflect.Field

/**
 * Toast
 */
object ToastUtil {

    /**
     * Each thread keeps its own cached toast, and day and night are kept apart so a view inflated
     * under one theme is not reused under the other.
     */
    private val toastCacheDay = ThreadLocal<Toast>()
    private val toastCacheNight = ThreadLocal<Toast>()


    /**
     * For success, null hides the icon, true shows the success icon and false shows the failure
     * icon.
     */
    fun showToast(msg: String?, success: Boolean? = null) {
        show(Utils.app, msg, DURATION_SHORT, success)
    }

    fun showToast(@StringRes id: Int, success: Boolean? = null) {
        show(Utils.app, getCompatString(id), DURATION_SHORT, success)
    }

    fun showLongToast(msg: String?, success: Boolean? = null) {
        show(Utils.app, msg, DURATION_LONG, success)
    }

    fun showLongToast(@StringRes id: Int, success: Boolean? = null) {
        show(Utils.app, getCompatString(id), DURATION_LONG, success)
    }


    private fun show(context: Context, msg: String?, duration: Int, success: Boolean? = null) {
        // Utils.isForeground is driven by activity start and stop counts, so this returns early
        // once every activity has stopped.
        if (isInvalid(msg) || !Utils.isForeground) return
        // A Toast needs a Looper on the calling thread; otherwise the call is re-posted to the
        // handler made in Utils.init, passing null for success so that toast shows no icon.
        if (Looper.myLooper() == null) {
            Utils.handler.post { show(context, msg, duration, null) }
            return
        }
        var toast = getToast()
        if (toast == null) {
            // msg!! cannot fail here because isInvalid has already rejected null and empty text.
            toast = Toast.makeText(context, msg, duration)
            toast.view = inflateView(msg!!, success)
            setSafeHandler(toast)
            saveToast(toast)

            //设置出现位置
            toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 10f.dp2px())

        } else {
            // The cached view came from inflateView, so both ids are present; this icon branch
            // repeats inflateView's logic and the two must be kept alike.
            val textView: TextView = toast.view.findViewById<TextView>(R.id.tv_layout_common_toast)
            val imageView: ImageView = toast.view.findViewById<ImageView>(R.id.iv_layout_common_toast)
            textView.text = msg
            if (success == null) {
                imageView.visibility = View.GONE
            } else if (success) {
                imageView.visibility = View.VISIBLE
                imageView.setImageResource(R.mipmap.ic_base_toast_success)
            } else {
                imageView.visibility = View.VISIBLE
                imageView.setImageResource(R.mipmap.ic_base_toast_fail)
            }
            // Updated on every reuse because a toast cached from a short call may now be shown as
            // long, or the reverse.
            toast.duration = duration

        }
        toast!!.show()
    }


    private fun getToast(): Toast? {
        val toast = if (DayNightModel.isNightMode()) {
            toastCacheNight.get()
        } else {
            toastCacheDay.get()
        }
        return toast
    }

    private fun saveToast(toast: Toast) {
        if (DayNightModel.isNightMode()) {
            toastCacheNight.set(toast)
        } else {
            toastCacheDay.set(toast)
        }
    }


    private fun inflateView(msg: String, success: Boolean? = null): View {
        // Inflated with a null parent, so the layout's root layout parameters are not applied.
        val mRoot: View = (Utils.app.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
                R.layout.layout_common_toast, null)
        val textView: TextView = mRoot.findViewById<TextView>(R.id.tv_layout_common_toast)
        val imageView: ImageView = mRoot.findViewById<ImageView>(R.id.iv_layout_common_toast)
        textView.text = msg
        if (success == null) {
            imageView.visibility = View.GONE
        } else if (success) {
            imageView.visibility = View.VISIBLE
            imageView.setImageResource(R.mipmap.ic_base_toast_success)
        } else {
            imageView.visibility = View.VISIBLE
            imageView.setImageResource(R.mipmap.ic_base_toast_fail)
        }
        return mRoot
    }

    /**
     * Wraps the toast's internal handler so exceptions thrown while it dispatches are swallowed.
     */
    @SuppressLint("PrivateApi")
    private fun setSafeHandler(toast: Toast) {
        try {
            // Reads the private fields mTN and mHandler; if either is absent, the stack trace is
            // printed and the toast keeps its own handler.
            val mTN: Field = Toast::class.java.getDeclaredField("mTN")
            mTN.isAccessible = true
            val mHandler: Field = mTN.type.getDeclaredField("mHandler")
            mHandler.isAccessible = true
            val tn = mTN.get(toast)
            val preHandler = mHandler.get(tn) as Handler
            mHandler.set(tn, SafeHandler(preHandler))
        } catch (ignored: Exception) {
            ignored.printStackTrace()
        }

    }

    /**
     * Delegates each message to the wrapped handler and discards any Exception thrown during
     * dispatch; its own Looper is that of the thread that builds it.
     */
    private class SafeHandler(private val impl: Handler) : Handler() {

        override fun dispatchMessage(msg: Message) {
            try {
                impl.dispatchMessage(msg)
            } catch (ignored: Exception) {
            }
        }

    }

    private fun isInvalid(msg: String?): Boolean {
        // Rejects null or empty text, text starting with a brace, text longer than 200 characters
        // and text containing an html tag; for example a 201-character message is never shown.
        return TextUtils.isEmpty(msg) || msg!!.startsWith("{") || msg.length > 200 || msg.contains("<html>")
    }

    /**
     * These match Toast.LENGTH_LONG and Toast.LENGTH_SHORT, which makeText and the duration setter
     * expect.
     */
    private const val DURATION_LONG = 1
    private const val DURATION_SHORT = 0
}
