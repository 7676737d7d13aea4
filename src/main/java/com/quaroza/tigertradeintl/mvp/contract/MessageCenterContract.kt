/*
 * Defines the message center contract: the Model fetches all message previews as a
 * PreviewMessageResponse, and the View receives only its MessageItem list, or a failure message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.PreviewMessageResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface MessageCenterContract {
    interface View : IView {
        fun getMessageSuccess(list: List<PreviewMessageResponse.MessageItem>)
        fun getMessageFail(msg: String)
    }
    interface Model : IModel {
        fun getAllMessage(): Observable<PreviewMessageResponse>
    }
}
