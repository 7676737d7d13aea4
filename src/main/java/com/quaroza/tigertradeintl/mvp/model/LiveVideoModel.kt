/*
 * Fetches the home-page live list from the live stream service on the io scheduler, routes it
 * through handleGlobalError, and emits the unwrapped response body on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.HomePageLiveListResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.LiveVideoContract

import io.reactivex.Observable

import javax.inject.Inject

import retrofit2.Response

class LiveVideoModel @Inject constructor() : BaseModel(), LiveVideoContract.Model {

    override fun getHomePageLiveList(): Observable<HomePageLiveListResponse> {

        // A null body fails the stream with a NullPointerException from the !! operator.
        return serviceManager.liveSteamService
                .getHomePageLiveList()
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }
}
