/*
 * Loads paged gainer or loser rankings for today with a sort order and price and market-cap
 * filters, and delivers each page to the view. A page counter advances on each accepted success,
 * and reset or clickOrder starts again from page 0. The generation counter lets responses to
 * requests made before the latest reset be dropped, while isLoading blocks overlapping requests.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.MarketTodayTopDropResponse
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.PackageTodayTopDropContract
import javax.inject.Inject

class PackageTodayTopDropPresenter @Inject constructor(rootView: PackageTodayTopDropContract.View,
                                                       model: PackageTodayTopDropContract.Model)
    : BasePresenter<PackageTodayTopDropContract.View, PackageTodayTopDropContract.Model>(rootView, model) {

    private var isLoading = false
    /**
     * Bumped by reset; each request captures it so that answers arriving after a reset can be
     * recognised as stale.
     */
    private var generation = 0
    private var page = 0
    private var order: String = ORDER_DESC
    private var filterPrice = true
    private var filterMktCap = true

    companion object {
        const val ORDER_ASC = "asc"
        const val ORDER_DESC = "desc"
    }

    /**
     * Toggles between descending and ascending order and reloads from the first page.
     */
    fun clickOrder(id: String) {
        if (isLoading) {
            return
        }
        order = if (order == ORDER_DESC) ORDER_ASC else ORDER_DESC
        reset()
        getTodayTopDrop(id)
    }

    /**
     * Clears isLoading even if a request is still running, so the next getTodayTopDrop can start
     * at once; the older request's callbacks then return early because their captured generation
     * no longer matches.
     */
    fun reset() {
        isLoading = false
        page = 0
        generation++
    }

    fun getTodayTopDrop(pageId: String, size: Int = 20) {
        if (isLoading) {
            return
        }
        // For the "top" and "drop" pages the filters are read from stored settings on every call,
        // defaulting to true; any other page id keeps the previous values, which start as true.
        filterPrice = when (pageId) {
            "top" -> DBUtil.getBoolean("MARKET_TODAY_TOP_PRICE_GREATER_THAN_ONE_USD", true)
            "drop" -> DBUtil.getBoolean("MARKET_TODAY_DROP_PRICE_GREATER_THAN_ONE_USD", true)
            else -> filterPrice
        }

        filterMktCap = when (pageId) {
            "top" -> DBUtil.getBoolean("MARKET_TODAY_TOP_MC_GREATER_THAN_ONE_BILLION_USD", true)
            "drop" -> DBUtil.getBoolean("MARKET_TODAY_DROP_MC_GREATER_THAN_ONE_BILLION_USD", true)
            else -> filterMktCap
        }

        val requestGeneration = generation
        model.run {
            getTodayTopDrop(pageId, page, size, order, filterPrice, filterMktCap)
                    .doOnSubscribe {
                        this@PackageTodayTopDropPresenter.isLoading = true
                        rootView.showLoading()
                    }
                    .doOnDispose {
                        this@PackageTodayTopDropPresenter.isLoading = false
                    }
                    .`as`(bindLifecycle<MarketTodayTopDropResponse>())
                    .subscribe({
                        // A stale response leaves page, isLoading and the loading indicator to the
                        // newer request.
                        if (requestGeneration != generation) return@subscribe
                        // hasMore compares totalPage with the index after the page just requested,
                        // before the increment. For example, requesting page 0 with totalPage 3 gives true,
                        // and then page becomes 1.
                        rootView.getTodayTopDropSuccess(it, order, it.page, it.totalPage > page + 1)
                        // page advances only on an accepted success, so after a failure the next
                        // call asks for the same page again.
                        page++
                        rootView.hideLoading()
                        this@PackageTodayTopDropPresenter.isLoading = false
                    }, {
                        if (requestGeneration != generation) return@subscribe
                        if (it is CustomException) {
                            rootView.getTodayTopDropFail(it.message)
                        }
                        rootView.hideLoading()
                        this@PackageTodayTopDropPresenter.isLoading = false
                    })
        }
    }
}
