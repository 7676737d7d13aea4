/*
 * Loads a hot-industries board by id and passes it to the view, showing a loading indicator while
 * the request runs.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.PackageHotIndustriesContract
import io.reactivex.functions.Consumer
import javax.inject.Inject

class PackageHotIndustriesPresenter @Inject constructor(rootView: PackageHotIndustriesContract.View, model: PackageHotIndustriesContract.Model)
    : BasePresenter<PackageHotIndustriesContract.View, PackageHotIndustriesContract.Model>(rootView, model) {

    private var isLoading = false

    fun getHotBoard(id: String) {
        // Calls made while a request is in flight are dropped. isLoading is set in doOnSubscribe
        // and cleared on success, on error and on disposal, so a disposed request cannot leave it
        // stuck at true.
        if (isLoading) return
        model.getHotBoard(id)
                .doOnSubscribe {
                    isLoading = true
                    rootView.showLoading()
                }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe(Consumer {
                    rootView.getHotBoardSuccess(it)
                    rootView.hideLoading()
                    isLoading = false
                }, Consumer {
                    // Only a CustomException reaches getHotBoardFail; any other error just hides
                    // the loading indicator.
                    if (it is CustomException) rootView.getHotBoardFail(it.message)
                    rootView.hideLoading()
                    isLoading = false
                })
    }
}
