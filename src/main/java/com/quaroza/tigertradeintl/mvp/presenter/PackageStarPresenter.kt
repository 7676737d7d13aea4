/*
 * Loads a paged star ranking for a package, and clickOrder flips its sort order. page counts
 * successful loads and order holds desc or asc. generation tags each request so responses issued
 * before a reset() are dropped. clickOrder flips the order, resets paging and reloads from page 0.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.PackageStarContract
import io.reactivex.functions.Consumer
import javax.inject.Inject

class PackageStarPresenter @Inject constructor(rootView: PackageStarContract.View, model: PackageStarContract.Model)
    : BasePresenter<PackageStarContract.View, PackageStarContract.Model>(rootView, model) {

    companion object {
        const val ORDER_DESC = "desc"
        const val ORDER_ASC = "asc"
    }

    private var isLoading = false
    private var generation = 0
    private var page = 0
    private var order = ORDER_DESC

    fun reset() {
        isLoading = false
        page = 0
        generation++
    }

    fun clickOrder(packageName: String){
        if (isLoading)return
        order = if (order == ORDER_DESC) {
            ORDER_ASC
        } else {
            ORDER_DESC
        }
        reset()
        getRanking(packageName)
    }

    fun getRanking(packageName: String) {
        if (isLoading) return
        val requestGeneration = generation
        model.getMarket(packageName, page, order)
                .doOnSubscribe {
                    isLoading = true
                    rootView.showLoading()
                }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe(Consumer {
                    // For example, a request captures generation 0, then reset() raises it to 1
                    // and a new request starts. The old response compares 0 with 1 and is
                    // discarded, so it cannot add rows to the new list.
                    if (requestGeneration != generation) return@Consumer
                    // more pages remain if the first topic reports pages beyond the one just loaded
                    val hasMore = it.topics.let {
                        // With totalPage 3, loading page 1 gives 3 > 2, which is true, and loading
                        // page 2 gives 3 > 3, which is false.
                        it.isNotEmpty() && it.first().totalPage > page + 1
                    }
                    rootView.getMarketSuccess(it, order, page, hasMore)
                    rootView.hideLoading()
                    // This is advanced only after the view has received the index of the page just
                    // loaded, so the next call fetches the following page.
                    page++
                    isLoading = false
                }, Consumer {
                    if (requestGeneration != generation) return@Consumer
                    if (it is CustomException) rootView.getMarketFail(it.message)
                    rootView.hideLoading()
                    isLoading = false
                })
    }
}
