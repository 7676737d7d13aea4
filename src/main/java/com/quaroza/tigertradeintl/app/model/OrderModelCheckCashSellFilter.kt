/*
 * RxJava Function that decides whether a non-buy order on a cash account needs the
 * insufficient-position prompt. It ignores its String input and returns either the supplied
 * dialogObservable or an Observable of true, which suits a flatMap step in the order flow.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.http.data.response.TotalAssets
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class OrderModelCheckCashSellFilter(val assets: TotalAssets, val dialogObservable: Observable<Boolean>, val stockDetail: StockDetail,
                                        val strike: String,
                                        val right: String,
                                        val expiry: Long,
                                        val context: Context,
                                        val baseOrder: BaseOrder,
                                        val holdingPosition: Int) : Function<String, ObservableSource<out Boolean>> {
    override fun apply(it: String): ObservableSource<out Boolean> {
        // Every orientation other than BUY is checked. For example, a cash account with quantity
        // 150 and holdingPosition 100 returns the dialog, while quantity 100 passes with true.
        if (baseOrder.orientation != OrderOrientation.BUY) {
            if (assets.isCash() && baseOrder.quantity > holdingPosition) {
                return dialogObservable
            }
        }
        return Observable.just(true)
    }

}
