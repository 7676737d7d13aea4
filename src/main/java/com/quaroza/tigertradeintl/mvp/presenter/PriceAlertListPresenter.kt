/*
 * Loads price alerts page by page for a category, deletes alerts in batches and finds which
 * symbols are ETFs, handing each result or error to the view. Paging lives in page, which moves
 * forward only when a response carries data. reset sets page back to zero and bumps generation, so
 * responses to requests started before the reset are ignored. Call reset before reloading from the
 * first page.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.request.DeleteBatchAlertRequest
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.PriceAlertListContract
import javax.inject.Inject

class PriceAlertListPresenter @Inject constructor(rootView: PriceAlertListContract.View, model: PriceAlertListContract.Model)
    : BasePresenter<PriceAlertListContract.View, PriceAlertListContract.Model>(rootView, model) {

    /**
     * Zero-based index of the next page to request; it is sent with each request and advances
     * after a page is delivered.
     */
    private var page = 0
    /**
     * Counts resets; a request compares the value it captured with the current one to tell whether
     * it is stale.
     */
    private var generation = 0

    fun getAlertList(category: Int, size: Int = 15) {
        // If reset runs while this request is in flight, both callbacks return early, so neither
        // the view update nor hideLoading happens.
        val requestGeneration = generation
        model.getAlertList(category, page, size)
                .doOnSubscribe { rootView.showLoading() }
                .`as`(bindLifecycle())
                .subscribe({ response ->
                    if (requestGeneration != generation) return@subscribe
                    // A ret of 404 goes to the failure callback with its message and code; every
                    // other ret is treated as a page.
                    when (response.ret) {
                        404 -> {
                            rootView.getAlertListFail(response.msg!!, response.ret)
                        }
                        else -> {
                            // When data is null nothing is delivered and page stays the same, but
                            // loading is still hidden.
                            response.data?.let {
                                // Whether there are more pages compares totalPage with the next
                                // page: with totalPage 3, page 1 gives 3 > 2, so true; page 2
                                // gives 3 > 3, so false.
                                rootView.getAlertListSuccess(it, page, it.totalPage > page + 1)
                                page++
                            }
                        }
                    }
                    rootView.hideLoading()
                }, {
                    if (requestGeneration != generation) return@subscribe
                    // Only CustomException errors reach the view; other errors just hide loading.
                    if (it is CustomException) {
                        rootView.getAlertListFail(it.message, null)
                    }
                    rootView.hideLoading()
                })
    }

    fun batchDeleteAlert(request: DeleteBatchAlertRequest, category: Int) {
        model.batchDeleteAlert(request, category)
                .`as`(bindLifecycle())
                .subscribe({ result ->
                    if (result["ret"].asInt == 0) {
                        rootView.deleteAlertSuccess()
                    } else {
                        val msg = result["msg"].asString
                        rootView.deleteAlertFail(msg)
                    }
                }, {
                    if (it is CustomException) {
                        rootView.deleteAlertFail(it.message)
                    }
                })
    }

    fun getDetail(symbols: List<String>) {
        val requestSymbols = symbols.map { Symbol(it) }
        model.getDetail(BaseItems(requestSymbols))
                .`as`(bindLifecycle())
                .subscribe({ result ->
                    val map = HashMap<String, Boolean>()
                    // If the same symbol appears twice, the later entry's isEtf overwrites the
                    // earlier one.
                    result.forEach {
                        map[it.symbol] = it.isEtf
                    }
                    rootView.getDetailSuccess(map)
                }, {
                    if (it is CustomException) {
                        rootView.getDetailFail(it.message)
                    }
                })
    }

    fun reset(){
        page = 0
        generation++
    }
}
