/*
 * Runs a close-position pre-check as a no-argument function. It first calls
 * OrderModel.checkHKCurrency with the symbol, market flag and currency. Inside that call's block
 * it asks OrderModel.hasUnfilledOrder whether this contract (symbol, or option expiry, strike and
 * right) has open orders. The result decides between showing a warning dialog and calling callback
 * straight away.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.widget.base.BaseDialog

/**
 * 校验港股币种后，检查是否有未成交订单
 */
internal class CloseUnfilledOrderCheck(private val context: Context,
                                      private val symbol: String,
                                      private val isHK: Boolean,
                                      private val currency: String,
                                      private val isOption: Boolean,
                                      private val expiry: Long,
                                      private val strike: String,
                                      private val right: String,
                                      private val callback: () -> Unit): () -> Unit {
    override fun invoke() {
        OrderModel.checkHKCurrency(context, symbol, isHK, currency) {
            OrderModel.hasUnfilledOrder(symbol, isOption, expiry, strike, right)
                    .subscribe({
                        // A true result shows a cancel/ignore warning, and only the ignore button
                        // lets the close go on.
                        if (it){
                            //弹窗
                            val dialog = BaseDialog(context)
                            dialog.setTitle(getCompatString(R.string.place_order_warning))
                            dialog.setContent(getCompatString(R.string.basic_order_close_unfilled_order_notice_content))
                            dialog.setBtnLeftText(getCompatString(R.string.place_order_cancel))
                            dialog.setBtnRightText(getCompatString(R.string.place_order_text_ignore))
                            // Cancel only closes the dialog, so callback does not run from this
                            // button and the close stops here.
                            dialog.setOnCancel {
                                dialog.dismiss()
                            }
                            dialog.setOnSuccess {
                                // The callback runs before dismiss, so the next step starts while
                                // the dialog is still showing.
                                callback()
                                dialog.dismiss()
                            }
                            dialog.show()
                        } else{
                            callback()
                        }
                    }, {
                        // A failed query is handled like having no unfilled orders, so an error
                        // never blocks the close.
                        callback()
                    })
        }
    }
}
