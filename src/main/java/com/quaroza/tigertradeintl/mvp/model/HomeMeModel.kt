/*
 * Wraps six backend requests: unread message state, customer profile, activity banner, virtual
 * account expiry check, account bind state and ESOP user status. Each one is taken from a service
 * on the inherited serviceManager and runs the same Rx chain. The request is subscribed on the io
 * scheduler, composed with handleGlobalError tagged with this class name, unwrapped to its
 * response body, and observed on the ui scheduler. The class keeps no state of its own between
 * calls.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.ActivityBannerResponse
import com.quaroza.tigertradeintl.http.data.response.CustomerProfileResponse
import com.quaroza.tigertradeintl.http.data.response.IsEsopUserResponse
import com.quaroza.tigertradeintl.http.data.response.PreviewMessageResponse
import com.quaroza.tigertradeintl.http.data.response.ValidateVirtualAccountExpireResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.HomeMeContract
import io.reactivex.Observable
import javax.inject.Inject

class HomeMeModel @Inject constructor() : BaseModel(), HomeMeContract.Model {

    override fun getUnread(): Observable<PreviewMessageResponse> {
        // Because handleGlobalError is composed before map, an exception thrown while unwrapping
        // is not passed through it; body()!! on an empty body reaches the subscriber as an error
        // instead of a value. The same holds for every method here.
        return serviceManager.communityService.getMsgState()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())
    }

    override fun getProfile(customerId: String): Observable<CustomerProfileResponse> {
        // customerId is passed straight to the service with no check, so an empty id is sent as it
        // is.
        return serviceManager.openAccountService.getProfile(customerId)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())
    }

    override fun getActivityBanner(): Observable<ActivityBannerResponse> {
        // The theme flag is read when this method is called, not when the Observable is
        // subscribed, so an Observable kept across a theme switch still requests the old "day" or
        // "night" banner.
        return serviceManager.activityService.getActivityBanner(if (DayNightModel.isNightMode()) "night" else "day")
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())
    }

    override fun validateVirtualAccountExpire(account_id: String): Observable<ValidateVirtualAccountExpireResponse> {
        // The id is sent as a one-entry map under the key "account_id"; an empty id is sent
        // unchanged, with no check here.
        return serviceManager.openAccountService.validateVirtualAccountExpire(hashMapOf("account_id" to account_id))
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())
    }

    /**
     * The bind state of the signed-in account; its data carries the hash that identifies the user
     * to the help-centre messenger.
     */
    override fun getAccountStatus(): Observable<JsonObject> {
        return serviceManager.portalService.getAccountBindState()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())
    }

    override fun isEsopUser(): Observable<IsEsopUserResponse> {
        return serviceManager.esopService.isEsopUser()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!! }
            .observeOn(schedulers.ui())
    }
}
