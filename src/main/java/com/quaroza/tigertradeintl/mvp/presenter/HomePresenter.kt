/*
 * Loads the user's lottery cards for the home screen and hands a successful list to the view. The
 * isLoading flag keeps at most one request of this presenter in flight.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.HomeContract
import timber.log.Timber
import javax.inject.Inject

class HomePresenter @Inject constructor(rootView: HomeContract.View, model: HomeContract.Model) :
    BasePresenter<HomeContract.View, HomeContract.Model>(rootView, model) {

    /**
     * Set on subscribe and cleared on success, error or disposal, so a new call can start after
     * any of them.
     */
    private var isLoading = false

    /**
     * Called on every resume of the home screen; a call made while one is in flight is dropped.
     */
    fun getUserLotteryCards() {
        if (isLoading) {
            return
        }
        model.getUserLotteryCards()
            .doOnSubscribe { isLoading = true }
            .doOnDispose { isLoading = false }
            .`as`(bindLifecycle())
            .subscribe({ response ->
                if (response.is_succ) {
                    // A null list is passed as empty, so the view always gets a list.
                    rootView.getUserLotteryCardsSuccess(response.data ?: emptyList())
                }
                isLoading = false
            }, { throwable ->
                if (throwable is CustomException) {
                    // Only CustomException errors are logged; other throwables just clear the
                    // flag.
                    Timber.e(throwable)
                }
                isLoading = false
            })
    }
}
