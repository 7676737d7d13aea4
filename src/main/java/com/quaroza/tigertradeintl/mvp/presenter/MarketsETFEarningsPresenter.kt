/*
 * Loads a ranked ETF earnings list that grows by 20 entries on each successful load and can flip
 * between ascending and descending order. clickOrder flips the order, calls reset and reloads.
 * reset restores the limit to 20 and bumps generation so that responses from earlier requests are
 * dropped.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.MarketsETFEarningsContract
import javax.inject.Inject

class MarketsETFEarningsPresenter @Inject constructor(rootView: MarketsETFEarningsContract.View, model: MarketsETFEarningsContract.Model)
    : BasePresenter<MarketsETFEarningsContract.View, MarketsETFEarningsContract.Model>(rootView, model) {

    companion object {
        const val ORDER_ASC = "asc"
        const val ORDER_DESC = "desc"
    }

    private var isLoading = false
    private var generation = 0
    private var limit = 20
    private var order = ORDER_DESC  // default order is decreasing

    fun clickOrder(classify: String, leverage: String, earningsType: String) {
        // Ignored while a load is pending, so the order cannot flip under a request in flight.
        if (isLoading) return
        order = if (order == ORDER_DESC) ORDER_ASC else ORDER_DESC
        reset()
        getETFEarnings(classify, leverage, earningsType)
    }

    fun reset() {
        isLoading = false
        limit = 20
        // A request started at generation 3 whose response arrives after reset has raised it to 4
        // returns without touching the view.
        generation++
    }

    fun getETFEarnings(classify: String, leverage: String, earningsType: String = "1 Month") {
        if (isLoading) return
        val requestGeneration = generation
        model.getETFEarnings(classify, leverage, earningsType, limit, order)
                .doOnSubscribe {
                    isLoading = true
                    rootView.showLoading()
                }.doOnDispose {
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe({
                    if (requestGeneration != generation) return@subscribe
                    // The view gets the limit this request used: the first success reports 20,
                    // after which the next call asks for 40.
                    rootView.getETFEarningsSuccess(it, order, limit)
                    limit += 20  // fixed limit +20
                    rootView.hideLoading()
                    isLoading = false
                }, {
                    if (requestGeneration != generation) return@subscribe
                    if (it is CustomException) {
                        rootView.getETFEarningsFail(it.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                })
    }
}
