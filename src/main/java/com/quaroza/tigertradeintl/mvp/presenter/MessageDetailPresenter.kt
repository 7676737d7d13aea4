/*
 * Loads a column's messages page by page and marks a column as read, passing results to the view.
 * `page` holds the next page to request: it advances only after a status-200 response, and `reset`
 * puts it back to 1. `isLoading` is set on subscribe and cleared on success, error or disposal.
 * Only `setReaded` checks it before starting, so a message load still in flight makes `setReaded`
 * return early.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.MessageDetailContract
import javax.inject.Inject

class MessageDetailPresenter @Inject constructor(rootView: MessageDetailContract.View, model: MessageDetailContract.Model)
    : BasePresenter<MessageDetailContract.View, MessageDetailContract.Model>(rootView, model) {
    private var page = 1
    private var isLoading: Boolean = false

    /**
     * Call this before reloading from the start, so the next `getMessage` asks for page 1. It
     * leaves `isLoading` as it is.
     */
    fun reset() {
        page = 1
    }

    fun getMessage(columnId: Int) {
        model.getMessage(columnId, page)
                .doOnSubscribe {
                    isLoading = true
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe({
                    // Only status 200 counts as success. Any other status sends the server message
                    // to `getMessageFail` and leaves `page` unchanged, so a retry asks for the
                    // same page.
                    if (it.status == 200) {
                        // An empty list means there are no further pages. For example, if page 3
                        // returns [], `hasMore` is false, but `page` still moves on to 4.
                        var hasMore = it.data.isNotEmpty()
                        // Each item gets the requested `columnId` before the view receives it.
                        it.data.forEach { item ->
                            item.columnId = columnId
                        }
                        rootView.getMessageSuccess(it.data, page, hasMore)
                        // The increment comes after the view callback, so the view gets the number
                        // of the page it just loaded, not the next one.
                        page++
                    } else {
                        rootView.getMessageFail(it.message)
                    }

                    isLoading = false
                }, {
                    // Errors other than `CustomException` reach no view callback; only the flag is
                    // cleared.
                    if (it is CustomException) {
                        rootView.getMessageFail(it.message)
                    }

                    isLoading = false
                })
    }

    fun setReaded(columnId: Int) {
        if (isLoading) {
            return
        }

        model.setReaded(columnId)
                .doOnSubscribe {
                    isLoading = true
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe({

                    // The success result is not used; the call only clears the flag.
                    isLoading = false
                }, {
                    if (it is CustomException) {
                        rootView.getMessageFail(it.message)
                    }

                    isLoading = false
                })
    }
}
