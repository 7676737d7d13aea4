/*
 * Pairs a Model that reads the OTP state and changes the OTP setting with a View that gets the
 * state as three Int values, or gets a verify string after a setting change.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.http.data.response.OtpStateResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface TwoStepVerificationContract {

    interface View : IView {
        fun getOtpSuccess(state: Int, signin: Int, trade: Int)
        /**
         * Only the state read has a failure callback; no failure form is declared for settingOtp.
         */
        fun getOtpFail(msg: String)
        fun settingOtpSuccess(verify: String)
    }

    interface Model : IModel {
        fun getOtpState(): Observable<OtpStateResponse>
        /**
         * otpCode is nullable, so a setting change can be requested without a code.
         */
        fun settingOtp(verify: String, otpCode: String?): Observable<JsonObject>
    }
}
