/*
 * Wraps a tick-size warning dialog as an Observable source. Each subscription builds and shows a
 * new dialog stating the symbol, the step that NumberUtil.getHKStep gives for the price, and the
 * price itself. The user's choice is emitted once: true from the cancel handler and false from the
 * success handler. The stream is never completed here.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.widget.base.BaseDialog

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/*
 * ============================================================
 * Alert Dialog for modify price
 * ============================================================
 */
internal class TickSizeDialogObservable<T>(private val context: Context, private val stockDetail: StockDetail, private val price: Double) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val dialog = BaseDialog(context)

        with(dialog) {
            setTitle(getCompatString(R.string.place_order_warning))
            setContent(
                String.format(
                    getCompatString(R.string.basic_order_hk_tick_size),
                    stockDetail.symbol,
                    NumberUtil.formatNumber(NumberUtil.getHKStep(price), 3, 3),
                    NumberUtil.formatNumber(price, 3, 3)
                )
            )
            setBtnLeftText(getCompatString(R.string.place_order_text_continue))
            setBtnRightText(getCompatString(R.string.trade_modify))
            setOnSuccess {
                emitter.onNext(false)
                dialog.dismiss()
            }
            setOnCancel {
                emitter.onNext(true)
                dialog.dismiss()
            }
        }

        dialog.show()
        // Disposing the subscription closes the dialog, so it does not outlive the subscriber.
        emitter.setCancellable { dialog.dismiss() }
    }
}
