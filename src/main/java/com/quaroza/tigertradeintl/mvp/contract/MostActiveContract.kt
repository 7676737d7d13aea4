/*
 * Defines the most active contract: the Model emits one Pair of symbols and HotPicks, and the
 * View's success callback takes the two halves as separate arguments.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.HotPicks
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

import kotlin.Pair

interface MostActiveContract {
    interface View : IView {
        fun getMostActiveSuccess(symbols: List<String>, list: List<HotPicks>)
        fun getMostActiveFail(msg: String)
    }

    interface Model : IModel {
        fun getMostActive(): Observable<Pair<List<String>, List<HotPicks>>>
    }
}
