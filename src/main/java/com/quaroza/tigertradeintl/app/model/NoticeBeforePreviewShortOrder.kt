/*
 * A flatMap preview-check step: a false input reports (false, 3) and throws, and a true input
 * returns OrderModel.noticeShortOrder for the order and the held position.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class NoticeBeforePreviewShortOrder(val callback: (Boolean, Int) -> Unit,
                                    val context: Context,
                                    val baseOrder: BaseOrder,
                                    val holdingPosition: Int) : Function<Boolean, ObservableSource<out Boolean>> {

    override fun apply(it: Boolean): ObservableSource<out Boolean> {
        if (!it) {
            callback(false, 3)
            throw Exception("Attention Market Order in preclose")
        }

        // The last argument is fixed to false. holdingPosition is passed unchanged, so a zero or
        // negative value reaches noticeShortOrder as it is.
        return OrderModel.noticeShortOrder(context, baseOrder, holdingPosition, false)
    }
}
