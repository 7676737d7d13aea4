/*
 * Defines the global markets contract: the Model emits a MarketsGlobalResponse, while the View's
 * success callback takes a multitype Items list, so the response must be converted first.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.MarketsGlobalResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

import me.drakeet.multitype.Items

interface MarketsGlobalContract {

    interface View : IView {
        fun getMarketsGlobalSuccess(list: Items)
        fun getMarketGlobalFail(msg: String)
        fun showProgressBar()
        fun hideProgressBar()
    }

    interface Model : IModel {
        fun getMarketsGlobal(): Observable<MarketsGlobalResponse>
    }

}
