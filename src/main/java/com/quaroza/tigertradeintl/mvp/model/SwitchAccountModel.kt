/*
 * Asks the portal service for the account bind state and hands back the raw JSON body, running the
 * call on the io scheduler and delivering on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.SwitchAccountContract

import io.reactivex.Observable

import javax.inject.Inject

class SwitchAccountModel @Inject constructor() : BaseModel(), SwitchAccountContract.Model {

    override fun getAccountBindState(): Observable<JsonObject> = serviceManager.portalService
            .getAccountBindState()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map {
                // A null body makes the assertion throw after handleGlobalError, so the failure
                // reaches the subscriber directly.
                it.body()!!
            }
            .observeOn(schedulers.ui())
}
