/*
 * Reads the inputs of all flows from string extras. When the code view reports a complete code,
 * submit sends it with the inputs of the current process to the matching presenter call. The
 * presenter answers through one Success and one Fail callback per call. A success may open the
 * next page and then finishes with RESULT_OK. A failure clears the code, shows the error line and
 * a SignErrorDialog whose listener fits the call.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.http.data.response.OathTradeAccess
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.TwoStepVerificationSecondContract
import com.quaroza.tigertradeintl.mvp.presenter.TwoStepVerificationSecondPresenter
import com.quaroza.tigertradeintl.mvp.ui.openChangePasswordActivity
import com.quaroza.tigertradeintl.mvp.ui.openNewAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.openTwoStepVerificationDoneActivity
import com.quaroza.tigertradeintl.widget.OnVerificationCodeFinishListener
import com.quaroza.tigertradeintl.widget.VerificationCodeEditView
import com.quaroza.tigertradeintl.widget.dialog.SignErrorDialog

/**
 * The second step of two-step verification: the 6-digit code of the authenticator completes the
 * flow named by the extra "process" (log in, authorise trading, turn the second step on or off,
 * change its scope, or verify before an account-security change). A finished flow ends with
 * RESULT_OK, which the opener's callback receives.
 */
class TwoStepVerificationSecondActivity : BaseInjectActivity<TwoStepVerificationSecondPresenter>(), TwoStepVerificationSecondContract.View {

    /**
     * Selects both the presenter call in submit and the follow-up page in the success callbacks.
     */
    private var process = ""
    /**
     * The extras below are used only by some processes; a missing one reads as an empty string.
     */
    private var loginPassword = ""
    private var username = ""
    private var optMethod = ""
    private var telCode = ""
    private var verifyCode = ""
    private var tradePassword = ""
    /**
     * name, key, uuid and link are passed on to the done page after the second step is turned on.
     */
    private var name = ""
    private var key = ""
    private var uuid = ""
    /**
     * Sent with changeState and, when not empty, in place of uuid when turning the second step on.
     */
    private var verify = ""
    private var link = ""
    /**
     * signature and timestamp go with tradeAuthorize; empty ones are sent as null.
     */
    private var signature = ""
    private var timestamp = ""
    /**
     * Passed unchanged to both login calls.
     */
    private var fromSwitch = false

    /**
     * Looked up on every access, so it works only after setContentView in initViews.
     */
    private val codeView: VerificationCodeEditView get() = findViewById(R.id.vcev_2_step_second)

    override fun initVariables() {
        // Local helper: a missing extra reads as an empty string.
        fun extra(name: String) = intent.getStringExtra(name) ?: ""
        process = extra("process")
        loginPassword = extra("loginPassword")
        username = extra("username")
        optMethod = extra("optMethod")
        telCode = extra("telCode")
        verifyCode = extra("verifyCode")
        tradePassword = extra("tradePassword")
        name = extra("name")
        key = extra("key")
        uuid = extra("uuid")
        verify = extra("verify")
        link = extra("link")
        signature = extra("signature")
        timestamp = extra("timestamp")
        fromSwitch = intent.getBooleanExtra("fromSwitch", false)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_2_step_enable_second)
        findViewById<ImageView>(R.id.iv_2_step_second_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_2_step_second_restore).setOnClickListener(RestoreDialogClickListener(this))
        codeView.onCodeFinishListener = object : OnVerificationCodeFinishListener {
            override fun onComplete(content: String) {
                // A complete code is sent at once; there is no confirm button.
                submit(content)
            }

            override fun onChange() {
                // Any edit hides the error line that showFail made visible.
                findViewById<TextView>(R.id.tv_2_step_second_error).visibility = View.GONE
            }
        }
    }

    private fun submit(otpCode: String) {
        // presenter is nullable, so with no presenter nothing is sent. tradeAuthorize sends null
        // for an empty trade password, signature or timestamp. In the else branch, each
        // lower-then-upper letter pair gets an underscore before lowercasing, so modifyPhone
        // becomes modify_phone.
        when (process) {
            "login" -> presenter?.login(optMethod, telCode, username, loginPassword, "", "", otpCode, fromSwitch)
            "fastLogin" -> presenter?.fastLogin(optMethod, telCode, username, verifyCode, otpCode, fromSwitch)
            "tradeAuthorize" -> presenter?.tradeAuthorize(tradePassword.ifEmpty { null }, otpCode, signature.ifEmpty { null }, timestamp.ifEmpty { null })
            "changeState" -> presenter?.settingOtp(verify, otpCode)
            "disableTwoStepVerification" -> presenter?.disableTwoStep(loginPassword, otpCode)
            // Turning it on confirms the key made for this uuid.
            "enableTwoStepVerification", "ACHenableTwoStepVerification" -> presenter?.enableTwoStep(verify.ifEmpty { uuid }, otpCode)
            // Account-security changes name their scene in snake case, e.g. modify_login_password.
            else -> presenter?.verifyOtp(process.replace(Regex("([a-z])([A-Z])"), "$1_$2").lowercase(), otpCode)
        }
    }

    /**
     * Ends every successful flow; the optional data carries extras back to the opener.
     */
    private fun finishWithResult(data: Intent? = null) {
        setResult(RESULT_OK, data)
        finish()
    }

    private fun showFail(msg: String, listener: (SignErrorDialog) -> SignErrorDialog.OnSignErrorDialogListener) {
        // Clears the entered code so the user types a fresh one.
        codeView.clear()
        findViewById<TextView>(R.id.tv_2_step_second_error).visibility = View.VISIBLE
        val dialog = SignErrorDialog(this)
        dialog.content = msg
        // The factory receives the dialog, so each listener can act on the dialog it belongs to.
        dialog.listener = listener(dialog)
        dialog.show()
    }

    override fun loginSuccess() = finishWithResult()

    /**
     * Each failure builds its own listener type, and showFail performs the same steps for all of
     * them.
     */
    override fun loginFail(errorCode: Int, msg: String) = showFail(msg) { LoginFailSignErrorListener(it) }

    override fun tradeAuthorizeSuccess(data: OathTradeAccess) {
        // The new trade access is stored in AuthModel before the result is sent.
        AuthModel.updateTradeAccess(data)
        finishWithResult()
    }

    override fun tradeAuthorizeFail(errorCode: Int, msg: String) = showFail(msg) { TradeAuthorizeFailSignErrorListener(it) }

    override fun settingOtpSuccess() = finishWithResult()

    override fun settingOtpFail(errorCode: Int, msg: String) = showFail(msg) { SettingOtpFailSignErrorListener(it) }

    /**
     * Also reports a successful turning off; only turning on goes on to the recovery-key page.
     */
    override fun enableTwoStepSuccess() {
        // For any other process only the result is sent.
        if (process == "enableTwoStepVerification" || process == "ACHenableTwoStepVerification") {
            // The done page gets the name, key, uuid, process and link read from the intent.
            openTwoStepVerificationDoneActivity(this, name, key, uuid, process, link)
        }
        // Runs after the done page is started, so this page leaves the stack behind it.
        finishWithResult()
    }

    override fun enableTwoStepFail(errorCode: Int, msg: String) = showFail(msg) { EnableTwoStepFailSignErrorListener(it) }

    /**
     * As after a code sent by SMS or e-mail: password flows go on to the new password, phone and
     * e-mail changes to the new account.
     */
    override fun verifyOtpSuccess(verifyToken: String) {
        // Any other process opens no page.
        when (process) {
            "modifyLoginPassword", "modifyTradePassword", "resetTradePassword" -> openChangePasswordActivity(this, process, verifyToken)
            "modifyPhone", "modifyEmail" -> openNewAccountActivity(this, process, verifyToken)
        }
        // The token is also returned to the opener under verifyToken, whether or not a page was
        // opened.
        finishWithResult(Intent().putExtra("verifyToken", verifyToken))
    }

    override fun verifyOtpFail(errorCode: Int, msg: String) = showFail(msg) { VerifyOtpFailSignErrorListener(it) }
}
