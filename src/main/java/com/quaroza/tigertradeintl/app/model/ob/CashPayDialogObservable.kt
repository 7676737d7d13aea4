/*
 * Shows a three-button insufficient-cash dialog for an order and reports the user's choice through
 * an RxJava emitter. The amount shown is availableEE plus the order's originalCost, the same sum
 * CashPayCheck compares. The first button emits false and the third emits true. The second opens
 * the margin upgrade page and emits nothing, so a subscriber receives no value from that path.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context
import android.view.Gravity

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.flutter.FlutterModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.widget.dialog.ThreeButtonDialog

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class CashPayDialogObservable(
        private val assets: OmnibusAsset,
        private val context: Context,
        private val baseOrder: BaseOrder,
        private val isBuy: Boolean
) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        ThreeButtonDialog(context).let { dialog ->
            dialog.title = getCompatString(R.string.basic_order_insufficient_cash_balance_title)
            // For example, availableEE 900 and originalCost 200 fill the amount placeholder with
            // 1,100 as formatted by NumberUtil, followed by the currency text.
            dialog.content = String.format(
                    getCompatString(R.string.basic_order_insufficient_cash_balance_content_ob),
                    NumberUtil.formatNumber(assets.availableEE + baseOrder.originalCost),
                    getCompatString(R.string.basic_order_currency_usd)
            )
            dialog.btnFirstText = getCompatString(R.string.basic_order_modify_order)
            dialog.btnSecondText = getCompatString(R.string.trade_upgrade_to_margin_reply)
            dialog.btnThirdText = getCompatString(R.string.basic_order_continue_anyway)
            dialog.gravity = Gravity.LEFT
            dialog.onFirst = {
                emitter.onNext(false)
                dialog.safeDismiss()
            }
            // Dismisses without calling the emitter, so this choice produces no value downstream.
            dialog.onSecond = {
                FlutterModel.openUpgradeToMarginPage(context)
                dialog.safeDismiss()
            }
            // Emits true, the same value CashPayCheck emits when cash is sufficient.
            dialog.onThird = {
                emitter.onNext(true)
                dialog.safeDismiss()
            }
            dialog.show()
        }
    }
}
