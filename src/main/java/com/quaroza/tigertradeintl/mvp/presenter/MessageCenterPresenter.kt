/*
 * Loads message previews, sorts them newest first by gmtCreate, keeps only those whose columnId is
 * in MessageCenterActivity.supportColumn, and passes the result to the view. An isLoading flag
 * stops overlapping calls; it is set when the request subscribes and cleared on success, error or
 * disposal.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.PreviewMessageResponse
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.MessageCenterContract
import com.quaroza.tigertradeintl.mvp.ui.activity.me.MessageCenterActivity
import javax.inject.Inject

class MessageCenterPresenter @Inject
constructor(rootView: MessageCenterContract.View, model: MessageCenterContract.Model) : BasePresenter<MessageCenterContract.View, MessageCenterContract.Model>(rootView, model) {

    private var isLoading = false

    fun getMessage() {
        if (isLoading) return
        model.getAllMessage()

                .doOnSubscribe {
                    isLoading = true
                }.doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe({
                    response ->
                    val data = ArrayList<PreviewMessageResponse.MessageItem>()
                    // For any status other than 200 the view gets no callback, but the flag is
                    // still cleared below.
                    if (response.status == 200) {
                        // Sorting before filtering keeps the kept messages in newest-first order;
                        // gmtCreate values 3, 1, 2 come out as 3, 2, 1.
                        for (msg in response.data.sortedByDescending { it.gmtCreate }) {
                            if (MessageCenterActivity.supportColumn.contains(msg.columnId)) {
                                data.add(msg)
                            }
                        }
                        // The list can be empty when no message belongs to a supported column.
                        rootView.getMessageSuccess(data)
                    }

                    isLoading = false
                }, {
                    throwable ->
                    if (throwable is CustomException) {
                        // Only CustomException messages reach the view; other errors just reset
                        // the flag.
                        rootView.getMessageFail(throwable.message)
                    }
                    isLoading = false
                })
    }


}
