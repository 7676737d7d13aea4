/*
 * Connects the app to the Intercom SDK. init sets it up with the application. register identifies
 * the user by AuthModel.UUID and supplies a verification hash. updateUserMessage sends the user's
 * name, contact and language. openIntercomHelpCenter opens the help center and makes the
 * launcher's visibility follow that screen's resume and pause.
 */
package com.quaroza.tigertradeintl.app.model

import android.app.Activity
import android.app.Application
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.activities.IntercomHelpCenterActivity
import io.intercom.android.sdk.identity.Registration

object IntercomModel {
    fun init(appliaction: Application) {
        Intercom.initialize(
            appliaction,
            "YOUR_INTERCOM_API_KEY",
            "YOUR_INTERCOM_APP_ID")
    }

    /**
     * The user id is registered first, and setUserHash is then sent to the same client.
     */
    fun register(hash: String) {
        val registration = Registration.create().withUserId(AuthModel.UUID)
        Intercom.client().registerIdentifiedUser(registration)
        Intercom.client().setUserHash(hash)
    }

    fun updateUserMessage(firstName: String) {
        // The language override is "en" when LanguageUtil reports a non-Chinese setting and
        // "zh-CN" otherwise.
        val string = if (LanguageUtil.getIsNonChinese()) "en" else "zh-CN"
        // The first stored account's unmasked value is sent as an email when that account logged
        // in by email and as a phone number otherwise; name and language are the same in both
        // branches.
        if (SwitchModel.isLoginByEmail("SWITCH_ACCOUNT_FIRST_ACCOUNT")) {
            val userAttributes = UserAttributes.Builder()
                    .withName(firstName)
                    .withEmail(SwitchModel.getSwitchAccountUnmask("SWITCH_ACCOUNT_FIRST_ACCOUNT"))
                    .withLanguageOverride(string)
                    .build()
            Intercom.client().updateUser(userAttributes)
        } else {
            val userAttributes = UserAttributes.Builder()
                    .withName(firstName)
                    .withPhone(SwitchModel.getSwitchAccountUnmask("SWITCH_ACCOUNT_FIRST_ACCOUNT"))
                    .withLanguageOverride(string)
                    .build()
            Intercom.client().updateUser(userAttributes)
        }
    }

    fun openIntercomHelpCenter() {
        Intercom.client().displayHelpCenter()
        // The listener is registered with this object as its key. Only IM resume and pause of the
        // help center activity change anything, while background and foreground changes do
        // nothing.
        Utils.addListener(this, object : Utils.ActivityLifecycleImpl.OnAppStatusChangedListener {
            override fun onBackground() {
            }

            override fun onForeground() {
            }

            override fun onIMResume(activity: Activity?) {
                super.onIMResume(activity)
                // The launcher is made visible while the help center is resumed and hidden again
                // when it pauses.
                if (activity is IntercomHelpCenterActivity)
                    Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE)
            }

            override fun onIMPause(activity: Activity?) {
                super.onIMPause(activity)
                if (activity is IntercomHelpCenterActivity)
                    Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE)
            }
        })
    }
}
