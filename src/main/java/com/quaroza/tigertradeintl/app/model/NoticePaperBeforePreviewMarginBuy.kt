/*
 * A preview-check step that carries an asset: a false input reports (false, 1) and throws. A true
 * input returns the checkCashPay overload with the OmnibusAsset added as its last argument.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class NoticePaperBeforePreviewMarginBuy(val callback: (Boolean, Int) -> Unit,
                                        val context: Context,
                                        val baseOrder: BaseOrder,
                                        val asset: OmnibusAsset) : Function<Boolean, ObservableSource<out Boolean>> {

    override fun apply(it: Boolean): ObservableSource<out Boolean> {
        if (!it) {
            callback(false, 1)
            throw Exception("MarginBuyLargest error")
        }

        // The buy flag is true only when orientation is BUY. isHK and the asset are passed
        // unchanged, so the call matches NoticeBeforePreviewMarginBuy apart from the asset.
        return OrderModel.checkCashPay(context, baseOrder.orientation == OrderOrientation.BUY, baseOrder, baseOrder.isHK, asset)
    }
}
