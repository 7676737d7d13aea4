/*
 * Re-login screen for an account already known from the intent extras: it shows the username, and
 * the country code when there is one, as fixed text and asks only for the password. Text and focus
 * listeners on the password field keep the submit button and the clear and eye icons in step with
 * the input. The submit button hands the credentials to the presenter, which answers through the
 * LoginContract.View callbacks to animate loading, open home, security-verify or two-step screens,
 * or report errors by code. gt3GeetestUtils is shared between loginFail, which replaces it for
 * each captcha prompt, and onDestroy, which releases it.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.animation.Animator
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import com.geetest.sdk.GT3GeetestUtils
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.JiYanUtil
import com.quaroza.tigertradeintl.app.utils.changePwdEdtType
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.LoginContract
import com.quaroza.tigertradeintl.mvp.presenter.LoginPresenter
import com.quaroza.tigertradeintl.mvp.ui.openHomeActivity
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.openSecurityVerifyActivity
import com.quaroza.tigertradeintl.mvp.ui.openSignGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.openTwoStepVerificationSecondActivity
import com.quaroza.tigertradeintl.widget.dialog.SignErrorDialog
import kotlinx.android.synthetic.main.activity_fast_login.*

class FastLoginActivity : BaseInjectActivity<LoginPresenter>(), LoginContract.View {
    // Defaults to "email" when the extra is missing; loginNeedOtp checks for exactly "email" to
    // choose the DBUtil key, and treats any other value as phone.
    private lateinit var optMethod: String
    private lateinit var username: String
    private lateinit var countryCode: String
    // Flipped on each eye tap; its negation is what changePwdEdtType receives, and the eye image
    // is swapped in the same branch.
    private var showPwd = false
    private var needPicCode: Boolean = false
    private var gt3GeetestUtils: GT3GeetestUtils? = null
    // Starts true because initUI requests focus on the password field; validatePhoneAndPwd shows
    // the clear and eye icons only while this is true.
    private var pwdHasFouse = true

    // A missing username or countryCode becomes an empty string. An empty countryCode hides the
    // "+code" label in initUI, and an empty username keeps the submit button disabled, since
    // validatePhoneAndPwd requires it.
    override fun initVariables() {
        username = intent.getStringExtra("username") ?: ""
        optMethod = intent.getStringExtra("optMethod") ?: "email"
        countryCode = intent.getStringExtra("countryCode") ?: ""
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The layout must be set before initUI, because the synthetic view references resolve
        // against the content view.
        setContentView(R.layout.activity_fast_login)

        initUI()
    }

    private fun initUI() {
        iv_fast_login_back.setOnClickListener { onBackPressed() }
        edt_fast_login_pwd.requestFocus()
        // Validation runs after every edit, so the button and icons follow the current text.
        edt_fast_login_pwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                validatePhoneAndPwd()
            }
        })
        // Regaining focus hides any inline error left by a failed login; validation then re-runs
        // so the icons appear or hide with the focus.
        edt_fast_login_pwd.setOnFocusChangeListener { v, hasFocus ->
            pwdHasFouse = hasFocus
            if (hasFocus) tv_fast_login_password_error.visibility = View.GONE
            validatePhoneAndPwd()
        }
        iv_fast_login_edt_clear.setOnClickListener {
            edt_fast_login_pwd.setText("")
        }
        tv_fast_login_forgot_password.setOnClickListener {
            openHtmlActivity(this, AuthModel.getResetPasswordLink())
        }
        fl_fast_login.setOnClickListener {
            val pwd = edt_fast_login_pwd.text.toString()
            // Blank strings fill the captcha positions on this first attempt; the captcha retry in
            // loginFail makes the same call with the four values from the dialog.
            presenter?.login(optMethod, countryCode, username, pwd, "", "", "", "", "", "", true)
        }

        // With countryCode "44" the label reads "+44" beside the username; with an empty code only
        // the username shows.
        if (countryCode.isEmpty()) {
            tv_fast_login_phone_code.visibility = View.GONE
            tv_fast_login_phone.text = username
        } else {
            tv_fast_login_phone_code.visibility = View.VISIBLE
            tv_fast_login_phone_code.text = "+$countryCode"
            tv_fast_login_phone.text = username
        }
        iv_fast_login_eye.setOnClickListener {
            if (showPwd) {
                showPwd = false
                iv_fast_login_eye.setImageResource(R.mipmap.ic_sign_eye_close)
            } else {
                showPwd = true
                iv_fast_login_eye.setImageResource(R.mipmap.ic_sign_eye_open)
            }
            edt_fast_login_pwd.changePwdEdtType(!showPwd)
        }
    }

    // Example: non-empty username, password "a", field focused gives an enabled button at alpha
    // 1.0 with clear and eye shown; losing focus keeps the button enabled but hides both icons; an
    // empty password disables the button at alpha 0.5.
    private fun validatePhoneAndPwd() {
        val pwd = edt_fast_login_pwd.text.toString()

        val isValidatePhoneAndPwd = !TextUtils.isEmpty(username) && !TextUtils.isEmpty(pwd)
        fl_fast_login.isEnabled = isValidatePhoneAndPwd
        if (isValidatePhoneAndPwd) {
            fl_fast_login.alpha = 1.0f
        } else {
            fl_fast_login.alpha = 0.5f
        }

        // This test and the one below are complements, so the clear and eye icons are always shown
        // or hidden together.
        if (!TextUtils.isEmpty(pwd) && pwdHasFouse) {
            iv_fast_login_edt_clear.visibility = View.VISIBLE
        } else {
            iv_fast_login_edt_clear.visibility = View.GONE
        }
        if (TextUtils.isEmpty(pwd) || !pwdHasFouse) {
            iv_fast_login_eye.visibility = View.GONE
        } else {
            iv_fast_login_eye.visibility = View.VISIBLE
        }
    }

    // The arrow animation plays first, and the looping loading view replaces it when the arrow
    // ends or is cancelled. Listeners are cleared before adding one so repeated calls do not stack
    // callbacks, and cleared again inside the callbacks so each listener fires once.
    override fun showLoginLoading() {
        lav_fast_login_arrow.visibility = View.VISIBLE
        iv_fast_login_normal.visibility = View.GONE
        lav_fast_login_loading.visibility = View.GONE
        lav_fast_login_arrow.removeAllAnimatorListeners()
        lav_fast_login_arrow.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                lav_fast_login_arrow.removeAllAnimatorListeners()
                lav_fast_login_loading.visibility = View.VISIBLE
                lav_fast_login_arrow.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animator) {}

            override fun onAnimationCancel(animation: Animator) {
                lav_fast_login_arrow.removeAllAnimatorListeners()
                lav_fast_login_loading.visibility = View.VISIBLE
                lav_fast_login_arrow.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animator) {}
        })
        lav_fast_login_arrow.playAnimation()
    }

    override fun hideLoginLoading() {
        // Clearing listeners first stops a still-running arrow animation from making the loading
        // view visible again after it has been hidden.
        lav_fast_login_arrow.removeAllAnimatorListeners()
        lav_fast_login_arrow.visibility = View.GONE
        iv_fast_login_normal.visibility = View.VISIBLE
        lav_fast_login_loading.visibility = View.GONE
    }

    override fun onPause() {
        super.onPause()
        window.decorView.removeOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> }
    }

    override fun onDestroy() {
        super.onDestroy()
        gt3GeetestUtils?.destory()
    }

    // The sign guide opens only when no user is logged in; the screen finishes in both cases.
    override fun onBackPressed() {
        if (!AuthModel.isUserLogin()) {
            openSignGuideActivity(this)
        }
        finish()
    }

    override fun loginSuccess() {
        openHomeActivity(this)
        ToastUtil.showToast(getCompatString(R.string.me_switch_account_success), true)
    }

    override fun loginFirst() {
        openSecurityVerifyActivity(this, optMethod, username, countryCode, true)
        // Finishing here keeps back navigation from returning to this screen after the security
        // verification.
        finish()
    }

    // Codes 11014 and 11011 start a captcha; 10317, 11064, 11054 and 11055 show fixed text under
    // the password field; any other code shows a dialog with the server message.
    override fun loginFail(errorCode: Int, msg: String, captcha: Boolean) {
        needPicCode = captcha
        when (errorCode) {
            11014, 11011 -> {
                // The password is read once, when the prompt opens, and that value is resubmitted
                // after the captcha even if the field changes meanwhile.
                val pwd = edt_fast_login_pwd.text.toString()

                // A new helper is created for each captcha prompt; the previous one is released
                // first. The field keeps the latest one so that onDestroy can call destory on it.
                gt3GeetestUtils?.destory()
                gt3GeetestUtils = GT3GeetestUtils(this)
                // The non-null assertion holds because the field was assigned on the previous
                // line.
                JiYanUtil.showJiYanDialog(gt3GeetestUtils!!, object : JiYanUtil.OnJiYanDialogListener {
                    override fun onSuccess(
                        geetestChallenge: String,
                        geetestValidate: String,
                        geetestSeccode: String,
                        geetestChallengeId: String
                    ) {
                        presenter?.login(
                            optMethod,
                            countryCode,
                            username,
                            pwd,
                            "",
                            "",
                            geetestChallenge,
                            geetestValidate,
                            geetestSeccode,
                            geetestChallengeId,
                            true
                        )
                    }
                })
            }
            10317 -> {
                tv_fast_login_password_error.visibility = View.VISIBLE
                tv_fast_login_password_error.text = getCompatString(R.string.sign_account_has_been_locked)
            }
            11064 -> {
                tv_fast_login_password_error.visibility = View.VISIBLE
                tv_fast_login_password_error.text = getCompatString(R.string.sign_email_is_not_verified)
            }
            11054 -> {
                tv_fast_login_password_error.visibility = View.VISIBLE
                tv_fast_login_password_error.text = getCompatString(R.string.sign_account_try_in_3_hours)
            }
            11055 -> {
                tv_fast_login_password_error.visibility = View.VISIBLE
                tv_fast_login_password_error.text = getCompatString(R.string.sign_wrong_user_name_or_password)
            }
            else -> {
                val signErrorDialog = SignErrorDialog(this)
                signErrorDialog.setTitle(getCompatString(R.string.sign_error))
                signErrorDialog.setContent(msg)
                // The dialog has no other action; its listener only dismisses it.
                signErrorDialog.setListener { signErrorDialog.dismiss() }
                signErrorDialog.show()
            }
        }
    }

    // Maps codes like loginFail but has no captcha branch, so 11014 and 11011 fall through to the
    // error dialog.
    override fun loginFailMoreThanThree(errorCode: Int, msg: String, captcha: Boolean) {
        needPicCode = captcha
        when (errorCode) {
            10317 -> {
                tv_fast_login_password_error.visibility = View.VISIBLE
                tv_fast_login_password_error.text = getCompatString(R.string.sign_account_has_been_locked)
            }
            11064 -> {
                tv_fast_login_password_error.visibility = View.VISIBLE
                tv_fast_login_password_error.text = getCompatString(R.string.sign_email_is_not_verified)
            }
            11054 -> {
                tv_fast_login_password_error.visibility = View.VISIBLE
                tv_fast_login_password_error.text = getCompatString(R.string.sign_account_try_in_3_hours)
            }
            11055 -> {
                tv_fast_login_password_error.visibility = View.VISIBLE
                tv_fast_login_password_error.text = getCompatString(R.string.sign_wrong_user_name_or_password)
            }
            else -> {
                val signErrorDialog = SignErrorDialog(this)
                signErrorDialog.setTitle(getCompatString(R.string.sign_error))
                signErrorDialog.setContent(msg)
                signErrorDialog.setListener { signErrorDialog.dismiss() }
                signErrorDialog.show()
            }
        }
    }

    override fun loginNeedOtp() {
        val pwd = edt_fast_login_pwd.text.toString()
        // The trailing block is handed to the two-step screen; when it runs it records the
        // username under the email or phone key chosen by optMethod, then opens home and shows the
        // switch-success toast.
        openTwoStepVerificationSecondActivity(this, "login", pwd, username, optMethod, countryCode, fromSwitch = true) {
            if (optMethod == "email") {
                DBUtil.put("SIGN_LAST_LOGIN_IN_EMAIL", username)
            } else {
                DBUtil.put("SIGN_LAST_LOGIN_IN_PHONE", username)
            }
            openHomeActivity(this)
            ToastUtil.showToast(getCompatString(R.string.me_switch_account_success), true)
        }
    }
}
