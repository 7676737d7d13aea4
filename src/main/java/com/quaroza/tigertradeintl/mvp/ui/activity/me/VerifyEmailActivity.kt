/*
 * Runs the screen where the user types a verification code, received by email or SMS, before
 * changing a password, phone number or email address or binding an email. initVariables reads the
 * "process" and "mode" extras, which initUI and checkSuccess both depend on. initViews inflates
 * the layout and calls initUI, which wires the send control, its countdown listener, the voice
 * link and the code-entry listener for the chosen process. The presenter answers through the View
 * contract: getSuccess fills in the contact details for the hint, the send and check callbacks
 * update the screen, and checkSuccess opens the next screen and closes this one.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.geetest.sdk.GT3GeetestUtils
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.VerifyEmailContract
import com.quaroza.tigertradeintl.mvp.presenter.VerifyEmailPresenter
import com.quaroza.tigertradeintl.mvp.ui.openChangeAccountDoneActivity
import com.quaroza.tigertradeintl.mvp.ui.openChangePasswordActivity
import com.quaroza.tigertradeintl.mvp.ui.openNewAccountActivity
import com.quaroza.tigertradeintl.widget.CountTextView
import com.quaroza.tigertradeintl.widget.OnVerificationCodeFinishListener
import com.quaroza.tigertradeintl.widget.dialog.SignErrorDialog
import kotlinx.android.synthetic.main.activity_verify_email.*

class VerifyEmailActivity : BaseInjectActivity<VerifyEmailPresenter>(), VerifyEmailContract.View {

    // Both contact fields are assigned only in getSuccess and read only in updateUI, which
    // getSuccess calls after assigning them. Reading either one earlier throws, because a lateinit
    // property has no value until it is assigned.
    private lateinit var emailAddress: String
    private lateinit var phoneNumber: String

    // Holds the "process" extra. It selects the branch in initUI and the next screen in
    // checkSuccess. initUI handles "bindEmail", "resetTradePassword", "modifyLoginPassword",
    // "modifyTradePassword", "modifyPhone" and "modifyEmail".
    private lateinit var process: String
    // Holds the "mode" extra, matched against "SMSVerification" and "EmailVerification". With any
    // other value the SMS label and the title are left as they are, and a finished code sends no
    // check for any process except bindEmail.
    internal lateinit var mode: String

    // Created in initUI and destroyed in onDestroy. It is nullable so that onDestroy can skip it
    // if initUI never ran. Internal visibility makes it reachable anywhere in the same module.
    internal var gt3GeetestUtils: GT3GeetestUtils? = null


    // Must run before initViews, because initUI reads both fields. A missing extra cannot be
    // stored in these non-null String properties.
    override fun initVariables() {
        process = intent.getStringExtra("process")
        mode = intent.getStringExtra("mode")
    }

    // The layout has to be inflated before initUI runs, since every synthetic view accessor it
    // uses looks up views in this layout.
    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_verify_email)

        initUI()

        // Show the keyboard once the main looper is idle; run only once
        Looper.myQueue().addIdleHandler { tv_verify_email_verify_code.showKeyboard();false }
    }

    private fun initUI() {
        // The countdown starts as soon as the screen opens, before any send click and before any
        // listener is attached by the process branches below.
        tv_verify_email_send.startCount()

        // Only one of the two hint views is shown at a time: the _zh view when the app language is
        // exactly "zh_CN", otherwise the other view. Both receive the same resend-after string.
        if (LanguageUtil.getAppLanguage() == "zh_CN") {
            (tv_verify_email_resent_after_zh as TextView).visibility = View.VISIBLE
            (tv_verify_email_resent_after as TextView).visibility = View.GONE
            tv_verify_email_resent_after_zh.text = getString(R.string.sign_resend_after)
        } else {
            tv_verify_email_resent_after_zh.visibility = View.GONE
            tv_verify_email_resent_after.visibility = View.VISIBLE
            tv_verify_email_resent_after.text = getString(R.string.sign_resend_after)
        }

        // Bound to this activity as its context. onDestroy calls destory on it.
        gt3GeetestUtils = GT3GeetestUtils(this)

        // Requests the account's phone and email. The reply arrives in getSuccess, which fills the
        // hint text, or in getFail, which shows a dialog. Until getSuccess runs, the hint text
        // stays unset.
        presenter?.getAccountBindState()

        // Each branch sets the title and attaches its own send click listener, countdown listener
        // and code-entry listener. A process value matching no branch leaves all three unset, so
        // only the back button below gets wired.
        when (process) {
            "bindEmail" -> {
                // The bindEmail branch never touches the SMS label or the voice link, and its code
                // handler ignores mode.
                tv_verify_email_verify_mode.text = getString(R.string.me_verify_email_address)

                tv_verify_email_send.setOnClickListener(BindEmailClickListener(this))
                // While the countdown runs, enable is false and the language-specific resend-after
                // hint is shown. When enable becomes true, the can-not-receive text always goes
                // into the non-_zh view, even for "zh_CN".
                tv_verify_email_send.setListener(object : CountTextView.OnCountTextViewListener {
                    override fun onEnable(enable: Boolean) {
                        // Returns early if the synthetic lookup of the send view yields null. The
                        // view updates below would otherwise fail on a missing view.
                        if (tv_verify_email_send == null) return
                        if (enable) {
                            tv_verify_email_resent_after_zh.visibility = View.GONE
                            tv_verify_email_resent_after.visibility = View.VISIBLE
                            tv_verify_email_resent_after.text = getString(R.string.sign_can_not_receive_a_code)
                        } else {
                            if (LanguageUtil.getAppLanguage() == "zh_CN") {
                                tv_verify_email_resent_after_zh.visibility = View.VISIBLE
                                tv_verify_email_resent_after.visibility = View.GONE
                                tv_verify_email_resent_after_zh.text = getString(R.string.sign_resend_after)
                            } else {
                                tv_verify_email_resent_after_zh.visibility = View.GONE
                                tv_verify_email_resent_after.visibility = View.VISIBLE
                                tv_verify_email_resent_after.text = getString(R.string.sign_resend_after)
                            }
                        }
                    }
                })

                tv_verify_email_verify_code.setOnCodeFinishListener(object : OnVerificationCodeFinishListener {
                    override fun onComplete(content: String) {
                        // Passes the completed code with null as the first argument. checkSuccess
                        // has a bindEmail branch for the success reply, and checkFail clears the
                        // input.
                        presenter?.bindEmail(null, content)
                    }

                    override fun onChange() {
                        // Hides the error shown by checkFail as soon as the user edits the code
                        // again.
                        tv_verify_email_error.visibility = View.GONE
                    }
                })
            }

            "resetTradePassword" -> {
                // Both modes set the same title. Only the visibility of the SMS label depends on
                // mode.
                when (mode) {
                    "SMSVerification" -> {
                        tv_verify_email_sms.visibility = View.VISIBLE
                        tv_verify_email_verify_mode.text = getString(R.string.me_reset_transaction_password)
                    }

                    "EmailVerification" -> {
                        tv_verify_email_sms.visibility = View.GONE
                        tv_verify_email_verify_mode.text = getString(R.string.me_reset_transaction_password)
                    }
                }

                // The send click listener is constructed with this activity, so it can reach the
                // internal mode and gt3GeetestUtils fields.
                tv_verify_email_send.setOnClickListener(ResetTradePasswordClickListener(this))
                tv_verify_email_send.setListener(object : CountTextView.OnCountTextViewListener {
                    override fun onEnable(enable: Boolean) {
                        if (tv_verify_email_send == null) return
                        // The voice option is offered only in SMS mode and only once the countdown
                        // has re-enabled the send control. For example, with mode
                        // "EmailVerification" and enable true, the voice row is hidden and
                        // disabled. With mode "SMSVerification" and enable false, it is hidden as
                        // well.
                        if (enable && mode == "SMSVerification") {
                            ll_verify_email_via_voice.visibility = View.VISIBLE
                            tv_verify_email_via_voice.isEnabled = true
                        } else {
                            ll_verify_email_via_voice.visibility = View.GONE
                            tv_verify_email_via_voice.isEnabled = false
                        }

                        // This hint logic is identical to the bindEmail branch and sits after the
                        // voice-row update.
                        if (enable) {
                            tv_verify_email_resent_after_zh.visibility = View.GONE
                            tv_verify_email_resent_after.visibility = View.VISIBLE
                            tv_verify_email_resent_after.text = getString(R.string.sign_can_not_receive_a_code)
                        } else {
                            if (LanguageUtil.getAppLanguage() == "zh_CN") {
                                tv_verify_email_resent_after_zh.visibility = View.VISIBLE
                                tv_verify_email_resent_after.visibility = View.GONE
                                tv_verify_email_resent_after_zh.text = getString(R.string.sign_resend_after)
                            } else {
                                tv_verify_email_resent_after_zh.visibility = View.GONE
                                tv_verify_email_resent_after.visibility = View.VISIBLE
                                tv_verify_email_resent_after.text = getString(R.string.sign_resend_after)
                            }
                        }
                    }
                })

                // The voice view gets its own listener class, separate from the send listener.
                tv_verify_email_via_voice.setOnClickListener(ResetTradePasswordPhoneClickListener(this))

                tv_verify_email_verify_code.setOnCodeFinishListener(object : OnVerificationCodeFinishListener {
                    override fun onComplete(content: String) {
                        // Routes the finished code to the phone or the email check, tagged
                        // "reset_trade_password". Only the two known mode values trigger a check.
                        when (mode) {
                            "SMSVerification" -> presenter?.checkPhoneCode("reset_trade_password", null, null, content)
                            "EmailVerification" -> presenter?.checkEmailCode("reset_trade_password", null, null, content)
                        }
                    }

                    override fun onChange() {
                        // Clears the error view when the code changes.
                        tv_verify_email_error.visibility = View.GONE
                    }
                })
            }

            "modifyLoginPassword" -> {
                // Same layout as the reset branch, with the change-login-password title.
                when (mode) {
                    "SMSVerification" -> {
                        tv_verify_email_sms.visibility = View.VISIBLE
                        tv_verify_email_verify_mode.text = getString(R.string.me_change_login_password)
                    }

                    "EmailVerification" -> {
                        tv_verify_email_sms.visibility = View.GONE
                        tv_verify_email_verify_mode.text = getString(R.string.me_change_login_password)
                    }
                }

                // Uses the login-password send listener. The countdown handling below repeats the
                // reset branch.
                tv_verify_email_send.setOnClickListener(ModifyLoginPasswordClickListener(this))
                tv_verify_email_send.setListener(object : CountTextView.OnCountTextViewListener {
                    override fun onEnable(enable: Boolean) {
                        if (tv_verify_email_send == null) return
                        // The voice row is visible and enabled only when SMS mode and enable are
                        // both true.
                        if (enable && mode == "SMSVerification") {
                            ll_verify_email_via_voice.visibility = View.VISIBLE
                            tv_verify_email_via_voice.isEnabled = true
                        } else {
                            ll_verify_email_via_voice.visibility = View.GONE
                            tv_verify_email_via_voice.isEnabled = false
                        }

                        if (enable) {
                            tv_verify_email_resent_after_zh.visibility = View.GONE
                            tv_verify_email_resent_after.visibility = View.VISIBLE
                            tv_verify_email_resent_after.text = getString(R.string.sign_can_not_receive_a_code)
                        } else {
                            if (LanguageUtil.getAppLanguage() == "zh_CN") {
                                tv_verify_email_resent_after_zh.visibility = View.VISIBLE
                                tv_verify_email_resent_after.visibility = View.GONE
                                tv_verify_email_resent_after_zh.text = getString(R.string.sign_resend_after)
                            } else {
                                tv_verify_email_resent_after_zh.visibility = View.GONE
                                tv_verify_email_resent_after.visibility = View.VISIBLE
                                tv_verify_email_resent_after.text = getString(R.string.sign_resend_after)
                            }
                        }
                    }
                })

                // The voice view gets the login-password phone listener class.
                tv_verify_email_via_voice.setOnClickListener(ModifyLoginPasswordPhoneClickListener(this))

                tv_verify_email_verify_code.setOnCodeFinishListener(object : OnVerificationCodeFinishListener {
                    override fun onComplete(content: String) {
                        // Checks the code with the "modify_login_password" tag, through the phone
                        // or email check depending on mode.
                        when (mode) {
                            "SMSVerification" -> presenter?.checkPhoneCode("modify_login_password", null, null, content)
                            "EmailVerification" -> presenter?.checkEmailCode("modify_login_password", null, null, content)
                        }
                    }

                    override fun onChange() {
                        tv_verify_email_error.visibility = View.GONE
                    }
                })
            }

            "modifyTradePassword" -> {
                // Same layout as the other password branches, with the change-transaction-password
                // title.
                when (mode) {
                    "SMSVerification" -> {
                        tv_verify_email_sms.visibility = View.VISIBLE
                        tv_verify_email_verify_mode.text = getString(R.string.me_change_transaction_password)
                    }

                    "EmailVerification" -> {
                        tv_verify_email_sms.visibility = View.GONE
                        tv_verify_email_verify_mode.text = getString(R.string.me_change_transaction_password)
                    }
                }

                tv_verify_email_send.setOnClickListener(ModifyTradePasswordClickListener(this))
                tv_verify_email_send.setListener(object : CountTextView.OnCountTextViewListener {
                    override fun onEnable(enable: Boolean) {
                        if (tv_verify_email_send == null) return
                        // The voice row toggles exactly as in the other password branches.
                        if (enable && mode == "SMSVerification") {
                            ll_verify_email_via_voice.visibility = View.VISIBLE
                            tv_verify_email_via_voice.isEnabled = true
                        } else {
                            ll_verify_email_via_voice.visibility = View.GONE
                            tv_verify_email_via_voice.isEnabled = false
                        }

                        if (enable) {
                            tv_verify_email_resent_after_zh.visibility = View.GONE
                            tv_verify_email_resent_after.visibility = View.VISIBLE
                            tv_verify_email_resent_after.text = getString(R.string.sign_can_not_receive_a_code)
                        } else {
                            if (LanguageUtil.getAppLanguage() == "zh_CN") {
                                tv_verify_email_resent_after_zh.visibility = View.VISIBLE
                                tv_verify_email_resent_after.visibility = View.GONE
                                tv_verify_email_resent_after_zh.text = getString(R.string.sign_resend_after)
                            } else {
                                tv_verify_email_resent_after_zh.visibility = View.GONE
                                tv_verify_email_resent_after.visibility = View.VISIBLE
                                tv_verify_email_resent_after.text = getString(R.string.sign_resend_after)
                            }
                        }
                    }
                })

                // The voice view gets the trade-password phone listener class.
                tv_verify_email_via_voice.setOnClickListener(ModifyTradePasswordPhoneClickListener(this))

                tv_verify_email_verify_code.setOnCodeFinishListener(object : OnVerificationCodeFinishListener {
                    override fun onComplete(content: String) {
                        // Checks the code with the "modify_trade_password" tag.
                        when (mode) {
                            "SMSVerification" -> presenter?.checkPhoneCode("modify_trade_password", null, null, content)
                            "EmailVerification" -> presenter?.checkEmailCode("modify_trade_password", null, null, content)
                        }
                    }

                    override fun onChange() {
                        tv_verify_email_error.visibility = View.GONE
                    }
                })
            }

            "modifyPhone" -> {
                // Same title for both modes. The SMS label is shown only in SMS mode.
                when (mode) {
                    "SMSVerification" -> {
                        tv_verify_email_sms.visibility = View.VISIBLE
                        tv_verify_email_verify_mode.text = getString(R.string.me_change_phone_number)
                    }

                    "EmailVerification" -> {
                        tv_verify_email_sms.visibility = View.GONE
                        tv_verify_email_verify_mode.text = getString(R.string.me_change_phone_number)
                    }
                }

                // The send view uses ModifyPhoneClickListener with one argument.
                tv_verify_email_send.setOnClickListener(ModifyPhoneClickListener(this))
                tv_verify_email_send.setListener(object : CountTextView.OnCountTextViewListener {
                    override fun onEnable(enable: Boolean) {
                        if (tv_verify_email_send == null) return
                        // The voice row toggles on the same SMS-mode and enable condition as the
                        // other branches.
                        if (enable && mode == "SMSVerification") {
                            ll_verify_email_via_voice.visibility = View.VISIBLE
                            tv_verify_email_via_voice.isEnabled = true
                        } else {
                            ll_verify_email_via_voice.visibility = View.GONE
                            tv_verify_email_via_voice.isEnabled = false
                        }

                        if (enable) {
                            tv_verify_email_resent_after_zh.visibility = View.GONE
                            tv_verify_email_resent_after.visibility = View.VISIBLE
                            tv_verify_email_resent_after.text = getString(R.string.sign_can_not_receive_a_code)
                        } else {
                            if (LanguageUtil.getAppLanguage() == "zh_CN") {
                                tv_verify_email_resent_after_zh.visibility = View.VISIBLE
                                tv_verify_email_resent_after.visibility = View.GONE
                                tv_verify_email_resent_after_zh.text = getString(R.string.sign_resend_after)
                            } else {
                                tv_verify_email_resent_after_zh.visibility = View.GONE
                                tv_verify_email_resent_after.visibility = View.VISIBLE
                                tv_verify_email_resent_after.text = getString(R.string.sign_resend_after)
                            }
                        }
                    }
                })

                // Unlike the other branches, the voice view reuses the send listener's class,
                // constructed with an extra true argument, instead of a separate phone listener
                // class.
                tv_verify_email_via_voice.setOnClickListener(ModifyPhoneClickListener(this, true))

                tv_verify_email_verify_code.setOnCodeFinishListener(object : OnVerificationCodeFinishListener {
                    override fun onComplete(content: String) {
                        // Checks the code with the "modify_phone" tag.
                        when (mode) {
                            "SMSVerification" -> presenter?.checkPhoneCode("modify_phone", null, null, content)
                            "EmailVerification" -> presenter?.checkEmailCode("modify_phone", null, null, content)
                        }
                    }

                    override fun onChange() {
                        tv_verify_email_error.visibility = View.GONE
                    }
                })
            }

            "modifyEmail" -> {
                // Same title for both modes, with the change-email-address text.
                when (mode) {
                    "SMSVerification" -> {
                        tv_verify_email_sms.visibility = View.VISIBLE
                        tv_verify_email_verify_mode.text = getString(R.string.me_change_email_address)
                    }

                    "EmailVerification" -> {
                        tv_verify_email_sms.visibility = View.GONE
                        tv_verify_email_verify_mode.text = getString(R.string.me_change_email_address)
                    }
                }

                // The send view uses the email-change listener class.
                tv_verify_email_send.setOnClickListener(ModifyEmailClickListener(this))
                tv_verify_email_send.setListener(object : CountTextView.OnCountTextViewListener {
                    override fun onEnable(enable: Boolean) {
                        if (tv_verify_email_send == null) return
                        // The voice row toggles on the same condition as the other branches.
                        if (enable && mode == "SMSVerification") {
                            ll_verify_email_via_voice.visibility = View.VISIBLE
                            tv_verify_email_via_voice.isEnabled = true
                        } else {
                            ll_verify_email_via_voice.visibility = View.GONE
                            tv_verify_email_via_voice.isEnabled = false
                        }

                        if (enable) {
                            tv_verify_email_resent_after_zh.visibility = View.GONE
                            tv_verify_email_resent_after.visibility = View.VISIBLE
                            tv_verify_email_resent_after.text = getString(R.string.sign_can_not_receive_a_code)
                        } else {
                            if (LanguageUtil.getAppLanguage() == "zh_CN") {
                                tv_verify_email_resent_after_zh.visibility = View.VISIBLE
                                tv_verify_email_resent_after.visibility = View.GONE
                                tv_verify_email_resent_after_zh.text = getString(R.string.sign_resend_after)
                            } else {
                                tv_verify_email_resent_after_zh.visibility = View.GONE
                                tv_verify_email_resent_after.visibility = View.VISIBLE
                                tv_verify_email_resent_after.text = getString(R.string.sign_resend_after)
                            }
                        }
                    }
                })

                // The voice view gets the email-change phone listener class.
                tv_verify_email_via_voice.setOnClickListener(ModifyEmailPhoneClickListener(this))

                tv_verify_email_verify_code.setOnCodeFinishListener(object : OnVerificationCodeFinishListener {
                    override fun onComplete(content: String) {
                        // Checks the code with the "modify_email" tag.
                        when (mode) {
                            "SMSVerification" -> presenter?.checkPhoneCode("modify_email", null, null, content)
                            "EmailVerification" -> presenter?.checkEmailCode("modify_email", null, null, content)
                        }
                    }

                    override fun onChange() {
                        tv_verify_email_error.visibility = View.GONE
                    }
                })
            }
        }

        // Back only closes the screen. No presenter call is made.
        iv_verify_email_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
    }

    // First picks the destination from mode, then lets bindEmail override it. For example, with
    // process "bindEmail" and mode "SMSVerification", the phone number is written first and then
    // replaced by the email. Swapping the two steps would show the phone number for bindEmail.
    private fun updateUI() {
        when (mode) {
            "SMSVerification" -> {
                tv_verify_email_change_account_tips.text = getString(R.string.me_verify_code_to) + " " + phoneNumber
            }
            "EmailVerification" -> {
                tv_verify_email_change_account_tips.text = getString(R.string.me_verify_code_to) + " " + emailAddress
            }
        }

        if (process == "bindEmail") {
            tv_verify_email_change_account_tips.text =
                    getString(R.string.me_verify_code_to) + " " + emailAddress
        }
    }

    // Releases the Geetest helper if initUI created it, and releases the countdown on the send
    // view.
    override fun onDestroy() {
        super.onDestroy()

        if (gt3GeetestUtils != null) {
            gt3GeetestUtils!!.destory()
        }

        tv_verify_email_send.release()
    }

    // The dialog button only dismisses it. The screen stays open and the countdown is not
    // restarted.
    override fun sendMsgFail(msg: String) {
        // A new dialog is built on every call. The msg text from the presenter is shown as its
        // content.
        val signErrorDialog = SignErrorDialog(this)
        signErrorDialog.setTitle(getString(R.string.sign_error))
        signErrorDialog.setContent(msg)
        signErrorDialog.setListener(object : SignErrorDialog.OnSignErrorDialogListener {
            override fun clickBtn() {
                signErrorDialog.dismiss()
            }
        })
        signErrorDialog.show()
    }

    override fun sendMsgSuccess() {
        // Shows the send-success toast from a string resource.
        ToastUtil.showToast(R.string.sign_send_verification_success)

        // Restarts the countdown after each successful send. The same countdown listener from
        // initUI then drives the hint and voice-row state again.
        tv_verify_email_send.startCount()
    }

    // The msg text is ignored. The entered code is cleared and a fixed error view is shown, which
    // onChange hides on the next edit.
    override fun checkFail(msg: String) {
        tv_verify_email_verify_code.clear()
        tv_verify_email_error.visibility = View.VISIBLE
    }

    // Every branch finishes this screen, so going back from the next screen does not return here.
    // Any process value not listed also just finishes.
    override fun checkSuccess(verifyToken: String) {
        when (process) {
            "modifyLoginPassword", "modifyTradePassword", "resetTradePassword" -> {
                // The verify token is handed to the password screen together with process, so that
                // screen can tell which password flow it belongs to.
                openChangePasswordActivity(this, process, verifyToken)
                finish()
            }

            "modifyPhone", "modifyEmail" -> {
                // Phone and email changes continue on the new-account screen, carrying the token.
                openNewAccountActivity(this, process, verifyToken)
                finish()
            }

            "bindEmail" -> {
                // bindEmail shows a confirmation toast and passes an empty token to the done
                // screen, since no further step here needs one.
                ToastUtil.showToast(getString(R.string.me_email_verified))
                openChangeAccountDoneActivity(this, process, "")

                finish()
            }

            else -> finish()
        }
    }

    // Same dialog as sendMsgFail. Its button only dismisses.
    override fun getFail(msg: String) {
        // A separate dialog instance is built on every call, just as in sendMsgFail.
        val signErrorDialog = SignErrorDialog(this)
        signErrorDialog.setTitle(getString(R.string.sign_error))
        signErrorDialog.setContent(msg)
        signErrorDialog.setListener(object : SignErrorDialog.OnSignErrorDialogListener {
            override fun clickBtn() {
                signErrorDialog.dismiss()
            }
        })
        signErrorDialog.show()
    }

    // Both fields are assigned before updateUI is called, because updateUI reads these lateinit
    // properties.
    override fun getSuccess(phone: String, email: String) {
        phoneNumber = phone
        emailAddress = email

        updateUI()
    }
}
