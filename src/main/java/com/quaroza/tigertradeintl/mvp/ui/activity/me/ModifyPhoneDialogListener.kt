/*
 * On JiYanUtil dialog success, asks the presenter of the activity held by the
 * ModifyPhoneClickListener to send a "modify_phone" code by SMS or email, chosen by that
 * activity's mode.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import com.quaroza.tigertradeintl.app.utils.JiYanUtil

public class ModifyPhoneDialogListener internal constructor(private val listener: ModifyPhoneClickListener): JiYanUtil.OnJiYanDialogListener{
    override fun onSuccess(geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String) {
        // Modes other than these two send nothing, and a null presenter is skipped.
        when(listener.activity.mode){
            "SMSVerification" -> listener.activity.presenter?.sendPhoneCode("modify_phone", null, null, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId, 0)
            "EmailVerification" -> listener.activity.presenter?.sendEmailCode("modify_phone", null, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId)
        }
    }

}
