/*
 * Implements an RxJava mapping step that decides whether a limit order needs the price warning. It
 * ignores its String input and returns either the supplied dialog Observable or an immediate true.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.LimitOrder

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * 限价单价格偏离市价时 是否弹 【二次确认弹窗】
 */
internal class AttentionLimitPriceCheck(
        private val instantOrder: Boolean,
        private val baseOrder: BaseOrder,
        private val limitPrice: Double,
        private val mktPrice: Double,
        private val dialogObservable: Observable<Boolean>
) : Function<String, ObservableSource<out Boolean>> {
    override fun apply(it: String): ObservableSource<out Boolean> {
        // Non-limit orders and instant orders skip the price comparison.
        return if (baseOrder is LimitOrder && !instantOrder) {
            // Warns only when the limit is worse than market for the side. For example, BUY at
            // 10.5 against 10.0, or SELL at 9.5 against 10.0, triggers the warning, while equal
            // prices pass.
            if ((baseOrder.orientation == OrderOrientation.BUY && limitPrice > mktPrice) ||
                    (baseOrder.orientation == OrderOrientation.SELL && limitPrice < mktPrice)) {
                dialogObservable
            } else {
                Observable.just(true)
            }
        } else {
            Observable.just(true)
        }
    }
}
