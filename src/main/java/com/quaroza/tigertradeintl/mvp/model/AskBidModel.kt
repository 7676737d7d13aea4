/*
 * Makes three requests, for level-2 activity info, remaining quote permission, and level-2 ask/bid
 * for a type and symbol. Each is subscribed on Schedulers.io(), observed on the Android main
 * thread, passed through the class-named error handler and unwrapped with body()!!.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.AskBidResponse
import com.quaroza.tigertradeintl.http.data.response.Lv2ActivityInfoResponse
import com.quaroza.tigertradeintl.http.data.response.PermissionExpireTimeResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.AskBidContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class AskBidModel @Inject constructor() : BaseModel(), AskBidContract.Model {
    /**
     * Because observeOn comes before map here, the body unwrapping runs on the main thread.
     * subscribeOn still moves the request itself to io, wherever it sits in the chain.
     */
    override fun getLv2ActivityInfo(): Observable<Lv2ActivityInfoResponse> =
        serviceManager.activityService.getLv2ActivityInfo()
            .compose(javaClass.name.handleGlobalError())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .map { it.body()!! }

    override fun getPermissionQuoteRemain(): Observable<PermissionExpireTimeResponse> =
        serviceManager.tesseractService.getPermissionQuoteRemain()
            .compose(javaClass.name.handleGlobalError())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .map { it.body()!! }


    /**
     * Type and symbol are forwarded unchanged. This chain applies subscribeOn before the error
     * handler, but it still maps on the main thread like the other two.
     */
    override fun getLv2AskBid(type: String, symbol: String): Observable<AskBidResponse> {
        return serviceManager.quoteService.getLv2AskBid(type, symbol)
                .subscribeOn(Schedulers.io())
                .compose(javaClass.name.handleGlobalError())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.body()!! }
    }
}
