/*
 * Used by ModifyPhoneClickListener when voice is set; after a passed check it requests a
 * "modify_phone" phone code with the four challenge values.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import com.quaroza.tigertradeintl.app.utils.JiYanUtil

class ModifyPhoneJiYanListener internal constructor(private val clickListener: ModifyPhoneClickListener): JiYanUtil.OnJiYanDialogListener{
    override fun onSuccess(geetest_challenge: String, geetest_validate: String, geetest_seccode: String, geetest_challengeId: String) {
        // Passes 1 as the final argument, and the request is skipped if presenter is null.
        clickListener.activity.presenter?.sendPhoneCode("modify_phone", null, null, geetest_challenge, geetest_validate, geetest_seccode, geetest_challengeId, 1)
    }
}
