/*
 * Declares the filings contract: the model loads notice categories per market as a raw JsonObject,
 * plus paged general and important notice lists per symbol. The view gets each page together with
 * its page number and a hasMore flag.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.http.data.response.NoticeListResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface StockDetailFilingsContract {
    interface View : IView {
        fun getNoticeClassifyListSuccess(jsonObject: JsonObject)
        /**
         * The model takes only a page number, so hasMore must be derived from the response by
         * whoever calls the view.
         */
        fun getNoticeListSuccess(noticeList: NoticeListResponse, page: Int, hasMore: Boolean)
        fun getNoticeListFail(msg: String)
        fun getImportantNoticeListSuccess(noticeList: NoticeListResponse, page: Int , hasMore: Boolean)
        fun getImportantNoticeListFail(msg: String)
    }

    interface Model: IModel{
        fun getNoticeClassifyList(market: String): Observable<JsonObject>
        /**
         * The type is nullable, so a null value is allowed here and means no category was chosen.
         */
        fun getNoticeList(symbol: String,type: String?,page: Int): Observable<NoticeListResponse>
        fun getImportantNoticeList(symbol: String, page: Int): Observable<NoticeListResponse>
    }
}
