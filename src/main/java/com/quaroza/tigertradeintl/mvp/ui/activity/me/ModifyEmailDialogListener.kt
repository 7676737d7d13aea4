/*
 * Once the JiYanUtil dialog succeeds, asks the activity's presenter to send a "modify_email" code
 * by SMS or email, chosen by the activity's mode, passing the four geetest values along.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import com.quaroza.tigertradeintl.app.utils.JiYanUtil

public class ModifyEmailDialogListener internal constructor(private val listener: ModifyEmailClickListener): JiYanUtil.OnJiYanDialogListener {
    override fun onSuccess(geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String) {
        // Any mode other than these two sends nothing, and a null presenter is skipped.
        when(listener.activity.mode){
            "SMSVerification" -> listener.activity.presenter?.sendPhoneCode("modify_email", null, null, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId, 0)
            "EmailVerification" -> listener.activity.presenter?.sendEmailCode("modify_email", null, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId)
        }
    }
}
