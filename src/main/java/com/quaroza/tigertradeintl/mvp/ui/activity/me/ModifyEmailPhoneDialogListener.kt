/*
 * After the JiYanUtil dialog succeeds, requests a "modify_email" phone code with the four geetest
 * values whatever the mode, passing 1 where ModifyEmailDialogListener passes 0.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import com.quaroza.tigertradeintl.app.utils.JiYanUtil

public class ModifyEmailPhoneDialogListener internal constructor(private val listener: ModifyEmailPhoneClickListener): JiYanUtil.OnJiYanDialogListener {
    override fun onSuccess(geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String) {
        listener.activity.presenter?.sendPhoneCode("modify_email", null, null, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId, 1)
    }
}
