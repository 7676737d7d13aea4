/*
 * Loads a symbol's news one page at a time and passes each page's items to the view. reset starts
 * over from page 1 and turns older responses into no-ops. getNewsList does nothing while a request
 * is loading.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.StockDetailNewsContract

import javax.inject.Inject

class StockDetailNewsPresenter @Inject constructor(rootView: StockDetailNewsContract.View, model: StockDetailNewsContract.Model) :
        BasePresenter<StockDetailNewsContract.View, StockDetailNewsContract.Model>(rootView, model) {

    private var page = 1
    // Guards against requesting the next page while one is still in flight
    private var isLoading = false
    // Bumped on reset so responses to requests made before it are ignored
    private var requestGen = 0

    fun reset() {
        requestGen++
        isLoading = false
        page = 1
    }

    fun getNewsList(symbol: String) {
        if (isLoading) {
            return
        }
        val gen = requestGen
        model.getNewsList(symbol, page)
                .doOnSubscribe { isLoading = true }
                .doOnDispose { if (gen == requestGen) isLoading = false }
                .`as`(bindLifecycle())
                .subscribe({ it ->
                    if (gen != requestGen) return@subscribe
                    // Only the items are passed on. page still holds the page just loaded, so with
                    // totalPage 5 and page 5, hasMore is false.
                    rootView.getNewsListSuccess(it.items, page, it.totalPage > page)
                    page++
                    isLoading = false
                },
                        { error ->
                            if (gen != requestGen) return@subscribe
                            if (error is CustomException) {
                                rootView.getNewsListFail(error.message)
                            }
                            // The page counter stays where it is after a failure, so the next call
                            // retries the same page.
                            isLoading = false
                        })
    }

}
