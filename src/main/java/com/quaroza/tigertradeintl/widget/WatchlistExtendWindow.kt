/*
 * Shows a small pop-up menu of watchlist actions (top, edit, remove), sized to its layout. Each
 * row click calls the matching method on listener, if one is set, and then dismisses the window.
 * When topEnable is false, the top row and its divider are hidden.
 */
package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.quaroza.tigertradeintl.R

class WatchlistExtendWindow(val context: Context, private val topEnable: Boolean) : PopupWindow(context) {

    init {
        val contentView = View.inflate(context, R.layout.layout_watchlist_extend, null)
        contentView(contentView)
        initUI(contentView)
    }

    private fun contentView(contentView: View) {
        this.contentView = contentView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(0XFFFFFF))
        isFocusable = true
        isTouchable = true
        // The interceptor returns false for every touch, so touches get the popup's normal
        // handling.
        setTouchInterceptor { _, _ -> false }
    }

    private fun initUI(contentView: View) {
        val tv_top = contentView.findViewById<TextView>(R.id.tv_watchlist_extend_top)
        val division_top = contentView.findViewById<View>(R.id.divider_watchlist_extend_top)
        val tv_edit = contentView.findViewById<TextView>(R.id.tv_watchlist_extend_edit)
        val tv_remove= contentView.findViewById<TextView>(R.id.tv_watchlist_extend_remove)

        // The rows are only hidden, so the top row's click listener is still installed but cannot
        // be reached.
        if (!topEnable) {
            tv_top.visibility = View.GONE
            division_top.visibility = View.GONE
        }

        tv_top.setOnClickListener {
            listener?.clickTop()
            this.dismiss()
        }

        tv_edit.setOnClickListener {
            listener?.clickEdit()
            this.dismiss()
        }

        tv_remove.setOnClickListener {
            listener?.clickRemove()
            this.dismiss()
        }
    }

    interface OnWatchlistExtendWindowListener {
        fun clickTop()
        fun clickEdit()
        fun clickRemove()
    }
    /**
     * Read at click time, so it can be assigned after construction; while it is null, a row click
     * only dismisses the window.
     */
    var listener: OnWatchlistExtendWindowListener? = null
}
