/*
 * Wraps the Branch SDK singleton for session setup, user identity, event logging and logout, and
 * keeps invitation-link state produced by the session callback. The same branchListener is passed
 * to initSession and reInitSession. It reads a link from the referring params, drops it when the
 * link's click timestamp is older than the stored one, and keeps it in two slots that callers read
 * once through the getAndClear methods. The first callback, success or error, emits
 * BRANCH_FIRST_CALLBACK, so subscribers must attach before the session starts. The identity and
 * login flags are one-shot until logout resets them.
 */
package com.quaroza.tigertradeintl.app.model

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils

import com.quaroza.tigertradeintl.app.config.BranchEvent
import com.quaroza.tigertradeintl.app.utils.AESCipher
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil

import io.branch.referral.Branch
import io.branch.referral.util.BRANCH_STANDARD_EVENT
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import timber.log.Timber

/**
 * Branch.io
 * Attribution/ Referral Program Service
 */

object BranchModel {

    /**
     * 对外抛出事件： BRANCH_FIRST_CALLBACK
     */
    private val subject: PublishSubject<BranchEvent> = PublishSubject.create()

    /**
     * Exposed as Observable so callers can only subscribe; a PublishSubject replays nothing, so a
     * late subscriber misses events already sent.
     */
    fun getEventObservable(): Observable<BranchEvent> {
        return subject
    }

    fun sendEvent(event: String) {
        subject.onNext(BranchEvent(event))
    }

    /**
     * Branch 初始化
     */
    fun init(context: Context) {
        Branch.getAutoInstance(context)
    }

    /**
     * Branch.initSession 初始化会话
     */
    fun initSession(uri: Uri?, activity: Activity) {
        Branch.getInstance().initSession(branchListener, uri, activity)
    }

    fun reInitSession(activity: Activity) {
        Branch.getInstance().reInitSession(activity, branchListener)
    }

    private var identityHasSet = false

    /**
     * 设置Branch用户标识（加密后的UUID），只设置一次
     */
    fun setIdentity() {
        // The UUID is read before the flag checks. An empty UUID leaves identityHasSet false, so a
        // later call retries once the UUID is known.
        val uuid = AuthModel.UUID
        if (identityHasSet) return
        if (TextUtils.isEmpty(uuid)) return
        identityHasSet = true
        Branch.getInstance().setIdentity(AESCipher.aesEncryptString(uuid, IDENTITY_AES_KEY))
    }

    private var loginEventHasTracked = false
    /**
     * 上传登录事件LOGIN，只上传一次
     */
    fun trackLoginEvent(ctx: Context) {
        // The flag is set before setIdentity, so LOGIN is logged even when identity is skipped for
        // an empty UUID. It is not logged again until logout.
        if (loginEventHasTracked) return
        loginEventHasTracked = true
        setIdentity()
        trackEvent(ctx, BRANCH_STANDARD_EVENT.LOGIN)
    }

    /**
     * 上传事件
     */
    fun trackEvent(ctx: Context, branchStandardEvent: BRANCH_STANDARD_EVENT) {
        io.branch.referral.util.BranchEvent(branchStandardEvent).logEvent(ctx)
    }

    /**
     * 用户注销
     */
    fun logout() {
        Branch.getInstance().logout()

        // reset
        identityHasSet = false
        loginEventHasTracked = false
    }

    private var invitationUrl: String? = null
    private var invitationUrlAfterSignUp: String? = null

    /**
     * One-shot read: a second call returns null until the listener stores a new link.
     */
    fun getAndClearInvitationUrl(): String? {
        val url = invitationUrl
        invitationUrl = null
        return url
    }

    private var invitationUrlAfterSignUpEnable = false
    /**
     * While disabled, this returns null without clearing. A link stored earlier survives until
     * setInvitationUrlAfterSignUpEnable(true, ...) and is then returned once.
     */
    fun getAndClearInvitationUrlAfterSignUp(): String? {
        return if (invitationUrlAfterSignUpEnable) {
            val url = invitationUrlAfterSignUp
            invitationUrlAfterSignUp = null
            url
        } else {
            null
        }
    }

    private var inviteCode: String? = null
    fun getInviteCode(): String? {
        return inviteCode
    }

    /**
     * inviteCode is stored whatever the flag is; passing null clears it.
     */
    fun setInvitationUrlAfterSignUpEnable(enable: Boolean, inviteCode: String?) {
        invitationUrlAfterSignUpEnable = enable
        this.inviteCode = inviteCode
    }

    /**
     * Set by the first listener call and never reset, not even by logout.
     */
    private var branchHasFirstCallback = false

    fun isBranchHasFirstCallback(): Boolean {
        return branchHasFirstCallback
    }

    private val branchListener = Branch.BranchReferralInitListener { referringParams, error ->
        if (error == null) {
            // params are the deep linked params associated with the link that the user clicked before showing up
            Timber.d("Params: $referringParams")
            // optString with a null fallback yields null when the key is absent.
            var invitationUrl = referringParams?.optString(PARAM_ACTIVITY_INVITATION_LINK, null)

            referringParams?.let {
                // A missing timestamp gives 0, which skips the check and leaves the stored value
                // untouched.
                val linkTimestamp = it.optLong("+click_timestamp", 0)
                if (linkTimestamp > 0) {
                    // 规避微信打开deeplink的bug: deeplink打开app后能正常接收配置了的参数，杀掉APP重新打开APP还会接收一次参数，再杀掉APP进去就正常不会接收
                    val linkTimestampOld = DBUtil.getLong("INVITE_ACT_CLICK_TIMESTAMP", 0L)
                    // The stored value is overwritten before the comparison, even by an older
                    // timestamp. Example: stored 200, incoming 150, so 150 is stored and the link
                    // is dropped. A repeat of 150 then passes, because the test is strict.
                    DBUtil.put("INVITE_ACT_CLICK_TIMESTAMP", linkTimestamp)
                    if (linkTimestamp < linkTimestampOld) {
                        Timber.d("规避微信打开deeplink的bug: deeplink打开app后能正常接收配置了的参数，杀掉APP重新打开APP还会接收一次参数，再杀掉APP进去就正常不会接收")

                        invitationUrl = null
                    }
                }
            }

            // A null or empty link leaves the earlier values, so a session without a link does not
            // erase a pending one.
            if (!TextUtils.isEmpty(invitationUrl)) {
                this.invitationUrl = invitationUrl
                this.invitationUrlAfterSignUp = invitationUrl
            }

        } else {
            Timber.e("Error: ${error.message}")
        }

        // Runs after both the success and the error branch, so subscribers waiting for this event
        // are released even when Branch reports an error.
        if (!branchHasFirstCallback) {
            branchHasFirstCallback = true
            sendEvent("BRANCH_FIRST_CALLBACK")
        }
    }

    private const val PARAM_ACTIVITY_INVITATION_LINK = "\$desktop_url"

    private const val IDENTITY_AES_KEY = "YOUR_AES_KEY_16B"
}
