/*
 * Declares a price alert editing contract: the Model adds, updates, deletes, switches and reads
 * alerts and loads stock detail, each as an RxJava Observable. The View reports saves, deletions
 * and loaded alert or stock data.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.http.data.request.AddBatchAlertRequest
import com.quaroza.tigertradeintl.http.data.request.AddStockAlertRequest
import com.quaroza.tigertradeintl.http.data.request.BatchSwitchRequest
import com.quaroza.tigertradeintl.http.data.request.UpdateAlertItemRequest
import com.quaroza.tigertradeintl.http.data.response.AlertSymbolItem
import com.quaroza.tigertradeintl.http.data.response.AlertSymbolResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import com.quaroza.tigertradeintl.widget.detail.StockAlertItemLayout

import io.reactivex.Observable

interface PriceAlertDetailContract {
    interface Model : IModel {
        /**
         * A batch of add requests is bound to one market and symbol passed separately, while
         * updateAlert takes its list alone.
         */
        fun addBatchAlert(request: List<AddBatchAlertRequest>, market: String, symbol: String): Observable<JsonObject>
        fun updateAlert(request: List<UpdateAlertItemRequest>): Observable<JsonObject>
        fun deleteAlert(id: Long): Observable<JsonObject>
        fun addAlert(request: AddStockAlertRequest): Observable<JsonObject>
        fun deleteBatchAlert(symbol: String, category: Int): Observable<JsonObject>
        /**
         * A single enable flag is passed for the whole list.
         */
        fun batchSwitchAlert(request: List<BatchSwitchRequest>, enable: Boolean): Observable<JsonObject>
        fun getSymbolAlert(market: String, symbol: String): Observable<AlertSymbolResponse>
        fun getStockDetail(symbol: String): Observable<StockDetail>
    }

    interface View : IView{
        fun saveSuccess()
        fun saveFail(msg: String)
        /**
         * The success callback takes a StockAlertItemLayout widget and a container id rather than
         * the Long id passed to deleteAlert.
         */
        fun deleteAlertSuccess(alertItemLayout: StockAlertItemLayout, containerId: Int)
        fun deleteAlertFail(msg: String)
        fun deleteBatchAlertSuccess()
        fun deleteBatchAlertFail(msg: String)
        /**
         * The alert item is nullable and comes with an Int ret value, so the View must handle an
         * absent item.
         */
        fun getSymbolAlertSuccess(response: AlertSymbolItem?, ret: Int)
        fun getSymbolAlertFail(msg: String)
        fun getStockDetailSuccess(stockDetail: StockDetail)
        fun getStockDetailFail(msg: String)
    }
}
