/*
 * Loads live timeline items, then loads market quotes for the stocks they mention, and hands both
 * lists to the view together. flatMap chains the timeline request into a quote request built from
 * at most two eligible symbols per item. When no symbol qualifies, an empty quote list takes the
 * place of that request, so the view still receives the timeline. A single isLoading flag drops
 * calls made while a load is running.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.LiveTimelineResponse
import com.quaroza.tigertradeintl.http.data.response.WatchlistItem
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.LiveTimelineListContract
import io.reactivex.Observable
import javax.inject.Inject

class LiveTimelineListPresenter @Inject internal constructor(
    rootView: LiveTimelineListContract.View,
    model: LiveTimelineListContract.Model
) : BasePresenter<LiveTimelineListContract.View, LiveTimelineListContract.Model>(rootView, model) {

    private var isLoading: Boolean = false

    fun getLiveTimeline(fromTime: Long?, onlyImportant: Int? = null) {
        if (isLoading) { return }
        // Set inside flatMap so the success callback can pass the timeline together with the
        // quotes; the !! there relies on flatMap having run before anything is emitted.
        var liveTimelineList: List<LiveTimelineResponse.LiveTimelineItem>? = null
        model.getLiveTimeline(fromTime, onlyImportant)
            .doOnSubscribe { isLoading = true }
            .flatMap {
                liveTimelineList = it
                val symbols = getSymbolsFromLiveTimelineResponse(it)
                // Skips the quote call when there are no symbols; Observable.just(listOf()) emits
                // one empty list, so subscribe still fires.
                if (symbols.isNotEmpty()) model.getStockMarketList(symbols)
                else Observable.just(listOf())
            }
            .`as`(bindLifecycle<List<WatchlistItem>>())
            .subscribe({
                rootView.getLiveTimelineSuccess(liveTimelineList!!, it)
                isLoading = false
            }, {
                // Failures other than CustomException pass null, so the view picks its own
                // message.
                if (it is CustomException) {
                    rootView.getLiveTimelineFailure(it.message)
                } else {
                    rootView.getLiveTimelineFailure(null)
                }
                isLoading = false
            })
    }

    private fun getSymbolsFromLiveTimelineResponse(liveTimelineList: List<LiveTimelineResponse.LiveTimelineItem>): List<String> {
        // linkedSetOf keeps the order in which symbols are first seen and drops duplicates across
        // items; e.g. items with [A, B, C] and [B, D] give A, B, D.
        val symbolSet = linkedSetOf<String>()
        // Each item adds at most its first two symbols that pass the filter (not Region.CN, no FT_
        // prefix, no .UK suffix); an item with null symbols adds nothing.
        liveTimelineList.forEach { liveTimelineItem ->
            liveTimelineItem.symbols?.filter { Region.getRegionBySymbol(it) != Region.CN && !it.startsWith("FT_") && !it.endsWith(".UK") }?.let { symbols ->
                if (symbols.size > 2) {
                    symbolSet.addAll(symbols.subList(0, 2))
                } else {
                    symbolSet.addAll(symbols)
                }
            }
        }
        return symbolSet.toList()
    }
}
