/*
 * Declares a sample MVP contract pairing a view that receives results and a model that loads
 * exchange data reactively.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.ExchangeHotResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface SampleContract {
    interface View: IView {
        /**
         * The model emits a list of ExchangeHotResponse, but this callback takes a String, so the
         * list must be turned into text before it reaches the view.
         */
        fun loadDataSuccess(data: String)
        fun loadDataFail(message: String)
        fun loadMoreSuccess()
    }
    interface Model: IModel {
        fun loadData(): Observable<List<ExchangeHotResponse>>
    }
}
