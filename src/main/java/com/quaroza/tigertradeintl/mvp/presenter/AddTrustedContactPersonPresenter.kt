/*
 * Presents the add-or-edit trusted contact screen: it sends contact maps to the model to create or
 * update a contact, and loads country, country-group and state lists in one merged request,
 * passing each result to the view. All three operations share the single isLoading flag, so while
 * any one is in flight a call to any of them returns without doing anything. The flag is raised on
 * subscribe and cleared on success, on error, or on disposal through the lifecycle binding.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.data.response.Country
import com.quaroza.tigertradeintl.http.data.response.CountryCodeResponse
import com.quaroza.tigertradeintl.http.data.response.State
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.AddTrustedContactPersonContract
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import javax.inject.Inject

/**
 * 添加信任联系人
 */
class AddTrustedContactPersonPresenter @Inject constructor(
    rootView: AddTrustedContactPersonContract.View,
    model: AddTrustedContactPersonContract.Model
) : BasePresenter<AddTrustedContactPersonContract.View, AddTrustedContactPersonContract.Model>(rootView, model) {

    /**
     * Blocks overlapping requests; a call made while this is true is dropped with no view
     * callback.
     */
    private var isLoading = false

    fun addContact(contact: HashMap<String, String?>) {
        if (isLoading) {
            return
        }
        model.addContact(contact)
            .doOnSubscribe {
                isLoading = true
            }
            .doOnDispose {
                isLoading = false
            }
            .`as`(bindLifecycle())
            .subscribe({
                isLoading = false
                // The view gets is_succ together with the data, so a response can reach the
                // success path while is_succ is false.
                rootView.addContactSuccess(it.data, it.is_succ)
            }, {
                isLoading = false
                // An error with no message falls back to the exception's toString.
                rootView.addContactFail(it.message ?: it.toString())
            })
    }

    fun modifyContact(contactId: Int, contact: HashMap<String, String?>) {
        if (isLoading) {
            return
        }
        model.modifyContact(contactId, contact)
            .doOnSubscribe {
                isLoading = true
            }
            .doOnDispose {
                isLoading = false
            }
            .`as`(bindLifecycle())
            .subscribe({
                isLoading = false
                // Same contract as addContact: is_succ goes to the view unchecked, and the error
                // text falls back to toString.
                rootView.modifyContactSuccess(it.data, it.is_succ)
            }, {
                isLoading = false
                rootView.modifyContactFail(it.message ?: it.toString())
            })
    }

    fun getCountryAndState() {
        if (isLoading) {
            return
        }
        val countryListFlowable = model.getCountryList()
        val countryGroupListFlowable = model.getCountryGroupList()
        val stateListFlowable = model.getStateList()
        // merge subscribes to all three sources at once and emits results in arrival order, not in
        // argument order; an error from any source ends the merged stream, so lists not yet
        // received are never delivered.
        Observable.merge(countryListFlowable, countryGroupListFlowable, stateListFlowable)
            .doOnSubscribe {
                isLoading = true
            }
            .doOnDispose {
                isLoading = false
            }
            .`as`(bindLifecycle())
            .subscribe(object : Observer<Any> {
                override fun onComplete() {
                    isLoading = false
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Any) {
                    // The flag stays set until the merged stream completes, fails or is disposed.
                    if (t is Country) {
                        rootView.getCountryListSuccess(t.data, t.is_succ)
                    }
                    // Items are matched by runtime type, so the three responses can arrive in any
                    // order.
                    if (t is CountryCodeResponse) {
                        rootView.getCountryGroupListSuccess(t.data, t.is_succ)
                    }
                    if (t is State) {
                        rootView.getStateListSuccess(t.data, t.is_succ)
                    }
                }

                override fun onError(e: Throwable) {
                    // Only the flag is cleared; the view is not told of the failure and keeps
                    // whatever lists already arrived.
                    isLoading = false
                }
            })
    }
}
