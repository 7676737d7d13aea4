/*
 * Fetches a filtered ETF list for a classify, direction and leverage choice, growing a limit by 20
 * per successful page and toggling sort order. clickOrder flips order, then reset bumps generation
 * so any response already in flight is dropped when it arrives, then a fresh fetch starts again
 * from limit 20.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.MarketsETFFilterContract

import javax.inject.Inject

class MarketsETFFilterPresenter @Inject constructor(rootView: MarketsETFFilterContract.View, model: MarketsETFFilterContract.Model) : BasePresenter<MarketsETFFilterContract.View, MarketsETFFilterContract.Model>(rootView, model) {

    companion object {
        const val ORDER_ASC = "asc"
        const val ORDER_DESC = "desc"
    }

    private var isLoading = false
    private var generation = 0
    private var order = ORDER_DESC
    /**
     * Sent as the request size; it starts at 20 and grows after each success, so the second fetch
     * asks for 40.
     */
    private var limit = 20

    fun clickOrder(classify: String, direction: String, leverage: String) {
        if (isLoading) return
        order = if (order == ORDER_DESC) ORDER_ASC else ORDER_DESC
        reset()
        getETFFilter(classify, direction, leverage)
    }

    fun reset() {
        isLoading = false
        limit = 20
        generation++
    }

    fun getETFFilter(classify: String, direction: String, leverage: String) {
        if (isLoading) return
        val requestGeneration = generation
        model.getETFFilter(classify, direction, leverage, limit, order)
                .doOnSubscribe {
                    isLoading = true
                    rootView.showLoading()
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe(
                        {
                            // A mismatch means reset ran after this request began, so its order
                            // and limit no longer match what the view expects.
                            if (requestGeneration != generation) return@subscribe
                            rootView.getETFFilterSuccess(it, order, limit)
                            limit += 20
                            rootView.hideLoading()
                            isLoading = false
                        },
                        {
                            if (requestGeneration != generation) return@subscribe
                            // Only CustomException messages reach the view; other errors just end
                            // the loading state.
                            if (it is CustomException) {
                                rootView.getETFFilterFail(it.message)
                            }
                            rootView.hideLoading()
                            isLoading = false
                        }
                )
    }
}
