/*
 * A preview-check step that carries an OmnibusAsset: a false input reports (false, 1) and throws
 * to end the stream. A true input returns the checkCashSell overload that takes the asset instead
 * of the strike, right and expiry.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class NoticePaperBeforePreviewCashPay(val callback: (Boolean, Int) -> Unit,
                                      val context: Context,
                                      val stockDetail: StockDetail,
                                      val baseOrder: BaseOrder,
                                      val holdingPosition: Int,
                                      val asset: OmnibusAsset) : Function<Boolean, ObservableSource<out Boolean>> {

    override fun apply(it: Boolean): ObservableSource<out Boolean> {
        if (!it) {
            callback(false, 1)
            throw Exception("CashPay error")
        }

        // This is the same call as in NoticeBeforePreviewCashPay, but with the asset supplied and
        // no option fields passed.
        return OrderModel.checkCashSell(context, stockDetail, baseOrder, holdingPosition, asset)
    }
}
