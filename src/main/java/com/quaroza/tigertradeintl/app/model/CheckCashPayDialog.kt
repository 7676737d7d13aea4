/*
 * Wraps the insufficient-cash warning for cash accounts as an RxJava source. Subscribing shows an
 * explain dialog that reports the available amount. Confirming emits false to the subscriber and
 * dismisses the dialog. The confirm callback is the only path that emits, so any value the
 * subscriber receives is false.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * 现金账户下单, 要检查可用资金是否足够
 */
internal class CheckCashPayDialog(
        private val context: Context,
        private val assets: OmnibusAsset,
        private val baseOrder: BaseOrder
) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val dialog = BaseExplainDialog(context)
        dialog.setForceLeft(true)
        dialog.setTitle(getCompatString(R.string.basic_order_insufficient_cash_balance_title))
        // The amount shown is availableEE plus the order's originalCost, which is the same sum
        // CheckCashPayFilter compares with the estimated cost. For example, 100 + 50 is shown as
        // 150 in formatNumber's style. The template takes the amount first and the currency
        // second, and the currency here is always the USD string.
        val content = String.format(
                getCompatString(R.string.basic_order_insufficient_cash_balance_content),
                NumberUtil.formatNumber(assets.availableEE + baseOrder.originalCost),
                getCompatString(R.string.basic_order_currency_usd))
        dialog.setContent(content)
        dialog.setOnConfirm {
            emitter.onNext(false)
            dialog.dismiss()
        }
        dialog.setBtnTextColor(getCompatColor(R.color.base_bg))
        dialog.setBtnBackground(getDrawable(R.drawable.paper_btn))
        dialog.show()
    }


}
