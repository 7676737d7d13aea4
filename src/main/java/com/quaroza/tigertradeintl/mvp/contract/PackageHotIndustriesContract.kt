package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.HotBoardResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface PackageHotIndustriesContract{
    interface View : IView {
        /**
         * The response is nullable even though the Model stream is not, so the View must handle
         * null.
         */
        fun getHotBoardSuccess(hotBoardResponse: HotBoardResponse?)
        fun getHotBoardFail(msg: String)
    }

    interface Model : IModel {
        fun getHotBoard(id: String): Observable<HotBoardResponse>
    }
}
