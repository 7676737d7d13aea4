/*
 * Polls level-2 ask/bid quotes for one symbol and loads level-2 activity info together with its
 * permission expiry, sending every result to the view. startTimer drives getLv2AskBid, which uses
 * the loadingLv2AskBid flag so that a slow request makes later ticks return early instead of
 * stacking.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import androidx.lifecycle.Lifecycle
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.http.data.response.Lv2ActivityInfoResponse
import com.quaroza.tigertradeintl.http.data.response.PermissionExpireTimeResponse
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.AskBidContract
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class AskBidPresenter @Inject constructor(view: AskBidContract.View, model: AskBidContract.Model) :
    BasePresenter<AskBidContract.View, AskBidContract.Model>(view, model) {

    fun startTimer(type: String, symbol: String) {
        // The first tick fires at once (delay 0), then every 6 s, so fetches are tried at 0, 6 and
        // 12 s.
        Flowable.interval(0, 6, TimeUnit.SECONDS)
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .`as`(bindLifecycle<Long>(Lifecycle.Event.ON_PAUSE))
            .subscribe {
                getLv2AskBid(type, symbol)
            }
    }

    fun getLv2ActivityInfo() {
        // zip waits for one response from each request, and an error from either one goes to
        // getLv2ActivityFailure; the zipper calls the view itself, so the success subscriber is
        // empty.
        Observable.zip(
            model.getLv2ActivityInfo(),
            model.getPermissionQuoteRemain(),
            BiFunction { response1: Lv2ActivityInfoResponse, response2: PermissionExpireTimeResponse ->
                val expireAt = response2.data?.firstOrNull { item ->
                    item.quoteCode == "usStockQuoteLv2Arca"
                }?.expireAt ?: 0L
                // expireAt comes from the entry whose quoteCode is usStockQuoteLv2Arca, or is 0
                // when data is null or has no such entry.
                rootView.getLv2ActivitySuccess(response1, expireAt)
                "Success"
            })
            .`as`(bindLifecycle())
            .subscribe({}) { throwable ->
                rootView.getLv2ActivityFailure()
            }
    }

    private var loadingLv2AskBid = false
    fun getLv2AskBid(type: String, symbol: String) {
        // For example, a request started at 0 s that ends at 8 s makes the 6 s tick return here,
        // and the 12 s tick fetches again.
        if (loadingLv2AskBid) {
            return
        }
        model.getLv2AskBid(type, symbol)
            .doOnSubscribe {
                // The flag is cleared again on success, error or dispose, so a disposal
                // mid-request does not leave it set.
                loadingLv2AskBid = true
            }
            .doOnDispose {
                loadingLv2AskBid = false
            }
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe({ response ->
                loadingLv2AskBid = false
                rootView.getAskBidSuccess(response?.askBidHist)
            }, { throwable ->
                loadingLv2AskBid = false
                rootView.getAskBidFailure()
            })
    }
}
