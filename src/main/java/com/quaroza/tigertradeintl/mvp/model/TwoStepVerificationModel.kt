/*
 * Reads the OTP state and submits an OTP setting change through the portal service. Both calls
 * subscribe on io, pass through the global error handler named after this class, unwrap the body,
 * and emit on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.request.SettingOtpRequest
import com.quaroza.tigertradeintl.http.data.response.OtpStateResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.TwoStepVerificationContract
import io.reactivex.Observable
import javax.inject.Inject

class TwoStepVerificationModel @Inject constructor() : BaseModel(), TwoStepVerificationContract.Model {

    override fun getOtpState(): Observable<OtpStateResponse> {
        return serviceManager.portalService.getOtpState().subscribeOn(schedulers.io())
                .compose(handleGlobalError(this.javaClass.name))
                .map {
                    it.body()!!
                }
                .observeOn(schedulers.ui())
    }

    /**
     * otpCode may be null; it goes unchanged into SettingOtpRequest along with verify.
     */
    override fun settingOtp(verify: String, otpCode: String?): Observable<JsonObject> {
        return serviceManager.portalService.settingOtp(
                SettingOtpRequest(verify, otpCode)
        ).subscribeOn(schedulers.io())
                .compose(handleGlobalError(this.javaClass.name))
                .map {
                    // A null body throws here and reaches subscribers as onError.
                    it.body()!!
                }
                .observeOn(schedulers.ui())
    }
}
