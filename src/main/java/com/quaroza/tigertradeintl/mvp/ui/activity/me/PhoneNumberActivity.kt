/*
 * Shows the account's phone number or email address, chosen by the "process" intent extra, and
 * lets the user start a change flow or, for an unbound email, start email verification behind a
 * Geetest captcha. initVariables copies the extras into lateinit fields, which initUI reads, so
 * they must be set before the layout is built. Each resume asks the presenter for the current bind
 * state, and sendMsgSuccess writes that state back into the fields and re-runs initUI to redraw.
 * One captcha helper is kept for the screen's life and released in onDestroy.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import android.view.View

import com.geetest.sdk.GT3GeetestUtils
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.JiYanUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.PhoneNumberContract
import com.quaroza.tigertradeintl.mvp.presenter.PhoneNumberPresenter
import com.quaroza.tigertradeintl.mvp.ui.openPasswordActivity
import com.quaroza.tigertradeintl.mvp.ui.openVerifyEmailActivity
import com.quaroza.tigertradeintl.widget.dialog.SignErrorDialog
import kotlinx.android.synthetic.main.activity_phone_number.*

class PhoneNumberActivity : BaseInjectActivity<PhoneNumberPresenter>(), PhoneNumberContract.View {

    // Only the exact value "modifyPhone" selects the phone layout; any other value selects the
    // email layout.
    private lateinit var process: String
    private lateinit var phone: String
    private lateinit var email: String
    // Starts true, so the verify-email row stays hidden when the "bind" extra is absent.
    private var emailBind = true

    private var gt3GeetestUtils: GT3GeetestUtils? = null

    override fun hideLoading() {
        super<PhoneNumberContract.View>.hideLoading()
    }

    override fun showLoading() {
        super<PhoneNumberContract.View>.showLoading()
    }

    override fun initVariables() {
        process = intent.getStringExtra("process")
        phone = intent.getStringExtra("phone")
        email = intent.getStringExtra("email")
        emailBind = intent.getBooleanExtra("bind", true)
    }

    override fun initViews(savedInstanceState: Bundle?) = PhoneNumberActivity@this.run {
        setContentView(R.layout.activity_phone_number)
        initUI()
    }

    private fun initUI() = PhoneNumberActivity@this.run {

        // The null check keeps a single helper across the repeated initUI calls made by
        // sendMsgSuccess.
        if (gt3GeetestUtils == null) gt3GeetestUtils = GT3GeetestUtils(this)

        if (process == "modifyPhone") {
            tv_phone_number_account_mode.text = getString(R.string.me_account_security_phone_number)
            tv_phone_number_account_mode_name.text = getString(R.string.me_account_security_phone_number)
            tv_phone_number_account_show.text = phone
            fl_phone_number_change_phone_number.visibility = View.VISIBLE
            fl_phone_number_change_email.visibility = View.GONE
            fl_phone_number_verify_email.visibility = View.GONE

            // setOnClickListener replaces any earlier listener, so redrawing through initUI does
            // not stack click handlers.
            fl_phone_number_change_phone_number.setOnClickListener {
                openPasswordActivity(this, process)
            }
        } else {
            tv_phone_number_account_mode.text = getString(R.string.me_email_address)
            tv_phone_number_account_mode_name.text = getString(R.string.sign_email_login)
            tv_phone_number_account_show.text = email
            fl_phone_number_change_phone_number.visibility = View.GONE
            fl_phone_number_change_email.visibility = View.VISIBLE
            // The verify row shows only when the email is unbound and the address is non-empty:
            // bind=false with a non-empty email shows it, while bind=false with "" or bind=true
            // hides it.
            if (emailBind) {
                fl_phone_number_verify_email.visibility = View.GONE
            } else {
                if (email != "") {
                    fl_phone_number_verify_email.visibility = View.VISIBLE
                    fl_phone_number_verify_email.setOnClickListener {
                        // The captcha runs first, and only its success passes the four Geetest
                        // values to sendEmailCode; a successful send then arrives at
                        // sendEmailCodeSuccess.
                        JiYanUtil.showJiYanDialog(gt3GeetestUtils!!, object : JiYanUtil.OnJiYanDialogListener {
                            override fun onSuccess(geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String) {
                                getPresenter()?.sendEmailCode("bind_email", null, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId)
                            }
                        })
                    }
                } else {
                    fl_phone_number_verify_email.visibility = View.GONE
                }
            }
            fl_phone_number_change_email.setOnClickListener {
                openPasswordActivity(this, process)
            }
        }

        iv_phone_number_back.setOnClickListener { finish() }

    }

    override fun loadDataOnResume() {
        super.loadDataOnResume()
        // Running this on every resume refreshes the screen after the user returns from a change
        // flow, because the result comes back through sendMsgSuccess.
        getPresenter()?.getAccountBindState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The method name "destory" is used as the library spells it.
        gt3GeetestUtils?.destory()
    }

    // Overwrites all three state fields before initUI runs, so the mode text, row visibility and
    // listeners all reflect the new state.
    override fun sendMsgSuccess(phone: String, email: String, bind: Boolean) = PhoneNumberActivity@this.run {
        this.phone = phone
        this.email = email
        this.emailBind = bind
        initUI()
    }

    override fun sendMsgFail(msg: String) = PhoneNumberActivity@this.run {
        // The dialog's single button only dismisses it; nothing else on the screen changes.
        val dialog = SignErrorDialog(this)
        dialog.setTitle(getString(R.string.sign_error))
        dialog.setContent(msg)
        dialog.setListener(object : SignErrorDialog.OnSignErrorDialogListener {
            override fun clickBtn() {
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    override fun sendEmailCodeSuccess() {
        // Opens the verification screen with the "bindEmail" mode and an empty second argument.
        openVerifyEmailActivity(this, "bindEmail", "")
    }
}
