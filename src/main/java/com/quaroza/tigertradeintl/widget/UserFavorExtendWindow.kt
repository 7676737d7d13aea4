/*
 * Shows a small popup whose delete entry, when tapped, notifies an optional listener and then
 * closes the window. The listener is assigned after construction; if none is set, a tap only
 * closes the popup.
 */
package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.quaroza.tigertradeintl.R

class UserFavorExtendWindow(val context: Context) : PopupWindow(context) {
    /**
     * It is read only at click time, so it can be set at any point before the user taps.
     */
    var listener : OnUserFavorExtendWindowListener? = null
    init {
        contentView = View.inflate(context, R.layout.layout_user_favor_extend_window,null)
        //设置弹出窗体的宽
        width = FrameLayout.LayoutParams.WRAP_CONTENT
        //设置弹出窗体的高
        height = FrameLayout.LayoutParams.WRAP_CONTENT
        // 设置弹出窗体的背景
        setBackgroundDrawable(ColorDrawable(0xFFFFFF))
        // 设置弹出窗体可点击
        isFocusable = true
        isTouchable = true
        //listener which return true,can make popup window keep show when click outside of popup window
        setTouchInterceptor { _, _ ->
            false
        }
        initUI(contentView)
    }

    private fun initUI(contentView: View) {
        contentView.findViewById<TextView>(R.id.tv_user_favor_extend_delete).apply {
            // clickDelete runs before dismiss, so the handler executes while the popup is still
            // showing.
            setOnClickListener { listener?.clickDelete();dismiss()}
        }
    }

    interface OnUserFavorExtendWindowListener {
        fun clickDelete()
    }
}
