/*
 * Requests the Lv2 activity info from the activity service, reached through MyApplication's
 * component and not through the contract model. It reports success or failure to the view.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.Lv2ActivityInfoResponse
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.TradeDetailLv2Contract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import javax.inject.Inject

class TradeDetailLv2Presenter @Inject constructor(rootView: TradeDetailLv2Contract.View, model: TradeDetailLv2Contract.Model)
    : BasePresenter<TradeDetailLv2Contract.View, TradeDetailLv2Contract.Model>(rootView, model) {

    fun getLv2ActivityInfo() {
        // The call runs on the io scheduler with the global error handler tagged by this class
        // name, then returns to the main thread. A null response body makes body()!! throw inside
        // map, which reaches the error consumer as getLv2ActivityFailure.
        MyApplication.appComponent.serviceManager().activityService
            .getLv2ActivityInfo()
            .subscribeOn(Schedulers.io())
            .compose(handleGlobalError(this.javaClass.name))
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.body()!! }
            .`as`(bindLifecycle())
            .subscribe({
                           rootView!!.getLv2ActivitySuccess(it)
                       }, {
                           rootView!!.getLv2ActivityFailure()
                       })
    }

}
