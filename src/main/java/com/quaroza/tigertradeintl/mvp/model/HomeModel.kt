/*
 * Fetches the user's lottery cards from the activity service. The request runs on the io scheduler
 * and passes the shared global error handling, tagged with this class name. The response body is
 * then unwrapped and delivered on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.UserLotteryCardsResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.HomeContract
import io.reactivex.Observable
import javax.inject.Inject

class HomeModel @Inject constructor() : BaseModel(), HomeContract.Model {

    override fun getUserLotteryCards(): Observable<UserLotteryCardsResponse> {
        return serviceManager.activityService.getUserLotteryCards()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())
    }
}
