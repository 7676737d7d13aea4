/*
 * Fetches the most-active data and passes both parts of the returned pair to the view. `isLoading`
 * stops a second request while one is running. `showLoading` on subscribe is matched by
 * `hideLoading` on both success and error. Disposal only clears the flag.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.MostActiveContract
import javax.inject.Inject

class MostActivePresenter @Inject constructor(rootView: MostActiveContract.View, model: MostActiveContract.Model)
    : BasePresenter<MostActiveContract.View, MostActiveContract.Model>(rootView, model) {
    private var isLoading: Boolean = false

    fun getMostActive() {
        if (isLoading) {
            return
        }

        model.getMostActive()
                .doOnSubscribe {
                    isLoading = true

                    rootView.showLoading()
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe({
                    // The pair's `first` and `second` are passed to the view in that order.
                    rootView.getMostActiveSuccess(it.first, it.second)

                    rootView.hideLoading()
                    isLoading = false
                }, {
                    // Other errors get no failure callback; the loading indicator is still hidden
                    // and the flag cleared.
                    if (it is CustomException) {
                        rootView.getMostActiveFail(it.message)
                    }

                    rootView.hideLoading()
                    isLoading = false
                })
    }
}
