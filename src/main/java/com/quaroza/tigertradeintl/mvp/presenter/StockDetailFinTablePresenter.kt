/*
 * Requests one earnings table for a symbol and market and forwards it to the view. The table kind
 * is the tableType string, which is passed straight to the model.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.StockDetailFinTableContract

import javax.inject.Inject

class StockDetailFinTablePresenter @Inject constructor(rootView: StockDetailFinTableContract.View, model: StockDetailFinTableContract.Model) :
        BasePresenter<StockDetailFinTableContract.View, StockDetailFinTableContract.Model>(rootView, model) {

    fun getEarningsTable(tableType: String, symbol: String, market: String) {
        model.getEarningsTable(tableType, symbol, market)
                .`as`(bindLifecycle())
                .subscribe({ it ->
                    rootView.getEarningsTableSuccess(it)
                },
                        { error ->
                            if (error is CustomException) {
                                // Only CustomException failures reach the view, as their message,
                                // and any other error produces no callback.
                                rootView.getEarningsTableFail(error.message)
                            }
                        })
    }

}
