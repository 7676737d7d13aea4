/*
 * An RxJava mapping step that ignores its String input and decides whether a cash-account buy
 * needs the insufficient-cash dialog. Otherwise it emits true at once.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context

import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Cash | Margin 现金账户是否有钱支付 是否需要弹窗
 */
internal class CashPayCheck(
        private val assets: OmnibusAsset,
        private val dialogObservable: Observable<Boolean>,
        private val context: Context,
        private val baseOrder: BaseOrder,
        private val isBuy: Boolean
) : Function<String, ObservableSource<out Boolean>> {
    override fun apply(it: String): ObservableSource<out Boolean> {
        // Adds originalCost back to availableEE before comparing. With 900 available, 200
        // originalCost and an estimated 1,200, the sum of 1,100 is below 1,200, so the dialog is
        // used.
        return if (assets.isCash && isBuy && assets.availableEE + baseOrder.originalCost < baseOrder.estCostWithCommission) {
            dialogObservable
        } else {
            Observable.just(true)
        }
    }
}
