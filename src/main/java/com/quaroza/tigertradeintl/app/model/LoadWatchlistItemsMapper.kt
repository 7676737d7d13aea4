/*
 * Maps a response that carries holdings under items into a stream of option briefs, filling two
 * shared Ref holders. Items are sorted by symbol with ItemsSymbolComparator. Options are stored in
 * optionHoldings, and the other symbols feed a getBriefAll quote request. That response goes into
 * watchListItems, and then option briefs load for the stored options' keys, so anything reading
 * either Ref must run after this chain emits.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OptionBrief
import com.quaroza.tigertradeintl.http.data.response.WatchlistItem
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref
import retrofit2.Response

internal class LoadWatchlistItemsMapper(
    val optionHoldings: Ref.ObjectRef<List<Holding>?>,
    val watchListItems: Ref.ObjectRef<BaseItemsResponse<WatchlistItem>?>
) : Function<Response<BaseItemsResponse<Holding>>, ObservableSource<List<OptionBrief>>> {
    override fun apply(response: Response<BaseItemsResponse<Holding>>): ObservableSource<List<OptionBrief>> {
        val sortedItems = response.body()!!.items.sortedWith(ItemsSymbolComparator())
        val positions = sortedItems.filter { !it.isOption }
        val contracts = positions.map { Symbol(it.symbol) }
        // For example, 4 items with 2 options give 2 contracts, so the 2 options are stored; when
        // no item is an option, an empty list is stored.
        optionHoldings.element =
                if (contracts.size != sortedItems.size) {
                    sortedItems.filter { it.isOption }
                } else {
                    emptyList()
                }
        val includeKeys = optionHoldings.element?.map { it.optionKey } ?: emptyList()

        return MyApplication.appComponent.serviceManager().quoteService.getBriefAll(BaseItems(contracts), false)
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(WatchlistModel::class.java.name))
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .flatMap {
                watchListItems.element = it.body()!!
                WatchlistModel.loadOptionBriefsObservable(null, includeKeys)
            }
    }

}
