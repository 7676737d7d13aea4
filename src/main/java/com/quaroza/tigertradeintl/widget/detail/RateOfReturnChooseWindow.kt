/*
 * Shows a small popup menu of index choices. The layout is inflated once in the constructor, and
 * each option row reports its TYPE constant through listener and then closes the popup. When
 * fromOB is true, the HSI icon and text are hidden, so only the first two choices can be tapped.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px

/**
 * @Description: 详情 持仓收益率 选择窗口
 */
class RateOfReturnChooseWindow(val context: Context,
                               val fromOB: Boolean = false) : PopupWindow(context) {
    /**
     * Codes passed to clickFunction: 0, 1 and 2 match the SP 500, NASDAQ and HSI rows.
     */
    companion object {
        const val TYPE_SP_500 = 0
        const val TYPE_NASDAQ = 1
        const val TYPE_HSI = 2
    }

    /**
     * This is read when a row is clicked, so it may be set after construction; when it is null, a
     * tap only closes the popup.
     */
    var listener: OnRateOfReturnChooseWindowListener? = null

    interface OnRateOfReturnChooseWindowListener {
        fun clickFunction(function: Int)
    }

    init {
        val root: View = View.inflate(context, R.layout.layout_rate_of_return_choose_window, null)
        if(fromOB){
            root.findViewById<View>(R.id.iv_rate_of_return_choose_hsi).visibility = View.GONE
            root.findViewById<View>(R.id.tv_rate_of_return_choose_hsi).visibility = View.GONE
        }
        contentView = root
        width = 150f.dp2px()
        height = ViewGroup.LayoutParams.WRAP_CONTENT

        setBackgroundDrawable(ColorDrawable(0x00ffffff))
        isFocusable = true
        isTouchable = true
        // Returning false never consumes a touch, so events go on to the popup's normal handling.
        setTouchInterceptor(View.OnTouchListener { v, event -> false })
        initUI(root)
    }

    private fun initUI(root: View) {
        root.findViewById<View>(R.id.tv_rate_of_return_choose_sp_500).setOnClickListener {
            listener?.clickFunction(TYPE_SP_500)
            dismiss()
        }

        root.findViewById<View>(R.id.tv_rate_of_return_choose_nasdaq).setOnClickListener {
            listener?.clickFunction(TYPE_NASDAQ)
            dismiss()
        }

        root.findViewById<View>(R.id.tv_rate_of_return_choose_hsi).setOnClickListener {
            listener?.clickFunction(TYPE_HSI)
            dismiss()
        }
    }
}
