/*
 * Pages through market-index topics for a symbol, 20 per request, passing the result and a
 * has-more flag to the view. reset rewinds to page 0 and bumps generation; each request remembers
 * the generation it started under and drops its callbacks if a reset has happened since.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.app.utils.isCollectionEmpty
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.ConstituentStockContract
import javax.inject.Inject

class ConstituentStockPresenter @Inject constructor(
    rootView: ConstituentStockContract.View,
    model: ConstituentStockContract.Model)
    : BasePresenter<ConstituentStockContract.View, ConstituentStockContract.Model>(
    rootView, model) {

    private var isLoading = false
    private var generation = 0

    private var page = 0
    private val size = 20

    fun reset(){
        isLoading = false
        page = 0
        generation++
    }

    fun getMarketIndex(symbol: String){
        if (isLoading) return

        val requestGeneration = generation
        model.getMarketIndex(symbol, page, size, "desc")
            .doOnSubscribe {
                isLoading = true
            }
            .doOnDispose { isLoading = false }
            .`as`(bindLifecycle())
            .subscribe ({
                if (requestGeneration != generation) return@subscribe
                // With no topics the view gets no callback and page stays put, so the next call
                // asks for the same page again; isLoading is still cleared below.
                if (!isCollectionEmpty(it.topics)){
                    val topic = it.topics.first()
                    // Has-more compares the first topic's totalPage against the next page index.
                    rootView.getMarketIndexSuccess(it, page, (topic.totalPage>page+1))
                    page++
                }
                isLoading = false
            }, {
                if (requestGeneration != generation) return@subscribe
                if (it is CustomException){
                    rootView.getMarketIndexFail(it.message)
                }
                isLoading = false
            })
    }
}
