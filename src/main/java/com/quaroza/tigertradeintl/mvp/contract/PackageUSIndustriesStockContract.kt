/*
 * Fetches a ranking for one packageId and hands the RankingResponse, or a failure message, to the
 * View. No paging or ordering parameters exist.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.RankingResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface PackageUSIndustriesStockContract{
    interface View : IView {
        fun getRankingSuccess(rankingResponse: RankingResponse)
        fun getRankingFail(msg: String)
    }

    interface Model : IModel {
        fun getRanking(packageId: String): Observable<RankingResponse>
    }
}
