/*
 * Sends the user to login when a listed activity opens without a logged-in user, and requests
 * account status in the background for a logged-in user. verifyActivityLogIn looks up the
 * activity's simple class name in verifyActivities. validateAuth uses isValidateAuth so that only
 * one status request runs at a time.
 */
package com.quaroza.tigertradeintl.app.model

import android.app.Activity

import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.mvp.ui.openLoginActivityNewsTask

import timber.log.Timber

object ActivityAuthVerifyModel {
    // Activities that may only be shown to a logged-in user
    private val verifyActivities = hashMapOf(
        "StockDetailPortActivity" to true,
        "MessageCenterActivity" to true,
        "DepositWithdrawalRecordActivity" to true,
        "DividendRecordActivity" to true,
        "TradeAccountActivity" to true,
        "TwoStepVerificationActivity" to true
    )
    /**
     * Set when the status request is subscribed and cleared on success, failure or disposal; while
     * it is true, validateAuth does nothing.
     */
    private var isValidateAuth = false
    fun verifyActivityLogIn(activity: Activity) {
        Timber.w("verifyActivityLogIn ${activity::class.java.simpleName}")
        // Names missing from the map count as false, so unlisted activities are never redirected.
        val needVerify = verifyActivities[activity::class.java.simpleName] ?: false
        if (needVerify && !AuthModel.isUserLogin()) {
            AuthModel.logout()
            openLoginActivityNewsTask(Utils.topActivityOrApp)
        }
    }

    fun validateAuth() {
        if (AuthModel.isUserLogin() && !isValidateAuth) {
            Timber.w("ActivityAuthVerifyModel validateAuth")
            MyApplication.appComponent
                .serviceManager()
                .tesseractService
                .getAccountStatus()
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    // A null body throws here and goes to the error callback, which still clears
                    // the flag.
                    it.body()!!
                }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .doOnSubscribe {
                    // Set at subscription, so a repeated call made before the response arrives is
                    // skipped by the check above.
                    isValidateAuth = true
                }.doOnDispose { isValidateAuth = false }
                .subscribe({
                    Timber.w("ActivityAuthVerifyModel validateAuth success")
                    isValidateAuth = false
                    //登录验证成功
                }, {
                    Timber.w("ActivityAuthVerifyModel validateAuth fail $it")
                    isValidateAuth = false
                })
        }
    }
}
