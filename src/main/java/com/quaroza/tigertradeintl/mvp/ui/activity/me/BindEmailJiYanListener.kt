/*
 * When the dialog succeeds, asks the activity's presenter to send an email code for "bind_email",
 * passing the four challenge values through in the order received.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import com.quaroza.tigertradeintl.app.utils.JiYanUtil

class BindEmailJiYanListener internal constructor(private val clickListener: BindEmailClickListener): JiYanUtil.OnJiYanDialogListener{
    override fun onSuccess(geetest_challenge: String, geetest_validate: String, geetest_seccode: String, geetest_challengeId: String) {
        // If presenter is null, the success is dropped and no code is sent.
        clickListener.activity.presenter?.sendEmailCode("bind_email", null, geetest_challenge, geetest_validate, geetest_seccode, geetest_challengeId)
    }
}
