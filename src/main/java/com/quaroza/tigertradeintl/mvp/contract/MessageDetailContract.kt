/*
 * Defines the paged message detail contract: the Model fetches one page of a column's messages,
 * and the View receives the items with their page number and a hasMore flag.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.http.data.response.MessageCenterResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface MessageDetailContract {

    interface View : IView {
        fun getMessageSuccess(list: List<MessageCenterResponse.MsgItem>, page: Int, hasMore: Boolean)
        fun getMessageFail(msg: String)
    }
    interface Model : IModel {
        fun getMessage(columnId: Int, page: Int): Observable<MessageCenterResponse>
        fun setReaded(columnId: Int): Observable<JsonObject>
    }
}
