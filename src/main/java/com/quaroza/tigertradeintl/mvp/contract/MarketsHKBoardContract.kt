/*
 * Defines the HK board contract: the Model fetches an HKBoardResponse for a board id and sort
 * order, and the View receives it with that order, or a failure message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.HKBoardResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface MarketsHKBoardContract {

    interface View : IView {
        fun getHKBoardSuccess(hkBoardResponse: HKBoardResponse, order: String)
        fun getHKBoardFail(msg: String)
    }

    interface Model : IModel {
        fun getHKBoard(boardId: String, order: String): Observable<HKBoardResponse>
    }

}
