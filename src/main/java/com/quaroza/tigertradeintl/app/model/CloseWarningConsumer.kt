/*
 * Consumes a Boolean and shows the same unfilled-order warning as CloseUnfilledOrderCheck when the
 * value is true; otherwise it calls callback at once. Unlike that class, it marks the dialog as a
 * paper-account dialog.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.widget.base.BaseDialog
import io.reactivex.functions.Consumer

/**
 * 判断是否弹窗
 */
internal class CloseWarningConsumer(private val context: Context, private val callback: () -> Unit): Consumer<Boolean> {
    override fun accept(t: Boolean) {
        if (t){
            //弹窗
            val dialog = BaseDialog(context)
            dialog.setTitle(getCompatString(R.string.place_order_warning))
            dialog.setContent(getCompatString(R.string.basic_order_close_unfilled_order_notice_content))
            dialog.setBtnLeftText(getCompatString(R.string.place_order_cancel))
            dialog.setBtnRightText(getCompatString(R.string.place_order_text_ignore))
            dialog.setPaperDialog(true)
            // Cancel only dismisses the dialog; callback runs only from the ignore button or from
            // the false branch.
            dialog.setOnCancel {
                dialog.dismiss()
            }
            dialog.setOnSuccess {
                callback()
                dialog.dismiss()
            }
            dialog.show()
        } else{
            callback()
        }

    }
}
