/*
 * Requests a guest login through serviceManager.portalService, subscribing on schedulers.io(),
 * passing errors through handleGlobalError tagged with this class name, and emitting the
 * SignResponse on schedulers.ui().
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.SignResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.SignGuideContract
import io.reactivex.Observable
import javax.inject.Inject

class SignGuideModel @Inject constructor() : BaseModel(), SignGuideContract.Model {

    override fun guestLogin(): Observable<SignResponse> {
        return serviceManager.portalService.guestLogin()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())
    }
}
