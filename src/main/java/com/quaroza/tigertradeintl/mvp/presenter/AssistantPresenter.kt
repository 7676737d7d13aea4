/*
 * Adds a list of symbols to the watchlist and reports success, or a CustomException's message, to
 * the view.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.AssistantContract
import javax.inject.Inject

class AssistantPresenter @Inject constructor(
    rootView: AssistantContract.View,
    model: AssistantContract.Model
) : BasePresenter<AssistantContract.View, AssistantContract.Model>(rootView, model) {

    fun addWatchlist(symbols: List<String>) {
        // Each symbol becomes a SymbolGroup with the fixed second value "0"; ["X", "Y"] yields two
        // groups in the same order.
        val symbolGroups = symbols.map { SymbolGroup(it, "0") }
        model.addWatchlist(symbolGroups)
            .`as`(bindLifecycle())
            .subscribe({
                rootView.addWatchlistSuccess()
            }, {
                if (it is CustomException) {
                    rootView.addWatchlistFail(it.message)
                }
            })
    }
}
