/*
 * Runs the screen where a user types a one-time code sent to a phone or email, either to finish
 * sign-up or to sign in quickly. Intent extras fix the flow in initVariables, and initUI then
 * wires the code input, the resend countdown and the voice-code link. A completed code goes to the
 * presenter, whose callbacks either show an inline error or open the home screen. Each resend
 * first passes a Geetest dialog through JiYanUtil, using one lazily created GT3GeetestUtils
 * instance that is shared by both resend links and destroyed in onDestroy.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View

import com.geetest.sdk.GT3GeetestUtils
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.BranchModel
import com.quaroza.tigertradeintl.app.model.FacebookEventModel
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.JiYanUtil
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.VerifyCodeContract
import com.quaroza.tigertradeintl.mvp.presenter.VerifyCodePresenter
import com.quaroza.tigertradeintl.mvp.ui.openHomeActivity
import com.quaroza.tigertradeintl.mvp.ui.openTwoStepVerificationSecondActivity
import com.quaroza.tigertradeintl.widget.CountTextView
import com.quaroza.tigertradeintl.widget.OnVerificationCodeFinishListener
import com.quaroza.tigertradeintl.widget.dialog.SignErrorDialog

import io.branch.referral.util.BRANCH_STANDARD_EVENT

import kotlinx.android.synthetic.main.activity_verify_code.*

class VerifyCodeActivity : BaseInjectActivity<VerifyCodePresenter>(), VerifyCodeContract.View {

    // Only "signup" and "fast_signin" trigger a presenter call in onComplete; any other value
    // makes a finished code do nothing.
    private lateinit var process: String
    private lateinit var username: String
    private lateinit var optMethod: String
    private lateinit var telCode: String
    private lateinit var inviteCode: String
    private lateinit var loginPassword: String
    // Passed through unchanged to presenter.fastLogin; it has no effect on sign-up.
    private var fromSwitch = false

    // Created on the first resend or voice click, reused by both, and destroyed in onDestroy.
    internal var gt3GeetestUtils: GT3GeetestUtils? = null

    override fun initVariables() {
        // Missing extras become empty strings, so every lateinit field is set before initUI reads
        // it. An empty inviteCode later means that no invite code is sent.
        process = intent.getStringExtra("process") ?: ""
        username = intent.getStringExtra("username") ?: ""
        optMethod = intent.getStringExtra("optMethod") ?: ""
        loginPassword = intent.getStringExtra("loginPassword") ?: ""
        telCode = intent.getStringExtra("telCode") ?: ""
        inviteCode = intent.getStringExtra("inviteCode") ?: ""
        fromSwitch = intent.getBooleanExtra("fromSwitch", false)

        // Initialised here so that the registration event logged in signUpSuccess has a context.
        FacebookEventModel.init(this)

    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_verify_code)
        initUI()

        // The handler runs once the main queue goes idle, after the layout has been built.
        // Returning false removes it, so the keyboard is only forced open this once.
        Looper.myQueue().addIdleHandler {
            verfication_code_view_verify_code.showKeyboard()
            false
        }

    }

    private fun initUI() {
        // Any optMethod other than "phone" gets the email wording.
        if (optMethod == "phone") {
            val str = "${getString(R.string.sign_verification_phone_number)} $username"
            tv_verify_code_tips.text = str
        } else {
            val str = "${getString(R.string.sign_verification_email_address)} $username"
            tv_verify_code_tips.text = str
        }
        verfication_code_view_verify_code.setOnCodeFinishListener(object : OnVerificationCodeFinishListener {
            override fun onChange() {
                tv_verify_code_error.visibility = View.GONE
            }

            // Receives the full entered code. For sign-up, an empty inviteCode is sent as null
            // rather than as "".
            override fun onComplete(content: String) {
                when (process) {
                    "signup" -> if (inviteCode == "") {
                        presenter?.signUp(optMethod, telCode, username, loginPassword, content, null)
                    } else {
                        presenter?.signUp(optMethod, telCode, username, loginPassword, content, inviteCode)
                    }
                    "fast_signin" -> presenter?.fastLogin(optMethod, telCode, username, content, fromSwitch)
                }
            }
        })

        iv_verify_code_back.setOnClickListener { finish() }

        tv_verify_code_resent.setListener(object : CountTextView.OnCountTextViewListener {
            override fun onEnable(enable: Boolean) {
                // Returns early if the synthetic view is already gone when the countdown calls
                // back late.
                if (null == tv_verify_code_resent) return
                // The voice-code option is offered only for phone codes, and only while resending
                // is enabled.
                if (enable && optMethod == "phone") {
                    ll_verify_code_via_voice.visibility = View.VISIBLE
                    tv_verify_code_via_voice.isEnabled = true
                } else {
                    ll_verify_code_via_voice.visibility = View.GONE
                    tv_verify_code_via_voice.isEnabled = false
                }
                if (enable) {
                    tv_verify_code_resent_after_zh.visibility = View.GONE
                    tv_verify_code_resent_after.visibility = View.VISIBLE
                    tv_verify_code_resent_after.text = getString(R.string.sign_can_not_receive_a_code)
                } else if (LanguageUtil.getAppLanguage() == "zh_CN") {
                    tv_verify_code_resent_after_zh.visibility = View.VISIBLE
                    tv_verify_code_resent_after.visibility = View.GONE
                    tv_verify_code_resent_after_zh.text = getString(R.string.sign_resend_after)
                } else {
                    tv_verify_code_resent_after_zh.visibility = View.GONE
                    tv_verify_code_resent_after.visibility = View.VISIBLE
                    tv_verify_code_resent_after.text = getString(R.string.sign_resend_after)
                }
            }
        })

        tv_verify_code_via_voice.setOnClickListener {
            verfication_code_view_verify_code.hideKeyboard()
            if (null == gt3GeetestUtils) {
                gt3GeetestUtils = GT3GeetestUtils(this)
            }
            JiYanUtil.showJiYanDialog(gt3GeetestUtils!!, object : JiYanUtil.OnJiYanDialogListener {
                override fun onSuccess(geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String) {
                    // Voice resend always goes out as a phone code with VERIFICATION_NEED_VOICE
                    // (1).
                    presenter?.sendPhoneCode(process, username, telCode, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId, VERIFICATION_NEED_VOICE)
                }
            })

        }

        // Starts the countdown as soon as the screen opens; sendMsgSuccess restarts it after each
        // successful resend.
        tv_verify_code_resent.startCount()
        tv_verify_code_resent.setOnClickListener {
            verfication_code_view_verify_code.hideKeyboard()
            if (null == gt3GeetestUtils) {
                gt3GeetestUtils = GT3GeetestUtils(this)
            }
            JiYanUtil.showJiYanDialog(gt3GeetestUtils!!, object : JiYanUtil.OnJiYanDialogListener {
                override fun onSuccess(geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String) {
                    // Only "email" takes the email route. Every other method resends a phone SMS
                    // with VERIFICATION_NO_NEED_VOICE (0).
                    if (optMethod == "email") {
                        presenter?.sendEmailCode(process, username, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId)
                    } else {
                        presenter?.sendPhoneCode(process, username, telCode, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId, VERIFICATION_NO_NEED_VOICE)
                    }
                }
            })

        }

    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Each finger release anywhere on the screen reopens the keyboard. The event is still
        // passed on to super, so normal clicks keep working.
        if (ev?.action == MotionEvent.ACTION_UP) {
            verfication_code_view_verify_code.showKeyboard()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onResume() {
        super.onResume()
        // Returns focus to the code input whenever the screen comes back, so typing goes straight
        // into it.
        verfication_code_view_verify_code.requestFocus()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The Geetest helper and the countdown are released only if they exist; the helper is null
        // when no resend was ever tapped.
        gt3GeetestUtils?.destory()
        tv_verify_code_resent.release()
    }

    // The username is saved before the home screen opens. The three analytics calls run
    // afterwards, on this activity, which is not finished here.
    override fun signUpSuccess() {
        ToastUtil.showToast(R.string.sign_sign_up_successfully)
        saveLastSignUsername()
        openHomeActivity(this)
        FirebaseAnalyticsModel.logEvent("signup_verification")
        FacebookEventModel.logEvent("fb_mobile_complete_registration")
        BranchModel.trackEvent(this@VerifyCodeActivity, BRANCH_STANDARD_EVENT.COMPLETE_REGISTRATION);
    }

    // Clears the input so the user must retype the whole code. Codes 11042, 11043 and 11044 show
    // local strings; any other code shows the server's msg, for example 50000 would display msg as
    // given.
    override fun signUpFail(errorCode: Int, msg: String) {
        verfication_code_view_verify_code.clear()
        tv_verify_code_error.apply {
            visibility = View.VISIBLE

            when(errorCode) {
                11042->text = getCompatString(R.string.sign_request_too_many)
                11043->text = getCompatString(R.string.sign_code_has_expired)
                11044->text = getCompatString(R.string.sign_invalid_code)

                else -> text = msg
            }
        }
    }

    override fun fastLoginSuccess() {
        saveLastSignUsername()
        openHomeActivity(this)
    }

    // Applies the same clear-and-map handling as signUpFail, but for the fast sign-in flow.
    override fun fastLoginFail(errorCode: Int, msg: String) {
        verfication_code_view_verify_code.clear()
        tv_verify_code_error.apply {
            visibility = View.VISIBLE
            when(errorCode) {
                11042->text = getCompatString(R.string.sign_request_too_many)
                11043->text = getCompatString(R.string.sign_code_has_expired)
                11044->text = getCompatString(R.string.sign_invalid_code)

                else -> text = msg
            }
        }
    }

    // A successful resend restarts the countdown and hides any error left over from the last
    // attempt.
    override fun sendMsgSuccess() {
        ToastUtil.showToast(R.string.sign_send_verification_success)
        tv_verify_code_resent.startCount()
        tv_verify_code_error.visibility = View.GONE
    }

    // The countdown is not restarted here, so resend stays available. The dialog's single button
    // only dismisses it.
    override fun sendMsgFail(msg: String) {
        val dialog = SignErrorDialog(this@VerifyCodeActivity).apply {
            setTitle(getString(R.string.sign_error))
            setContent(msg)
            setListener(object : SignErrorDialog.OnSignErrorDialogListener {
                override fun clickBtn() {
                    dismiss()
                }
            })
        }
        dialog.show()
    }

    // The key is chosen by optMethod, and anything other than "email" is stored as a phone login.
    private fun saveLastSignUsername() {
        if (optMethod == "email") {
            DBUtil.put("SIGN_LAST_LOGIN_IN_EMAIL", username)
        } else {
            DBUtil.put("SIGN_LAST_LOGIN_IN_PHONE", username)
        }
    }

    // Called when the server requires a second factor. The entered code is passed on to the
    // two-step screen, and its callback saves the username with the same keys as
    // saveLastSignUsername before opening home.
    override fun loginNeedOtp(verifyCode: String) {
        openTwoStepVerificationSecondActivity(this, "fastLogin", username = username, optMethod = optMethod,
                                              telCode = telCode,
                                              verifyCode = verifyCode, callback = {
            if (optMethod == "email") {
                DBUtil.put("SIGN_LAST_LOGIN_IN_EMAIL", username)
            } else {
                DBUtil.put("SIGN_LAST_LOGIN_IN_PHONE", username)
            }
            openHomeActivity(this)
        })
    }

    // Values sent as the last argument of sendPhoneCode to choose a voice call (1) or SMS (0).
    companion object {
        const val VERIFICATION_NEED_VOICE = 1
        const val VERIFICATION_NO_NEED_VOICE = 0
    }
}
