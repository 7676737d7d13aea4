/*
 * Loads the plate ranking for a bkcode and shows it. The isLoading flag makes sure only one
 * request runs at a time.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.SectorContract
import javax.inject.Inject

class SectorPresenter @Inject constructor(rootView: SectorContract.View, model: SectorContract.Model)
    : BasePresenter<SectorContract.View, SectorContract.Model>(rootView, model) {

    /**
     * Set on subscribe and cleared on success, error or dispose, so a later call is accepted once
     * the earlier request ends in any of these ways.
     */
    private var isLoading = false

    fun getPlateRanking(bkcode: String) {
        // A call made during a load is dropped, not queued, even if its bkcode is different.
        if (isLoading) {
            return
        }
        model.getPlateRanking(bkcode)
                .doOnSubscribe { isLoading = true
                    rootView.showLoading()
                }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe({ response ->
                    rootView.getPlateRankingSuccess(response.items)
                    rootView.hideLoading()
                    isLoading = false
                }, {
                    // Only CustomException messages reach the view, but every error hides loading
                    // and clears the flag.
                    if (it is CustomException) {
                        rootView.getPlateRankingFail(it.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                })
    }
}
