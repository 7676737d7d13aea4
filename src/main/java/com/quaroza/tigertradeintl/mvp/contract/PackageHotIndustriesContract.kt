/*
 * Defines a one-request contract for a hot-industries list: getHotBoard takes a String id and
 * emits a HotBoardResponse. The View takes that response in its success callback, or a message on
 * failure.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.HotBoardResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface PackageHotIndustriesContract{
    interface View : IView {
        fun getHotBoardSuccess(hotBoardResponse: HotBoardResponse)
        fun getHotBoardFail(msg: String)
    }

    interface Model : IModel {
        fun getHotBoard(id: String): Observable<HotBoardResponse>
    }
}
