/*
 * Fetches and deletes trusted contacts and loads a state list, forwarding each result or error
 * message to the view. All three calls share one isLoading flag, so while any of them is in flight
 * the others return at once with no request and no callback. The flag is set on subscribe and
 * cleared on success, error or disposal. No loading indicator is shown here. Every error, not only
 * CustomException, reaches the view, with a null message turned into an empty string.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.TrustedContactPersonContract
import javax.inject.Inject

class TrustedContactPersonPresenter @Inject constructor(rootView: TrustedContactPersonContract.View, model: TrustedContactPersonContract.Model) : BasePresenter<TrustedContactPersonContract.View, TrustedContactPersonContract.Model>(rootView, model) {
    /**
     * Shared by getContacts, deleteContact and getStateList; a call dropped by this guard is not
     * queued or retried.
     */
    private var isLoading = false
    fun getContacts() {
        if(isLoading) return
        model.getContacts()
                .doOnSubscribe { isLoading = true }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe({
                    isLoading = false
                    // Passes the item list and the total count from the response's data object as
                    // separate arguments.
                    rootView.getContactsSuccess(it.data.items, it.data.total)
                }, {
                    isLoading = false
                    rootView.getContactFail(it.message.orEmpty())
                })
    }


    fun deleteContact(contactId: Int) {
        if(isLoading) return
        model.deleteContacts(contactId)
                .doOnSubscribe { isLoading = true }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe({
                    isLoading = false
                    // Only the is_succ flag is passed back, not contactId, so the view has to know
                    // which contact the result belongs to.
                    rootView.deleteContactSuccess(it.is_succ)
                }, {
                    isLoading = false
                    rootView.deleteContactFail(it.message.orEmpty())
                })
    }

    fun getStateList() {
        if(isLoading) return
        model.getStateList()
                .doOnSubscribe { isLoading = true }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe({
                    isLoading = false
                    rootView.getStateListSuccess(it.data, it.is_succ)
                }, {
                    isLoading = false
                    rootView.getStateListFail(it.message.orEmpty())
                })
    }

}
