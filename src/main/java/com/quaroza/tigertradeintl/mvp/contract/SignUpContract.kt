/*
 * Declares the sign-up code-sending contract, whose model mirrors SecurityVerifyContract's phone
 * and email requests. Its view differs: failures carry a numeric error code, and a separate
 * callback reports an already existing account.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView
import io.reactivex.Observable

interface SignUpContract {
    interface View : IView {
        fun sendMsgSuccess()
        /**
         * The errorCode lets the view tell failure kinds apart, not just show msg.
         */
        fun sendMsgFail(errorCode: Int, msg: String)
        /**
         * Passes the method used (optMethod) together with the username that is already
         * registered.
         */
        fun accountExist(optMethod: String, username: String)
    }

    interface Model : IModel {
        /**
         * Phone requests need telCode in addition to the number and the four geetest values.
         */
        fun sendPhoneCode(
            process: String,
            phone: String,
            telCode: String,
            geetestChallenge: String,
            geetestValidate: String,
            geetestSeccode: String,
            geetestChallengeId: String
        ): Observable<JsonObject>

        fun sendEmailCode(
            process: String,
            email: String,
            geetestChallenge: String,
            geetestValidate: String,
            geetestSeccode: String,
            geetestChallengeId: String
        ): Observable<JsonObject>
    }
}
