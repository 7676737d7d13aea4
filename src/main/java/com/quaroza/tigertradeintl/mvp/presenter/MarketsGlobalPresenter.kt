/*
 * Polls a global market snapshot every ten seconds and flattens it into a multitype Items list of
 * headers and rows for the view. startTimer disposes any earlier timer first, so only one runs at
 * a time, and each tick calls getMarketsGlobal, which skips the tick if a previous fetch is still
 * loading. The list holds one MarketsGlobalHeader per topic, with only the first one flagged, each
 * followed by a MarketsGlobalContent for every five-column row.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import androidx.lifecycle.Lifecycle

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.MarketsGlobalContract
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsGlobalContent
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.MarketsGlobalHeader

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import me.drakeet.multitype.Items

class MarketsGlobalPresenter @Inject constructor(rootView: MarketsGlobalContract.View, model: MarketsGlobalContract.Model) : BasePresenter<MarketsGlobalContract.View, MarketsGlobalContract.Model>(rootView, model) {

    private var isLoading = false
    private var subscription: Disposable? = null

    fun startTimer() {
        subscription?.dispose()
        // The first tick fires after 10000 ms rather than at once, ticks are observed on the main
        // thread, and the stream goes through bindLifecycle with the ON_PAUSE event.
        subscription = Observable.interval(10000, 10000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
                .subscribe {
                    getMarketsGlobal()
                }
    }

    fun stopTimer() {
        subscription?.dispose()
        subscription = null
    }

    fun getMarketsGlobal() {
        if (isLoading) return
        model.getMarketsGlobal()
                .doOnSubscribe {
                    rootView.showProgressBar()
                    isLoading = true
                }
                .doOnDispose {
                    // Clears the flag if the request is disposed before finishing, so the next
                    // tick can fetch again.
                    isLoading = false
                }
                .`as`(bindLifecycle())
                .subscribe(
                        {
                            val items = Items()
                            // Example: topic A with two valid rows and topic B with one gives five
                            // items: A's header flagged as first, two rows, B's header, one row.
                            it.topics.forEachIndexed { index, topic ->
                                items.add(MarketsGlobalHeader(topic.name, index == 0))
                                topic.data.forEach { jsonArray ->
                                    // Rows are expected to hold exactly five columns
                                    if (jsonArray.size() == 5) {
                                        // Only the first four columns are read; the fifth is
                                        // ignored, and each row carries its topic's thumb.
                                        val symbol = jsonArray[0].asString
                                        val name = jsonArray[1].asString
                                        val price = jsonArray[2].asString
                                        val change = jsonArray[3].asString
                                        items.add(MarketsGlobalContent(symbol, name, price, change, topic.thumb))
                                    }
                                }
                            }
                            rootView.getMarketsGlobalSuccess(items)
                            rootView.hideProgressBar()
                            isLoading = false
                        },
                        {
                            if (it is CustomException) {
                                rootView.getMarketGlobalFail(it.message)
                            }
                            rootView.hideProgressBar()
                            isLoading = false
                        }
                )
    }
}
