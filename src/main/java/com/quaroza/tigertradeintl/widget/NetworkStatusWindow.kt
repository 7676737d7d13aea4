/*
 * A popup 29 dp high and as wide as its parent that shows a network status message on a background
 * colour picked from the status. updateUI records the status, sets the colour and text, and
 * cancels any pending close. Only when isAvailable is true does it schedule a close three seconds
 * later. Otherwise the window stays until back is pressed or code dismisses it. updateUI does not
 * show the window itself.
 */
package com.quaroza.tigertradeintl.widget

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.enum_.NetworkStatus
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.isActive

class NetworkStatusWindow(val context: Context) : PopupWindow(context) {

    private lateinit var flContainer: FrameLayout
    private lateinit var tvContent: TextView
    /**
     * Holds the last status given to updateUI, and is null before the first call.
     */
    var status: NetworkStatus? = null
    /**
     * This no-argument Handler posts to the looper of the thread that constructs the window.
     */
    private val handler = Handler()
    private val runnable: Runnable = Runnable {
        try {
            // The cast needs an Activity context. Any other context throws here, and the catch
            // below only prints the exception.
            if ((context as Activity).isActive() && isShowing) {
                dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    init {
        initView()
    }

    /**
     * initView reaches this override by assigning contentView. A null view is ignored and is not
     * passed to super.
     */
    override fun setContentView(contentView: View?) {

        if (contentView != null) {
            super.setContentView(contentView)
            contentView.isFocusable = true// 设置view能够接听事件
            contentView.isFocusableInTouchMode = true
            contentView.setOnKeyListener { _, keyCode, _ ->
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        dismiss()
                        true// 这里拦截了back事件，所以需要return true
                    }
                    else -> false
                }// 这里由于不拦截其他事件，所以return false
            }
        }
    }

    private var bgDrawable: Drawable? = null

    override fun setOutsideTouchable(touchable: Boolean) {
        super.setOutsideTouchable(touchable)
        if (touchable) {
            // The drawable is created on first use and reused afterwards. The popup has this
            // transparent background only while outside touches are enabled.
            if (bgDrawable == null) {
                bgDrawable = ColorDrawable(0x0000)
            }
            super.setBackgroundDrawable(bgDrawable)
        } else {
            super.setBackgroundDrawable(null)
        }
    }

    private fun initView() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.layout_network_status_window, null)

        flContainer = view.findViewById(R.id.fl_network_status_window)
        tvContent = view.findViewById(R.id.tv_network_status_window)

        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = 29f.dp2px()
        isFocusable = false
        // This call goes through the override, so the background starts out null.
        setOutsideTouchable(false)
    }

    fun updateUI(status: NetworkStatus, isAvailable: Boolean, content: String) {
        this.status = status
        when (status) {
            NetworkStatus.Excellent, NetworkStatus.Good -> {
                flContainer.setBackgroundColor(R.color.network_status_window_recover.getCompatColor())
            }
            NetworkStatus.Bad, NetworkStatus.Error -> {
                flContainer.setBackgroundColor(R.color.network_status_window_warning.getCompatColor())
            }
            NetworkStatus.Slow -> {
                flContainer.setBackgroundColor(R.color.network_status_window_slow.getCompatColor())
            }
            else -> {
            }
        }
        tvContent.text = content
        // Removing the runnable first means each update restarts the countdown. An update at 0 s
        // followed by one at 2 s closes the window at 5 s. An update with isAvailable false
        // cancels the close altogether.
        handler.removeCallbacks(runnable)
        if (isAvailable) {
            handler.postDelayed(runnable, 3000L)
        }
    }
}
