/*
 * Popup that offers two order book types, reports the pick to chooseListener as the key "arca" or
 * "total-view", then dismisses itself. In init the content layout is inflated, given a transparent
 * background and made focusable. A click with no listener set only dismisses the popup.
 */
package com.quaroza.tigertradeintl.widget.orderbook

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.quaroza.tigertradeintl.R

class OrderBookTypeChoosePopupWindow(val context: Context) : PopupWindow(context) {

    var chooseListener: ((String)-> Unit)? = null

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_order_book_dialog_type_choose, null)
        val dw = ColorDrawable(0x00ffffff)
        setBackgroundDrawable(dw)
        isFocusable = true
        setContentView(contentView)

        contentView.apply {
            // NYSE Arca Book
            findViewById<View>(R.id.tv_order_book_type_choose_nyse_arca_book).setOnClickListener {
                chooseListener?.invoke("arca")
                dismiss()
            }
        }

        // NASDAQ Total View
        contentView.findViewById<View>(R.id.tv_order_book_type_choose_nasdaq_total_view).setOnClickListener {
            chooseListener?.invoke("total-view")
            dismiss()
        }
    }
}
