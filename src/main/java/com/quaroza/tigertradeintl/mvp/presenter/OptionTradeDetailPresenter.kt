/*
 * Loads one option's detail for the trade detail screen and passes the result or error message to
 * the view, with a loading view shown while the request runs. A busy flag is set in doOnSubscribe
 * and cleared on success, error or disposal, so repeat calls during a pending request return at
 * once.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import androidx.lifecycle.Lifecycle

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.OptionTradeDetailContract

import javax.inject.Inject

/**
 *  describe：交易详情 presenter
 */
class OptionTradeDetailPresenter @Inject constructor(rootView: OptionTradeDetailContract.View, model: OptionTradeDetailContract.Model) :
    BasePresenter<OptionTradeDetailContract.View, OptionTradeDetailContract.Model>(rootView, model) {

    private var isLoadingOptionDetail = false  //是否正在加载期权详情

    // 获取期权详情
    fun getOptionDetail(symbol: String, expiry: Long, strike: String, right: String) {
        if (isLoadingOptionDetail) return
        // Normalises input before the request: symbol is upper-cased and right is lower-cased,
        // e.g. "CALL" becomes "call".
        getModel().getOptionDetail(symbol.toUpperCase(), expiry, strike, right.toLowerCase())
            .doOnSubscribe {
                getRootView().showLoading()
                isLoadingOptionDetail = true
            }
            .doOnDispose {
                // Clears the flag when the subscription is disposed early, so the guard does not
                // block later calls.
                isLoadingOptionDetail = false
            }
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe(
                { optionDetail ->
                    getRootView().getOptionDetailSuccess(optionDetail)
                    getRootView().hideLoading()
                    isLoadingOptionDetail = false
                },
                { throwable ->
                    (throwable as? CustomException)?.let {
                        // Only a CustomException produces a fail message. Other errors just hide
                        // the loading view.
                        getRootView().getOptionDetailFail(it.message)
                    }
                    getRootView().hideLoading()
                    isLoadingOptionDetail = false
                }
            )
    }

}
