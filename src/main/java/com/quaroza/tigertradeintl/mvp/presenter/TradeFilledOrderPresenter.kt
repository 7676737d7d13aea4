/*
 * Loads filled orders for a date range and passes each result to the view with its page number.
 * page starts at 1 and advances only after a successful response; the page number is passed to the
 * view, not to the model call. reset goes back to page 1 and increments generation. A request
 * started before the reset is then ignored when it completes.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.TradeFilledOrderContract

import javax.inject.Inject

class TradeFilledOrderPresenter
@Inject constructor(rootView: TradeFilledOrderContract.View, model: TradeFilledOrderContract.Model) :
    BasePresenter<TradeFilledOrderContract.View, TradeFilledOrderContract.Model>(rootView, model) {

    private var page: Int = 1
    private var isLoading: Boolean = false
    // Each request records this value when it starts and ignores its callbacks if it has changed
    // since.
    private var generation = 0

    fun reset() {
        page = 1
        // Clearing the flag lets a new load start while an older request is still running; the
        // generation check then discards that older response.
        isLoading = false
        generation++
    }

    fun getFillOrder(startDate: String, endDate: String) {
        if (isLoading) {
            return
        }
        val requestGeneration = generation
        model.getFillOrder(startDate, endDate)
            .doOnSubscribe {
                rootView.showLoading()
                isLoading = true
            }
            .doOnDispose {
                isLoading = false
            }
            .`as`(bindLifecycle())
            .subscribe({
                // For a stale response the view is not updated, and page and isLoading keep the
                // values reset gave them.
                if (requestGeneration != generation) return@subscribe
                rootView.getFillOrderSuccess(page, it)
                rootView.hideLoading()
                page++
                isLoading = false
            }, {
                if (requestGeneration != generation) return@subscribe
                // Only CustomException messages are shown; page does not advance on error, so a
                // retry reports the same page number.
                if (it is CustomException) {
                    rootView.getFillOrderFail(it.message)
                }
                rootView.hideLoading()
                isLoading = false
            })
    }
}
