/*
 * Loads paged ETF constituent-change and holding lists for a symbol, passing each page to the view
 * with a flag telling whether more remain. Both loaders share one isLoading guard and one page
 * counter, so only one request runs at a time and each success advances the same page. Calling
 * reset before a fresh list rewinds to page 0 and bumps generation, so late answers to earlier
 * requests are dropped.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.ConstituentETFChangeContract
import javax.inject.Inject

class ConstituentETFChangePresenter @Inject constructor(
    rootView: ConstituentETFChangeContract.View,
    model: ConstituentETFChangeContract.Model)
    : BasePresenter<ConstituentETFChangeContract.View, ConstituentETFChangeContract.Model>(
    rootView, model) {

    private var isLoading = false

    private var page = 0
    private val size = 20
    /**
     * Counts resets; each request captures it and ignores its callbacks if reset ran in the
     * meantime.
     */
    private var generation = 0

    fun reset(){
        this.isLoading = false
        this.page = 0
        this.generation++
    }

    fun getETFConstituentChange(symbol: String){
        if (isLoading) return

        val requestGeneration = generation
        model.getETFConstituentChange(symbol, page, size)
            .doOnSubscribe {
                isLoading = true
            }
            .doOnDispose { isLoading = false }
            .`as`(bindLifecycle())
            .subscribe ({
                if (requestGeneration != generation) return@subscribe
                isLoading = false
                // More remain when totalPage exceeds the next page index: at page 0 with totalPage
                // 3, 3 > 1 is true; once page 2 arrives, 3 > 3 is false.
                rootView.getETFConstituentChangeSuccess(it.items, it.page, (it.totalPage>page+1))
                page++
            }, {
                if (requestGeneration != generation) return@subscribe
                // Only CustomException errors reach the view; other errors just clear isLoading.
                if (it is CustomException){
                    rootView.getETFConstituentChangeFail(it.message)
                }
                isLoading = false
            })
    }

    fun getETFConstituentHolding(symbol: String){
        if (isLoading) return

        val requestGeneration = generation
        model.getETFConstituentHolding(symbol, page, size)
            .doOnSubscribe {
                isLoading = true
            }
            .doOnDispose { isLoading = false }
            .`as`(bindLifecycle())
            .subscribe ({
                if (requestGeneration != generation) return@subscribe
                isLoading = false
                rootView.getETFConstituentHoldingSuccess(it.item.items, it.item.formatDate(), it.item.page, (it.item.totalPage>page+1))
                page++
            }, {
                if (requestGeneration != generation) return@subscribe
                if (it is CustomException){
                    rootView.getETFConstituentHoldingFail(it.message)
                }
                isLoading = false
            })
    }
}
