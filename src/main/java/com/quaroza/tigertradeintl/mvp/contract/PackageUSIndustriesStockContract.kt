package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.RankingResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface PackageUSIndustriesStockContract{
    interface View : IView {
        /**
         * The payload is nullable and a null ranking is reported as success, so the View must
         * check it.
         */
        fun getRankingSuccess(rankingResponse: RankingResponse?)
        fun getRankingFail(msg: String)
    }

    interface Model : IModel {
        fun getRanking(packageId: String): Observable<RankingResponse>
    }
}
