/*
 * Declares the login contract: a single model call sends credentials, captcha data and geetest
 * verification values, and the view offers loading indicators plus separate outcomes for success,
 * failure, repeated failure, OTP needed and first login.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.SignResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface LoginContract {

    interface Model : IModel {

        /**
         * All eleven arguments are positional and ten of them are Strings, so swapping two of them
         * still compiles; fromSwitch is the only non-String parameter.
         */
        fun login(
                grantType: String,
                telCode: String,
                username: String,
                loginPassword: String,
                captchaCode: String,
                captcha: String,
                geetestChallenge: String,
                geetestValidate: String,
                geetestSeccode: String,
                geetestChallengeId: String,
                fromSwitch: Boolean): Observable<SignResponse>
    }

    interface View : IView {

        /**
         * loginFail and loginFailMoreThanThree share the same arguments, including the captcha
         * flag, and differ only in which one the caller chooses to invoke.
         */
        fun loginFail(errorCode: Int, msg: String,captcha: Boolean)

        fun loginFailMoreThanThree(errorCode: Int, msg: String,captcha: Boolean)

        fun showLoginLoading()

        fun hideLoginLoading()

        fun loginSuccess()

        fun loginNeedOtp()

        fun loginFirst()
    }
}
