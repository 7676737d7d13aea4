/*
 * Adds a list of symbols to the watchlist through the model and tells the view whether it worked,
 * with the request bound to the view's lifecycle.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.AddWatchlistGuideContract
import javax.inject.Inject

class AddWatchlistGuidePresenter @Inject constructor(
    rootView: AddWatchlistGuideContract.View,
    model: AddWatchlistGuideContract.Model
) : BasePresenter<AddWatchlistGuideContract.View, AddWatchlistGuideContract.Model>(rootView, model) {

    fun addWatchlist(symbols: List<String>) {
        // Each symbol is wrapped with the same fixed second value "0"; an empty list is still
        // sent.
        model.addWatchlist(symbols.map { SymbolGroup(it, "0") })
            .`as`(bindLifecycle())
            .subscribe({ rootView.addWatchlistSuccess() },
                {
                    // Only CustomException reaches the view; any other error is dropped silently.
                    if (it is CustomException) {
                        rootView.addWatchlistFail(it.message)
                    }
                })
    }

}
