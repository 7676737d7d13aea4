/*
 * Declares the sector contract: the model fetches a plate ranking by bkcode, and the view receives
 * either its items or an error message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.PlateRankingResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface SectorContract {
    interface View: IView {
        /**
         * Receives only the item list, so the code between model and view must unwrap it from the
         * PlateRankingResponse that getPlateRanking emits.
         */
        fun getPlateRankingSuccess(list: List<PlateRankingResponse.PlateRankingItem>)
        fun getPlateRankingFail(msg: String)
    }
    interface Model: IModel {
        fun getPlateRanking(bkcode: String): Observable<PlateRankingResponse>
    }
}
