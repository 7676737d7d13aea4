/*
 * Drives the watchlist editing screen: it loads one group's items, removes or saves symbols in
 * that group, and renames the group. Each action turns the model's observable into view callbacks
 * and is bound to the view's lifecycle through bindLifecycle. Only the load is guarded against
 * overlapping calls. The save and rename actions wrap their request in showLoading and
 * hideLoading.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.http.data.response.WatchlistResponse
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.EditWatchlistContract
import com.uber.autodispose.ObservableSubscribeProxy
import javax.inject.Inject
import timber.log.Timber

class EditWatchlistPresenter @Inject
constructor(rootView: EditWatchlistContract.View, model: EditWatchlistContract.Model) :
        BasePresenter<EditWatchlistContract.View, EditWatchlistContract.Model>(rootView, model) {
    // Guards only getWatchlist; the other methods start a request on every call.
    private var isLoading = false


    // Shows the loading indicator on subscribe and hides it after success or a CustomException
    // error. Calls made while a load is running are ignored.
    fun getWatchlist(groupId: String) {
        if (isLoading) {
            return
        }
        model.getWatchlist(groupId)
                .doOnSubscribe {
                    isLoading = true
                    rootView.showLoading()
                }
                .doOnDispose {
                    isLoading = false
                }
                .`as`<ObservableSubscribeProxy<WatchlistResponse>>(bindLifecycle())
                .subscribe({ data ->
                    val list = data.items.mapIndexed { i, it -> StockMarket.fromWatchlistItem(i, it) }
                    rootView.getWatchlistSuccess(list)
                    rootView.hideLoading()
                    isLoading = false
                }) { t: Throwable ->
                    if (t is CustomException) {
                        rootView.getWatchlistFail(t.message)
                    }
                    rootView.hideLoading()
                    isLoading = false
                }

    }

    // Pairs every symbol with the same groupId, so removing ["A", "B"] from group "g" sends
    // SymbolGroup("A","g") and SymbolGroup("B","g").
    fun removeWatchlist(groupId: String, list: List<String>) {
        model.removeWatchlist(list.map { SymbolGroup(it, groupId) })
                .`as`<ObservableSubscribeProxy<BaseMsgResponse>>(bindLifecycle())
                .subscribe({ data ->
                    if (data.ret == 0) {
                        rootView.removeWatchlistSuccess()
                    } else
                        rootView.removeWatchlistFail(data.msg)
                }) { t: Throwable ->
                    if (t is CustomException) {
                        rootView.removeWatchlistFail(t.message)
                    }
                }
    }

    // Sends the full list as SymbolGroup pairs for this group. The list holds only the symbols, so
    // the order of the items is the order they are sent in.
    fun updateWatdchlist(groupId: String, list: List<StockMarket>) {
        model.updateWatchlist(list.map { SymbolGroup(it.symbol, groupId) })
                .doOnSubscribe {
                    rootView.showLoading()
                }
                .`as`<ObservableSubscribeProxy<BaseMsgResponse>>(bindLifecycle())
                .subscribe({ data ->
                    if (data.ret == 0) {
                        rootView.updateWatchlistSuccess()
                    } else
                        rootView.updateWatchlistFail(data.msg)
                    rootView.hideLoading()
                }) { t: Throwable ->
                    if (t is CustomException) {
                        rootView.updateWatchlistFail(t.message)
                    }
                    rootView.hideLoading()
                }
    }

    // Renames the group. The rename has no in-flight guard, so repeated taps each send a request.
    fun setGroup(groupId: String, name: String) {
        model.setGroup(groupId, name)
                .doOnSubscribe {
                    rootView.showLoading()
                }
                .doOnDispose {
                    // Runs when the lifecycle binding disposes the request before it finishes; it
                    // only logs a warning.
                    Timber.w("activity is destroy and dispose request")
                }
                .`as`<ObservableSubscribeProxy<BaseMsgResponse>>(bindLifecycle())
                .subscribe({ data ->
                    if (data.ret == 0) {
                        rootView.setGroupSuccess()
                    } else {
                        // The failure passes the server's ret code so the view can tell failure
                        // kinds apart.
                        rootView.setGroupFail(data.msg, data.ret)
                    }
                    rootView.hideLoading()
                }) { t: Throwable ->
                    if (t is CustomException) {
                        // A ret of -1 marks a failure that came from an exception rather than from
                        // the server.
                        rootView.setGroupFail(t.message, -1)
                    }
                    rootView.hideLoading()
                }
    }

}
