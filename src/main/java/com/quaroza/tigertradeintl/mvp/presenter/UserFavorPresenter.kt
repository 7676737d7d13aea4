/*
 * Pages through the user's favorites and, for each page, fetches market data for at most two
 * related stock symbols per favor before handing both to the view. It can also delete a single
 * favor. reset() and getUserFavors() share the page counter, a busy flag and a generation counter.
 * Calling reset() before reloading from the first page causes callbacks from an earlier,
 * still-running load to be dropped.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.UserFavorsResponse
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.UserFavorContract
import io.reactivex.Observable
import timber.log.Timber
import javax.inject.Inject

class UserFavorPresenter @Inject
constructor(rootView: UserFavorContract.View,
            model: UserFavorContract.Model) : BasePresenter<UserFavorContract.View, UserFavorContract.Model>(rootView, model) {

    // Set while a delete is in flight, and deleteFavor returns early while it is true, so only one
    // delete runs at a time.
    private var isEditFavor = false
    private var isLoading = false
    // Next page to request; starts at 1 and advances only after a page has been delivered to the
    // view.
    private var page = 1
    // Bumped by reset() so results of loads started before it are ignored.
    private var loadGeneration = 0

    // Does not cancel a load in flight. The bumped generation makes that load's callbacks return
    // without touching the view, the page counter or the busy flag.
    fun reset() {
        isLoading = false
        page = 1
        loadGeneration += 1
    }

    fun getUserFavors() {
        if (isLoading) return
        val generation = loadGeneration
        // Keeps the favors response from the first request so the subscriber can still read it
        // after flatMap has replaced the stream value with market data.
        var userFavorsResponse: UserFavorsResponse? = null
        model.getUserFavors(page)
                .doOnSubscribe { isLoading = true }
                .doOnDispose { isLoading = false }
                .flatMap {
                    userFavorsResponse = it
                    val symbols = getSymbolsFromUserFavorsResponse(it)
                    if (symbols.isNotEmpty()) {
                        model.getStockMarketList(symbols)
                    } else {
                        // With no symbols the market request is skipped, but an empty list is
                        // still emitted so the subscriber runs and the page is delivered.
                        Observable.just(emptyList())
                    }
                }
                .`as`(bindLifecycle())
                .subscribe({
                    if (generation != loadGeneration) return@subscribe
                    if (userFavorsResponse != null && userFavorsResponse!!.status == 200) {
                        // The third argument says whether more pages remain: with totalPage 3,
                        // loading page 2 passes true and loading page 3 passes false.
                        rootView.getUserFavorsSuccess(userFavorsResponse!!.data, page, userFavorsResponse!!.totalPage > page, it)
                        page += 1
                    } else {
                        rootView.getUserFavorsFail(getCompatString(R.string.me_get_favorites_fail))
                    }
                    isLoading = false
                }, {
                    // Only a CustomException reaches the view; any other error just clears the
                    // busy flag.
                    if (generation != loadGeneration) return@subscribe
                    if (it is CustomException) {
                        rootView.getUserFavorsFail(it.message)
                    }
                    isLoading = false
                })
    }

    fun getStockMarketList(symbols: List<String>) {
        model.getStockMarketList(symbols)
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.getStockMarketListSuccess(it)
                }, {
                    Timber.e(it)
                })
    }

    private fun getSymbolsFromUserFavorsResponse(userFavorsResponse: UserFavorsResponse?): List<String> {
        // A set, so a symbol related to several favors is requested once; for example, favors with
        // keys [A, B, C] and [B] yield [A, B].
        val result = mutableSetOf<String>()
        userFavorsResponse?.data?.forEach {
            it.entity.relate_stocks?.apply {
                // At most two related stocks are taken from each favor
                if (size > 2) {
                    result.addAll(keys.toList().take(2))
                } else {
                    result.addAll(keys.toList())
                }
            }
        }
        return result.toList()
    }

    fun deleteFavor(index: Int, id: Long) {
        if (isEditFavor) return
        model.deleteFavor(id)
                .doOnSubscribe { isEditFavor = true }
                .doOnDispose { isEditFavor = false }
                .`as`(bindLifecycle())
                .subscribe({
                    isEditFavor = false
                    // The caller's index is passed back so the view knows which row to remove.
                    rootView.deleteFavorSuccess(index)
                }, {
                    Timber.e(it)
                    isEditFavor = false
                    rootView.deleteFavorFail(getCompatString(R.string.me_remove_from_favorite_fail))
                })
    }
}
