/*
 * Wraps the insufficient-cash warning as an RxJava source, taking its figure from TotalAssets. The
 * isHK flag picks both the funds figure, through getAvailableFunds, and the currency label: HKD
 * when true and USD otherwise. Confirming emits false and dismisses the dialog, and no other path
 * emits.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.TotalAssets
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 * 现金账户下单, 要检查可用资金是否足够
 */
internal class CheckCashPayTotalAssetsDialog(
        private val assets: TotalAssets,
        private val context: Context,
        private val isHK: Boolean,
        private val isBuy: Boolean,
        private val baseOrder: BaseOrder
) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val dialog = BaseExplainDialog(context)
        dialog.setForceLeft(true)
        dialog.setTitle(getCompatString(R.string.basic_order_insufficient_cash_balance_title))
        // Unlike CheckCashPayDialog, no order cost is added to the amount shown. This keeps the
        // figure equal to what CheckCashPayTotalAssetsFilter compares.
        val content = String.format(
                getCompatString(R.string.basic_order_insufficient_cash_balance_content),
                NumberUtil.formatNumber(assets.getAvailableFunds(isHK)),
                getCompatString(if (isHK) R.string.basic_order_currency_hkd else R.string.basic_order_currency_usd))
        dialog.setContent(content)
        dialog.setOnConfirm {
            emitter.onNext(false)
            dialog.dismiss()
        }
        dialog.show()
    }


}
