/*
 * Declares a paged price-alert list contract: the Model fetches alerts by category and page,
 * deletes one or a batch, and loads stock details for a set of symbols, all as RxJava Observables.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.request.DeleteBatchAlertRequest
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.response.AlertListItem
import com.quaroza.tigertradeintl.http.data.response.AlertListResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

import java.util.HashMap

interface PriceAlertListContract {
    interface Model : IModel {
        fun getAlertList(category: Int, page: Int, size: Int): Observable<AlertListResponse>
        fun deleteAlert(id: Long): Observable<JsonObject>
        fun batchDeleteAlert(request: DeleteBatchAlertRequest, category: Int): Observable<JsonObject>
        fun getDetail(symbols: BaseItems<Symbol>): Observable<List<StockDetail>>
    }

    interface View : IView {
        /**
         * Carries the page number back with the item, along with a hasMore flag.
         */
        fun getAlertListSuccess(item: AlertListItem, page: Int, hasMore: Boolean)
        /**
         * Both message and code are nullable, unlike the other failure callbacks here.
         */
        fun getAlertListFail(msg: String?, code: Int?)
        fun deleteAlertSuccess()
        fun deleteAlertFail(msg: String)
        /**
         * The Model's getDetail emits a List of StockDetail, but the View receives a HashMap from
         * String to Boolean, so the result must be converted between them.
         */
        fun getDetailSuccess(resultMap: HashMap<String, Boolean>)
        fun getDetailFail(msg: String)
    }
}
