/*
 * Drives a detail screen: it loads ETF topic data for a symbol, reports whether a key sits in the
 * watchlist group with id "0", and adds or removes one symbol from a watchlist group. Each call
 * subscribes to a model stream and pushes the outcome to the view, and topic loads and watchlist
 * edits are wrapped in showLoading and hideLoading. The isEditWatchlist flag is shared by
 * addWatchlist and removeWatchlist, so only one edit can be in flight at a time. A second edit
 * made meanwhile is dropped, not queued.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.ThemeInvestDetailContract
import java.util.Collections
import javax.inject.Inject

class ThemeInvestDetailPresenter @Inject constructor(
    rootView: ThemeInvestDetailContract.View,
    model: ThemeInvestDetailContract.Model
) : BasePresenter<ThemeInvestDetailContract.View, ThemeInvestDetailContract.Model>(rootView, model) {

    /**
     * Set when an edit subscribes and cleared on success, failure or disposal; while it is true,
     * add and remove calls return at once.
     */
    private var isEditWatchlist = false

    fun getETFTopic(symbol: String) {
        model.getETFTopic(symbol)
            .doOnSubscribe { rootView.showLoading() }
            .`as`(bindLifecycle())
            .subscribe({
                rootView.getETFTopicSuccess(it)
                rootView.hideLoading()
            }, {
                // Both branches report the error and hide loading; the second one falls back to an
                // empty string when the error has no message.
                when (it) {
                    is CustomException -> {
                        rootView.getETFTopicFail(it.message)
                        rootView.hideLoading()
                    }
                    else -> {
                        rootView.getETFTopicFail(it.message ?: "")
                        rootView.hideLoading()
                    }
                }
            })
    }

    fun getContractStarState(key: String) {
        model.getGroupSymbols()
            .`as`(bindLifecycle())
            .subscribe({
                // An empty item list, or no group with id "0", gives false, as does a failed
                // request below.
                val symbols = it.items.find { it.group == "0" }
                if (symbols == null) {
                    rootView.getContractStarState(false)
                } else {
                    rootView.getContractStarState(symbols.items.contains(key))
                }
            }, {
                rootView.getContractStarState(false)
            })
    }

    fun addWatchlist(symbol: String, groupId: String) {
        if (isEditWatchlist) return
        model.addWatchlist(Collections.singletonList(SymbolGroup(symbol, groupId)))
            .doOnSubscribe {
                rootView.showLoading()
                isEditWatchlist = true
            }
            .doOnDispose {
                isEditWatchlist = false
            }
            .`as`(bindLifecycle<BaseMsgResponse>())
            .subscribe({
                if (it.ret == 0) {
                    rootView.addWatchlistSuccess(symbol)
                } else {
                    // A non-zero ret counts as a failure; msgCn is preferred, and msg is used when
                    // msgCn is null.
                    rootView.addWatchlistFail(it.msgCn ?: it.msg)
                }
                rootView.hideLoading()
                isEditWatchlist = false
            }, {
                // Errors other than CustomException give the view no fail callback, only a hidden
                // loading indicator.
                if (it is CustomException) {
                    rootView.addWatchlistFail(it.message)
                }
                rootView.hideLoading()
                isEditWatchlist = false
            })
    }

    fun removeWatchlist(symbol: String, groupId: String) {
        if (isEditWatchlist) return
        model.removeWatchlist(Collections.singletonList(SymbolGroup(symbol, groupId)))
            .doOnSubscribe {
                rootView.showLoading()
                isEditWatchlist = true
            }
            .doOnDispose {
                isEditWatchlist = false
            }
            .`as`(bindLifecycle<BaseMsgResponse>())
            .subscribe({
                if (it.ret == 0) {
                    rootView.removeWatchlistSuccess(symbol)
                } else {
                    rootView.removeWatchlistFail(it.msgCn ?: it.msg)
                }
                rootView.hideLoading()
                isEditWatchlist = false
            }, {
                if (it is CustomException) {
                    rootView.removeWatchlistFail(it.message)
                }
                rootView.hideLoading()
                isEditWatchlist = false
            })
    }


}
