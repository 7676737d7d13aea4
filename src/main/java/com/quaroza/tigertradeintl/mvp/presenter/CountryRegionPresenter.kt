/*
 * Fetches the country code list on each call, showing the view's loading indicator for the
 * duration and passing back either the result or a CustomException message.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.CountryRegionContract
import javax.inject.Inject

class CountryRegionPresenter @Inject constructor(
    rootView: CountryRegionContract.View,
    model: CountryRegionContract.Model)
    : BasePresenter<CountryRegionContract.View, CountryRegionContract.Model>(
    rootView, model) {

    private var isLoading = false

    fun getCountryCode(){
        // A call made while a request is pending is ignored rather than starting a second request.
        if (isLoading){
            return
        }
        model.getCountryCode()
            .doOnSubscribe {
                isLoading = true
                rootView.showLoading()
            }
            .doOnDispose {
                isLoading = false
            }
            .`as`(bindLifecycle())
            .subscribe ({
                rootView.getCountryCodeSuccess(it)
                rootView.hideLoading()
                isLoading = false
            }, {
                if (it is CustomException){
                    rootView.getCountryCodeFail(it.message)
                }
                // hideLoading runs for every error, including errors that are not reported to the
                // view.
                rootView.hideLoading()
                isLoading = false
            })
    }
}
