/*
 * Shows an insufficient-position dialog reporting the held share count and the stock's symbol, and
 * uses an RxJava emitter only on the success button, which emits false. The cancel button opens
 * the margin upgrade page and dismisses without emitting. So true never comes from this source,
 * and a subscriber receives either false or nothing.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context
import android.view.Gravity

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.flutter.FlutterModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.widget.base.BaseDialog

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class CashSellDialogObservable(
        private val context: Context,
        private val holdingPosition: Int,
        private val stockDetail: StockDetail,
        private val baseOrder: BaseOrder
) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        BaseDialog(context).let { dialog ->
            dialog.setTitle(getCompatString(R.string.basic_order_insufficient_position))
            dialog.setContent(
                    when (holdingPosition) {
                        // Holdings of 0 or 1 use the single-stock string. Any other count, such as
                        // 5 or a negative value, uses the multiple-stock string. Both formats take
                        // the count and then the symbol.
                        0, 1 -> {
                            String.format(
                                    getCompatString(R.string.basic_order_insufficient_position_single_stock_ob),
                                    holdingPosition,
                                    stockDetail.symbol
                            )
                        }
                        else -> {
                            String.format(
                                    getCompatString(R.string.basic_order_insufficient_position_muti_stock_ob),
                                    holdingPosition,
                                    stockDetail.symbol
                            )
                        }
                    }
            )
            dialog.setBtnLeftText(getCompatString(R.string.trade_upgrade_to_margin_reply))
            dialog.setBtnRightText(getCompatString(R.string.me_ok))
            dialog.setGravity(Gravity.LEFT)
            // The cancel callback carries the upgrade action here. It calls FlutterModel with this
            // dialog's context and then dismisses, leaving the emitter untouched.
            dialog.setOnCancel {
                FlutterModel.openUpgradeToMarginPage(context)
                dialog.safeDismiss()
            }
            // False is the only value this dialog ever emits.
            dialog.setOnSuccess {
                emitter.onNext(false)
                dialog.safeDismiss()
            }
            dialog.show()
        }
    }
}
