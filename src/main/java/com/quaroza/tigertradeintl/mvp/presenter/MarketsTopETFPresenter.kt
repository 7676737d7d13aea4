/*
 * Fetches the top US ETF list and hands it to the view, with the leveraged-ETF preference read
 * from DBUtil deciding whether leveraged funds are hidden. A single isLoading flag keeps requests
 * from overlapping: it is set when the request subscribes and cleared on success, error or
 * disposal, so a call made while one is in flight does nothing.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.MarketsTopETFContract
import javax.inject.Inject

/**
 * Describe:Top ETF（股市：美股添加 Top 感兴趣的 ETF）
 */
class MarketsTopETFPresenter @Inject
constructor(rootView: MarketsTopETFContract.View, model: MarketsTopETFContract.Model) : BasePresenter<MarketsTopETFContract.View, MarketsTopETFContract.Model>(rootView, model) {
    /** 防止重复请求 */
    private var isLoading = false

    // The limit defaults to 3 and goes to the model unchanged.
    fun getETFDetails(limit: Int = 3) {

        // true:隐藏，默认显示的是隐藏杠杆类ETF
        val isHideLeveragedETF = !DBUtil.getBoolean("US_PACKAGE_STOCK_ETF_CONTAINS_LEVERAGED_ETF", false)

        if (isLoading) return

        /** 拉取美股Top ETF数据 */
        model.getETFDetails(isHideLeveragedETF, limit)
                .doOnSubscribe {
                    isLoading = true
                    rootView.showLoading()
                }.doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe({
                    response ->
                    rootView.getETFDetailsSuccess(response)
                    rootView.hideLoading()
                    isLoading = false
                }, {
                    throwable ->
                    if (throwable is CustomException) {
                        // Only CustomException messages reach the view; any other error just hides
                        // the loading indicator.
                        rootView.getETFDetailsFail(throwable.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                })
    }
}
