/*
 * Declares the hot picks contract: one model request and a view with success and failure
 * callbacks.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.HotPicks
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface HotPicksContract {

    interface Model : IModel {

        /**
         * The Pair's first value is a list of symbols and its second a list of HotPicks, matching
         * the two arguments of getHotPicksSuccess in that order.
         */
        fun getHotPicks(): Observable<Pair<List<String>, List<HotPicks>>>
    }

    interface View : IView {

        fun getHotPicksSuccess(symbols:List<String>, list: List<HotPicks>)

        fun getHotPicksFail(msg: String)
    }
}
