/*
 * Applies the same gate as CheckCashPayFilter but reads TotalAssets. Buy orders on cash accounts
 * whose available funds for the chosen market fall below the estimated cost with commission get
 * the dialog observable. Every other case gets an immediate true, and the String input is ignored.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.http.data.response.TotalAssets
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class CheckCashPayTotalAssetsFilter(
        private val assets: TotalAssets,
        private val dialogObservable: Observable<Boolean>,
        private val context: Context,
        private val isHK: Boolean,
        private val isBuy: Boolean,
        private val baseOrder: BaseOrder
) : Function<String, ObservableSource<out Boolean>> {
    override fun apply(t: String): ObservableSource<out Boolean> {
        if (assets.isCash() && isBuy) {
            // For example, funds of 150 against a cost of 200 return the dialog, while 200 against
            // 200 passes.
            if (assets.getAvailableFunds(isHK) < baseOrder.estCostWithCommission) {
                return dialogObservable
            }
        }
        return Observable.just(true)
    }
}
