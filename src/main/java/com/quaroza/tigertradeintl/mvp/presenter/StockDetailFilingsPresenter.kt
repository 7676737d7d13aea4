/*
 * Loads two paged filing lists for a symbol, one of all notices and one of important notices, and
 * also loads the list of notice categories for a market. Each paged list keeps its own next-page
 * counter and generation number. Calling reset or resetImportPage starts that list over from page
 * 1, and responses to requests made before the reset are then ignored. Only the all-notices list
 * refuses to start a request while another is loading.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.StockDetailFilingsContract

import javax.inject.Inject

import timber.log.Timber

class StockDetailFilingsPresenter @Inject constructor(rootView: StockDetailFilingsContract.View, model: StockDetailFilingsContract.Model) :
        BasePresenter<StockDetailFilingsContract.View, StockDetailFilingsContract.Model>(rootView, model) {

    /**
     * The next page to request for each list starts at 1 and advances only after a page has been
     * delivered.
     */
    private var pageAll = 1
    private var pageImportant = 1
    // Guards against requesting the next page while one is still in flight
    private var isLoading = false
    // Bumped by reset so that responses to requests made before it are ignored
    private var noticeGeneration = 0
    // Bumped by resetImportPage in the same way, for the important list
    private var importantGeneration = 0

    /**
     * Clearing isLoading lets the next getNoticeList call go out at once, even if an older request
     * is still running.
     */
    fun reset() {
        noticeGeneration++
        isLoading = false
        pageAll = 1
    }

    fun resetImportPage() {
        importantGeneration++
        pageImportant = 1
    }

    fun getNoticeList(symbol: String, type: String?) {
        if (isLoading) {
            return
        }
        // Captured so the callbacks can tell whether reset ran after this request was made.
        val generation = noticeGeneration
        model.getNoticeList(symbol, type, pageAll)
                .doOnSubscribe { isLoading = true }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe({ it ->
                    if (generation != noticeGeneration) return@subscribe
                    // pageAll still holds the page just loaded. With totalPage 3 and pageAll 2,
                    // the view is told more pages exist, and the counter then moves to 3.
                    rootView.getNoticeListSuccess(it, pageAll, it.totalPage > pageAll)
                    pageAll++
                    isLoading = false
                },
                        { error ->
                            if (generation != noticeGeneration) return@subscribe
                            if (error is CustomException) {
                                rootView.getNoticeListFail(error.message)
                            }
                            // The flag is cleared without advancing pageAll, so the next call asks
                            // for the same page again.
                            isLoading = false
                        })
    }


    fun getImportantNoticeList(symbol: String) {
        val generation = importantGeneration
        model.getImportantNoticeList(symbol, pageImportant)
                .`as`(bindLifecycle())
                .subscribe({ it ->
                    if (generation != importantGeneration) return@subscribe
                    // Works like the all-notices list. With totalPage 4 and pageImportant 4,
                    // hasMore is false, yet the counter still moves on to 5.
                    rootView.getImportantNoticeListSuccess(it, pageImportant, it.totalPage > pageImportant)
                    pageImportant++
                },
                        { error ->
                            if (generation != importantGeneration) return@subscribe
                            if (error is CustomException) {
                                rootView.getImportantNoticeListFail(error.message)
                            }
                        })
    }

    fun getNoticeClassifyList(market: String) {
        model.getNoticeClassifyList(market)
                .`as`(bindLifecycle())
                .subscribe(
                        {
                            rootView.getNoticeClassifyListSuccess(it)
                        },
                        {
                            Timber.e(it)
                        }
                )
    }



}
