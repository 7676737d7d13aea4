/*
 * Shows an unfilled-order notice when the incoming Boolean is true, and runs the callback directly
 * when it is false. The dialog gets only a success handler, which runs the callback and then
 * dismisses; no cancel handler is attached.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.widget.base.BaseDialog

import io.reactivex.functions.Consumer

class UnfilledOrderCheckConsumer(private val context: Context, val callback: () -> Unit) : Consumer<Boolean> {
    @Throws(Exception::class)
    override fun accept(b: Boolean) {
        if (b) {
            val unfilledOrderDialog = BaseDialog(context)
            unfilledOrderDialog.title = getCompatString(R.string.discover_warning)
            unfilledOrderDialog.content = getCompatString(R.string.basic_order_unfilled_order_notice_content)
            unfilledOrderDialog.btnLeftText = getCompatString(R.string.trade_cancel)
            unfilledOrderDialog.btnRightText = getCompatString(R.string.place_order_text_ignore)
            // Passing this lets the handler reach the public callback property.
            unfilledOrderDialog.setOnSuccess(UnfilledOrderDismissAction(unfilledOrderDialog, this))
            unfilledOrderDialog.show()
        } else {
            callback.invoke()
        }
    }
}
