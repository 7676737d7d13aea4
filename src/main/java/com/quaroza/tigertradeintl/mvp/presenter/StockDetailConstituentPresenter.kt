/*
 * Requests one page of market-index data for a symbol and passes it to the view, or passes the
 * error message when the failure is a CustomException.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.StockDetailConstituentContract
import javax.inject.Inject

class StockDetailConstituentPresenter
@Inject constructor(rootView: StockDetailConstituentContract.View, model: StockDetailConstituentContract.Model) :
        BasePresenter<StockDetailConstituentContract.View, StockDetailConstituentContract.Model>(rootView, model) {

    // order defaults to "desc" when the caller omits it; page and size go to the model unchanged.
    fun getMarketIndex(symbol:String, page: Int, size: Int, order:String = "desc") {
        // The doOnSubscribe hook below is empty, so unlike the statement presenters no loading
        // indicator is shown for this request.
        model.getMarketIndex(symbol, page, size, order)
                .doOnSubscribe {
                }
                .`as`(bindLifecycle())
                .subscribe(
                        {
                            rootView.getMarketIndexSuccess(it)
                        },
                        {
                            if (it is CustomException) {
                                rootView.getMarketIndexFail(it.message)
                            }
                        }
                )
    }
}
