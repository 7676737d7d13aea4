/*
 * Fetches the account's binding state and its account-opening process, each as an Observable. Both
 * make their request on the io scheduler, pass errors through handleGlobalError tagged with this
 * class name, unwrap the response body and deliver the result on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import android.text.TextUtils
import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.ProcessResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.AccountAndSecurityContract
import io.reactivex.Observable
import javax.inject.Inject

class AccountAndSecurityModel @Inject constructor() : BaseModel(), AccountAndSecurityContract.Model {

    override fun getAccountBindState(): Observable<JsonObject> {
        // The body is unwrapped with !!, so a null body makes the stream emit a
        // NullPointerException instead of an item. The map runs before observeOn, on the io side.
        return serviceManager
                .portalService
                .getAccountBindState()
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun getAccountProcess(customerId: String): Observable<ProcessResponse> {
        // An empty customer id is sent as no id at all
        return serviceManager.openAccountService.getProcess(if (TextUtils.isEmpty(customerId)) null else customerId)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

}
