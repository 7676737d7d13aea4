/*
 * Loads the whole ETF constituent-holding and constituent-change lists for a symbol, one request
 * each, and hands them to the view. Both methods share one isLoading flag, so while either request
 * is pending any further call to either method is ignored.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.ConstituentETFContract
import javax.inject.Inject

class ConstituentETFPresenter @Inject constructor(
    rootView: ConstituentETFContract.View,
    model: ConstituentETFContract.Model)
    : BasePresenter<ConstituentETFContract.View, ConstituentETFContract.Model>(
    rootView, model) {

    private var isLoading = false

    private var page = 0

    fun getETFConstituentHolding(symbol: String){
        // doOnSubscribe sets the flag, and doOnDispose clears it if the lifecycle binding disposes
        // the request before it finishes.
        if (isLoading) return

        model.getETFConstituentHolding(symbol)
            .doOnSubscribe {
                isLoading = true
            }
            .doOnDispose { isLoading = false }
            .`as`(bindLifecycle())
            .subscribe ({
                isLoading = false
                rootView.getETFConstituentHoldingSuccess(it.item.items, it.item.formatDate())
                page++
            }, {
                // Errors other than CustomException are not reported, but the flag is still
                // cleared so a retry can run.
                if (it is CustomException){
                    rootView.getETFConstituentHoldingFail(it.message)
                }
                isLoading = false
            })
    }

    fun getETFConstituentChange(symbol: String){
        if (isLoading) return

        model.getETFConstituentChange(symbol)
            .doOnSubscribe {
                isLoading = true
            }
            .doOnDispose { isLoading = false }
            .`as`(bindLifecycle())
            .subscribe ({
                isLoading = false
                rootView.getETFConstituentChangeSuccess(it.items)
            }, {
                if (it is CustomException){
                    rootView.getETFConstituentChangeFail(it.message)
                }
                isLoading = false
            })
    }
}
