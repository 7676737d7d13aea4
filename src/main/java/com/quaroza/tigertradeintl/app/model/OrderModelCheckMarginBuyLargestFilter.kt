/*
 * Acts as an RxJava Function that decides whether an order passes the margin buying-power check.
 * It either returns Observable.just(true) so the chain continues, or it hands back the given
 * dialog Observable, whose emissions then decide. The result depends only on holdingPosition, the
 * order side, the account's margin flag, maxQuantity and quantity.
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
import kotlin.jvm.internal.Ref

class OrderModelCheckMarginBuyLargestFilter(
        private val maxQuantity: Ref.IntRef,
        private val assets: TotalAssets,
        private val dialogObservable: Observable<Boolean>,
        private val isOption: Boolean,
        private val isHK: Boolean,
        private val price: Double,
        private val lotSize: Int,
        private val context: Context,
        private val stockDetail: StockDetail,
        private val strike: String,
        private val right: String,
        private val expiry: Long,
        private val holdingPosition: Int,
        private val baseOrder: BaseOrder,
        private val quantity: Int
) : Function<String, ObservableSource<out Boolean>> {

    override fun apply(it: String): ObservableSource<out Boolean> {
        // A negative holding position skips the check entirely, whatever the order side.
        if (holdingPosition < 0) {
            return Observable.just(true)
        }
        if (baseOrder.orientation == OrderOrientation.BUY) {
            // maxQuantity is a Ref.IntRef read at apply time, so a value written into it after
            // construction is still seen; e.g. margin account, max 3, quantity 5 returns the
            // dialog, while quantity 3 passes.
            if (assets.isMargin() && maxQuantity.element < quantity) {
                return dialogObservable
            }
        }
        return Observable.just(true)
    }

}
