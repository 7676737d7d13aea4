/*
 * Maps each incoming string to a check result for an order. The string itself is ignored. If a
 * cash account places a non-buy order larger than its holding, it returns the prompt observable
 * supplied by the caller. Otherwise it passes at once with true.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * 现金账户做空非法
 */
internal class CashSellFilter(private val assets: OmnibusAsset, private val dialogObservable: Observable<Boolean>,
                                       private val context:Context,
                                       private val holdingPosition: Int,
                                       private val stockDetail: StockDetail,
                                       private val baseOrder: BaseOrder):Function<String, ObservableSource<out Boolean>> {
    override fun apply(it: String): ObservableSource<out Boolean> {
        // Any orientation other than BUY counts here. Example: cash account, holding 100, quantity
        // 150 gives 150>100, so the prompt is returned; quantity 100 passes.
        return if (baseOrder.orientation != OrderOrientation.BUY && assets.isCash && baseOrder.quantity>holdingPosition) {
            return dialogObservable
        } else {
            Observable.just(true)
        }
    }
}
