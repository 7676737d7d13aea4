/*
 * Drives the sign-in screen, where a user logs in with either an email or a phone number plus
 * country code, and a password. The input mode, the last country code and the last username for
 * each mode are read from and written to DBUtil, so the form is prefilled on the next visit. Field
 * listeners keep the login button, clear icons and error texts in step with what is typed and
 * which field has focus. The login button validates the form, saves the entered values and calls
 * the presenter. The presenter then reports back through one of the LoginContract.View callbacks:
 * success, account verification, OTP, or failure, where failure may trigger a Geetest captcha
 * retry.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.animation.Animator
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.Lifecycle

import com.geetest.sdk.GT3GeetestUtils
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.BranchEvent
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.BranchModel
import com.quaroza.tigertradeintl.app.model.NetworkModel
import com.quaroza.tigertradeintl.app.utils.JiYanUtil
import com.quaroza.tigertradeintl.app.utils.RegexUtil
import com.quaroza.tigertradeintl.app.utils.changePwdEdtType
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.CountryCode
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.LoginContract
import com.quaroza.tigertradeintl.mvp.presenter.LoginPresenter
import com.quaroza.tigertradeintl.mvp.ui.openCountryRegionActivity
import com.quaroza.tigertradeintl.mvp.ui.openDomainSettingActivity
import com.quaroza.tigertradeintl.mvp.ui.openHomeActivity
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.openSecurityVerifyActivity
import com.quaroza.tigertradeintl.mvp.ui.openSignGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.openTwoStepVerificationSecondActivity
import com.quaroza.tigertradeintl.widget.dialog.SignErrorDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseInjectActivity<LoginPresenter>(), LoginContract.View {

    // 是否开启图形验证码
    var needPicCode = false

    // Starts as the stored SIGN_LAST_COUNTRY_CODE value, or USA_COUNTRY_CODE when that value does
    // not parse. It is replaced when a country is picked, and its tel_code is sent with every
    // login request.
    lateinit var countryCode: CountryCode//手机号+区号
    // Comes from the "fromSwitch" intent extra. When true, it forces email mode, makes
    // updateInputStatus blank both fields instead of prefilling them, and adds a success toast
    // after login.
    var fromSwitch = false
    // Drives the eye toggle: when true, the password is shown as plain text.
    private var showPwd = false //默认不显示密码

    // Focus flags read by validatePhoneAndPwd to decide whether the clear and eye icons show.
    // Gaining focus in one field sets the other field's flag to false, so only the focused field's
    // icons appear.
    private var usernameHasFouse = true//默认用户名获取焦点
    private var pwdHasFouse = true//默认需要密码需要焦点


    // Set once in initVariables from the "username" intent extra, or "" when the extra is absent.
    private lateinit var username: String //传入的用户名

    // Either "email" or "phone". It decides the validation rules, which DBUtil key a username is
    // stored under, and the first argument of every login call.
    var optMethod = "email"  //初始化时是邮箱

    // Holds only the captcha instance from the latest failure that asked for one. It is released
    // before being replaced, and again in onDestroy.
    var gt3GeetestUtils: GT3GeetestUtils? = null

    // Built in initUI, added to the window's decor view in onResume and removed in onPause, so at
    // most one registration is live at a time.
    private lateinit var layoutChangeListener: View.OnLayoutChangeListener

    // The qualified super call picks LoginContract.View's implementation over the base activity's.
    override fun hideLoading() {
        super<LoginContract.View>.hideLoading()
    }

    override fun showLoading() {
        super<LoginContract.View>.showLoading()
    }

    // Works out the starting state in priority order. The stored mode applies first, then the mode
    // passed with a username, and fromSwitch overrides both with email. For example, stored
    // "phone", username extra "x" and optMethod extra "email", with fromSwitch false, ends as
    // "email".
    override fun initVariables() {
        //获取上次的状态
        DBUtil.getString("SIGN_LAST_OPT_METHOD").takeIf {
            // An empty stored value keeps the "email" default.
            it.isNotEmpty()
        }?.apply { optMethod = this }

        countryCode =
            GsonHelper.fromJson(DBUtil.getString("SIGN_LAST_COUNTRY_CODE"), CountryCode::class.java)
                ?: CountryCode.USA_COUNTRY_CODE

        //获取传过来的默认用户名，和上次状态不同，以传过来的状态为主
        username = intent.getStringExtra("username") ?: ""
        // The optMethod extra is read only when a username was passed; when it is missing, the
        // mode falls back to email.
        if (username != "") {
            optMethod = intent.getStringExtra("optMethod") ?: "email"
        }

        fromSwitch = intent.getBooleanExtra("fromSwitch", false)
        if (fromSwitch) {
            optMethod = "email"
        }
    }

    // The order matters here. updateInputStatus may clear the username field or fill it with the
    // stored name, so the passed username is written after it and wins.
    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_login)
        initUI()
        updateInputStatus()
        if (username != "") {
            edt_login_username.setText(username)
        }
        // Sets up the domain label; loadDataOnResume repeats this call.
        updateDomainConfig()
    }

    // Wires every view listener once. None of these listeners run until the user acts, except the
    // text watchers, which also fire on programmatic setText calls.
    private fun initUI() {
        //Eazy键盘adjust pan后的代码
        var show = false   //是否显示过键盘
        // Watches the bottom edge of the decor view. If the bottom drops below 1000 while `show`
        // is false, the back icon is hidden and the login button moves up 100. If it rises above
        // 1000 while `show` is true, both changes are undone. The `show` flag stops the shift from
        // being applied twice, so for example two layouts at 900 move the button only once.
        layoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, bottom,
                                                     _, _, _, _ ->
            val currentBottom = bottom.toInt()
            iv_login_back?.let {
                if (!show && currentBottom < 1000) {
                    show = true
                    it.visibility = View.GONE
                    fl_login.y -= 100
                } else if (show && currentBottom > 1000) {
                    show = false
                    it.visibility = View.VISIBLE
                    fl_login.y += 100
                }
            }

        }

        // Switching mode saves the new mode right away, so a later launch starts in it.
        // updateInputStatus then refills the fields from that mode's stored username.
        tv_login_switch.setOnClickListener {
            optMethod = if (optMethod == "email") "phone"
            else "email"
            //保存方式
            DBUtil.put(
                "SIGN_LAST_OPT_METHOD",
                optMethod
            )
            //更新UI
            updateInputStatus()
        }

        if (username != "") {
            edt_login_username.setText(username)
        }

        iv_login_back.setOnClickListener {
            onBackPressed()
        }

        // Fires for user typing and for setText calls made by updateInputStatus and the clear
        // icons.
        edt_login_username.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                validatePhoneAndPwd()
                // Resetting needPicCode ties any earlier captcha demand to the old username only.
                needPicCode = false //用户名更改是需要重新拉取验证码
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        edt_login_pwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                validatePhoneAndPwd()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        // When the field loses focus, the username is validated so an error can appear. When it
        // gains focus, the error is hidden and the password flag is cleared. Both paths then
        // refresh the button and icons.
        edt_login_username.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            usernameHasFouse = hasFocus
            if (!hasFocus) {
                vi_login_divider.setBackgroundResource(R.drawable.edt_underline_unselected)
                validateUserName()
            } else {
                vi_login_divider.setBackgroundResource(R.drawable.edt_underline_selected)
                pwdHasFouse = false
                tv_login_username_error.visibility = View.GONE
            }
            validatePhoneAndPwd()
        }

        // Unlike the username field, the password field is not checked when it loses focus; an
        // empty password is reported only by the login button.
        edt_login_pwd.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            pwdHasFouse = hasFocus
            if (hasFocus) {
                usernameHasFouse = false
                tv_login_password_error.visibility = View.GONE
            }
            validatePhoneAndPwd()
        }

        iv_login_phone_clear.setOnClickListener {
            edt_login_username.setText("")
        }

        iv_login_edt_clear.setOnClickListener {
            edt_login_pwd.setText("")
        }
        // showPwd flips, and the field's type is set to masked when showPwd is false, via the
        // changePwdEdtType extension.
        iv_login_eye.setOnClickListener {
            if (showPwd) {
                showPwd = false
                iv_login_eye.setImageResource(R.mipmap.ic_sign_eye_close)
            } else {
                showPwd = true
                iv_login_eye.setImageResource(R.mipmap.ic_sign_eye_open)
            }

            edt_login_pwd.changePwdEdtType(!showPwd)
        }

        //忘记密码
        tv_login_forgot_password.setOnClickListener {
            // The reset link comes from AuthModel and opens in the in-app HTML page.
            openHtmlActivity(this, AuthModel.getResetPasswordLink())
        }

        // Checks run in order: username first, then a non-empty password. The first failure
        // focuses its field and stops the click. The username and country code are saved before
        // the request, so they persist even if the login then fails.
        fl_login.setOnClickListener {
            //验证用户名
            if (!validateUserName()) {
                edt_login_username.requestFocus()
                return@setOnClickListener
            }

            //验证密码
            val pwd = edt_login_pwd.text.toString()
            // Here the error shows even though the field is about to take focus. This differs from
            // validateUserName, which shows errors only when the field lacks focus.
            if (TextUtils.isEmpty(pwd)) {
                tv_login_password_error.run {
                    visibility = View.VISIBLE
                    text = getString(R.string.sign_password_empty_tips)
                }
                edt_login_pwd.requestFocus()
                return@setOnClickListener
            }

            val optName = if (optMethod == "email") {
                "SIGN_LAST_LOGIN_IN_EMAIL"
            } else {
                "SIGN_LAST_LOGIN_IN_PHONE"
            }
            //验证通过，调用登录接口
            //记录上次登录的用户名
            DBUtil.put(optName, edt_login_username.text.toString())
            // Saves "" if serialization returns null; initVariables then falls back to
            // USA_COUNTRY_CODE when that string does not parse.
            DBUtil.put("SIGN_LAST_COUNTRY_CODE", GsonHelper.toJson(countryCode) ?: "")
            //输入有效的数据就登录
            presenter?.login(
                optMethod,
                countryCode.tel_code.toString(),
                edt_login_username.text.toString(),
                edt_login_pwd.text.toString(),
                "",
                "",
                "",
                "",
                "",
                "",
                fromSwitch
            )
        }
    }

    //登录按钮加载动画：箭头动画结束或取消后，隐藏箭头并显示转圈动画
    override fun showLoginLoading() {
        // Shows the arrow animation and hides the idle icon. Clearing old listeners first means
        // repeated calls never stack up several end handlers.
        lav_login_arrow.visibility = View.VISIBLE
        iv_login_normal.visibility = View.GONE
        lav_login_loading.visibility = View.GONE
        lav_login_arrow.removeAllAnimatorListeners()

        lav_login_arrow.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // Whether the arrow ends or is cancelled, the result is the same: it gives way to the
            // looping loading view and removes its own listener.
            override fun onAnimationEnd(animation: Animator?) {
                lav_login_arrow.removeAllAnimatorListeners()
                lav_login_loading.visibility = View.VISIBLE
                lav_login_arrow.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator?) {
                lav_login_arrow.removeAllAnimatorListeners()
                lav_login_loading.visibility = View.VISIBLE
                lav_login_arrow.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        lav_login_arrow.playAnimation()
    }

    // Removing the listener first stops an arrow animation that is still running from bringing the
    // loading view back after this reset.
    override fun hideLoginLoading() {
        lav_login_arrow.removeAllAnimatorListeners()
        lav_login_arrow.visibility = View.GONE
        iv_login_normal.visibility = View.VISIBLE
        lav_login_loading.visibility = View.GONE
    }

    // Returns whether the username is valid for the current mode. An error text is shown only when
    // the field does not have focus, so typing never brings errors up, though false is still
    // returned.
    private fun validateUserName(): Boolean {
        val usernameString: String
        if (optMethod == "email") {
            usernameString = edt_login_username.text.toString()
            when {
                TextUtils.isEmpty(usernameString) -> {
                    if (!edt_login_username.hasFocus()) {
                        tv_login_username_error.run {
                            visibility = View.VISIBLE
                            text = getString(R.string.sign_email_empty_tips)
                        }
                    }
                    return false
                }

                !RegexUtil.regex(usernameString, "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}") -> {
                    if (!edt_login_username.hasFocus()) {
                        tv_login_username_error.run {
                            visibility = View.VISIBLE
                            text = getString(R.string.sign_email_error_tips)
                        }
                    }
                    return false
                }

                else -> {
                    tv_login_username_error.visibility = View.GONE
                    return true
                }
            }
        } else {
            usernameString = edt_login_username.text.toString()
            when {
                // The length check comes before the empty check. A 16-character entry gets the
                // phone-format error, while an empty entry has length 0, falls through, and gets
                // the phone-empty text. Digits are not checked here.
                usernameString.length > 15 -> {
                    if (!edt_login_username.hasFocus()) {
                        tv_login_username_error.run {
                            visibility = View.VISIBLE
                            text = getString(R.string.sign_phone_error_tips)
                        }
                    }
                    return false
                }

                TextUtils.isEmpty(usernameString) -> {
                    if (!edt_login_username.hasFocus()) {
                        tv_login_username_error.run {
                            visibility = View.VISIBLE
                            text = getString(R.string.sign_phone_empty_tips)
                        }
                    }
                    return false
                }

                else -> {
                    tv_login_username_error.visibility = View.GONE
                    return true
                }
            }
        }
    }

    // Enables the login button only when both fields are non-empty, and dims it to 0.5 alpha
    // otherwise. Each icon shows only when its field has text and its focus flag is set.
    private fun validatePhoneAndPwd() {
        val usernameString: String = edt_login_username.text.toString()
        val pwdString: String = edt_login_pwd.text.toString()

        val esayControlIsShow = !TextUtils.isEmpty(usernameString) &&
                !TextUtils.isEmpty(pwdString)

        fl_login.isEnabled = esayControlIsShow

        if (esayControlIsShow) {
            fl_login.alpha = 1f
        } else {
            fl_login.alpha = 0.5f
        }

        iv_login_phone_clear.visibility = if (TextUtils.isEmpty(usernameString) || !usernameHasFouse)
            View.GONE
        else
            View.VISIBLE

        iv_login_edt_clear.visibility = if (TextUtils.isEmpty(pwdString) || !pwdHasFouse)
            View.GONE
        else
            View.VISIBLE

        iv_login_eye.visibility = if (TextUtils.isEmpty(pwdString) || !pwdHasFouse)
            View.GONE
        else
            View.VISIBLE
    }

    // Applies the current mode to the title, switch text, keyboard type and hint. It prefills the
    // stored username for that mode and moves focus to the password, or clears both fields when
    // nothing is stored or fromSwitch is set. Errors are hidden in both cases.
    private fun updateInputStatus() {
        if (optMethod == "phone") {
            //选择国家区号
            tv_login_phone_code.setOnClickListener {
                // The picker gets the current code. If the returned "countryCode" extra cannot be
                // parsed, the previous code is kept.
                openCountryRegionActivity(this, countryCode) {
                    countryCode = GsonHelper.fromJson(it.getStringExtra("countryCode"), CountryCode::class.java) ?: countryCode
                    tv_login_phone_code.text = "+${countryCode.tel_code}"
                }
            }
            tv_login_phone_code.visibility = View.VISIBLE
            tv_login_phone_code.text = "+${countryCode.tel_code}"
            tv_login_title.text = getString(R.string.me_account_security_phone_number)
            tv_login_switch.text = getString(R.string.sign_login_with_email)

            edt_login_username.inputType = InputType.TYPE_CLASS_PHONE
            edt_login_username.hint = getString(R.string.me_account_security_phone_number)

            // Each mode keeps its own stored username, so switching back and forth restores the
            // last name entered for that mode.
            if (TextUtils.isEmpty(DBUtil.getString("SIGN_LAST_LOGIN_IN_PHONE")) ||
                fromSwitch
            ) {
                edt_login_username.setText("")
                edt_login_pwd.setText("")
                edt_login_username.requestFocus()
            } else {
                edt_login_username.setText(DBUtil.getString("SIGN_LAST_LOGIN_IN_PHONE"))
                edt_login_pwd.requestFocus() //已填入上次登录的用户名，焦点放到密码框
            }
            tv_login_username_error.visibility = View.GONE
            tv_login_password_error.visibility = View.GONE
        } else {
            tv_login_phone_code.visibility = View.GONE
            tv_login_title.text = getString(R.string.sign_email)
            tv_login_switch.text = getString(R.string.sign_login_with_phone_number)

            edt_login_username.inputType = InputType.TYPE_CLASS_TEXT
            edt_login_username.hint = getString(R.string.sign_email)

            if (TextUtils.isEmpty(DBUtil.getString("SIGN_LAST_LOGIN_IN_EMAIL")) ||
                fromSwitch
            ) {
                edt_login_username.setText("")
                edt_login_pwd.setText("")
                edt_login_username.requestFocus()
            } else {
                edt_login_username.setText(DBUtil.getString("SIGN_LAST_LOGIN_IN_EMAIL"))
                edt_login_pwd.requestFocus() //已填入上次登录的用户名，焦点放到密码框
            }

            tv_login_username_error.visibility = View.GONE
            tv_login_password_error.visibility = View.GONE

        }
    }

    // The label stays hidden, but its text and click target are still refreshed: online or test
    // text, depending on NetworkModel.isOnline.
    private fun updateDomainConfig() {
        tv_login_domain.visibility = View.GONE
        if (NetworkModel.isOnline()) {
            tv_login_domain.text = getCompatString(R.string.domain_domain_setting_online)
        } else {
            tv_login_domain.text = getCompatString(R.string.domain_domain_setting_test)
        }

        tv_login_domain.setOnClickListener {
            openDomainSettingActivity(this)
        }
    }

    override fun loadDataOnResume() {
        updateDomainConfig()
    }

    // The layout listener is added here and removed in onPause. The invitation check also runs on
    // each resume, because its subscription ends at pause.
    override fun onResume() {
        super.onResume()
        window.decorView.addOnLayoutChangeListener(layoutChangeListener)
        checkOpenInvitationActPage()
    }

    /**
     * 检测邀请页面
     */
    private fun checkOpenInvitationActPage() {
        // If the Branch first callback has already arrived, the stored invitation URL is taken and
        // cleared, so it opens at most once. Otherwise the code waits for the
        // BRANCH_FIRST_CALLBACK event, and on the main thread runs this check again, which then
        // takes the first branch.
        if (BranchModel.isBranchHasFirstCallback()) {
            val invitationUrl = BranchModel.getAndClearInvitationUrl()
            if (invitationUrl != null) {
                openHtmlActivity(this, invitationUrl)
            }
        } else {
            // The subscription is bound until ON_PAUSE, so a screen that is no longer resumed
            // never opens the invitation page.
            BranchModel.getEventObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
                .subscribe(Consumer<BranchEvent> {
                    if (it.event == "BRANCH_FIRST_CALLBACK") {
                        checkOpenInvitationActPage()
                    }
                })
        }
    }

    override fun onPause() {
        super.onPause()
        window.decorView.removeOnLayoutChangeListener(layoutChangeListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the captcha instance from the last 11011 or 11014 failure, if one was ever
        // created.
        gt3GeetestUtils?.destory()
    }

    // A user who is not logged in is sent to the sign guide before this screen closes; a logged-in
    // user just closes it.
    override fun onBackPressed() {
        if (!AuthModel.isUserLogin()) {
            openSignGuideActivity(this)
        }
        finish()
    }

    companion object {
        private const val REGEX_SUPPORT_EMAIL = "^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+\\.[a-zA-Z0-9-.]+\$"
    }

    // The home screen opens without finishing this activity here. The switch toast shows only when
    // the login came from an account switch.
    override fun loginSuccess() {
        openHomeActivity(this)
        if (fromSwitch) {
            ToastUtil.showToast(getCompatString(R.string.me_switch_account_success), true)
        }

    }

    /**
     *二步验证第一步，进行验证账户环节
     */
    override fun loginFirst() {
        // Passes on the mode, the typed username, the country code and the switch flag, then
        // closes this screen.
        openSecurityVerifyActivity(
            this,
            optMethod,
            edt_login_username.text.toString(),
            countryCode.tel_code.toString(),
            fromSwitch
        )
        finish()
    }

    /**
     * 普通的登录失败
     */
    override fun loginFail(errorCode: Int, msg: String, captcha: Boolean) {
        // The captcha flag from the response replaces any earlier value whatever the error code.
        needPicCode = captcha
        when (errorCode) {
            11054 -> {
                //账号已被锁定3小时
                tv_login_password_error.run {
                    visibility = View.VISIBLE
                    text = getCompatString(R.string.sign_account_try_in_3_hours)
                }
            }

            11055 -> {
                //用户名或密码错误登录失败
                tv_login_password_error.run {
                    visibility = View.VISIBLE
                    text = getCompatString(R.string.sign_wrong_user_name_or_password)
                }
            }

            11064 -> {
                //邮箱未验证
                tv_login_username_error.run {
                    visibility = View.VISIBLE
                    text = getCompatString(R.string.sign_email_is_not_verified)
                }
            }

            10317 -> {
                //用户被锁定
                tv_login_username_error.run {
                    visibility = View.VISIBLE
                    text = getCompatString(R.string.sign_account_has_been_locked)
                }
            }

            11011, 11014 -> {
                //弹出极验验证码
                val enteredUsername = edt_login_username.text.toString()
                // Username and password are captured now, so the captcha retry sends what was
                // submitted even if the fields are edited while the dialog is open.
                val enteredPwd = edt_login_pwd.text.toString()
                // A new instance replaces any previous one, which is released first.
                gt3GeetestUtils?.destory()
                gt3GeetestUtils = GT3GeetestUtils(this)
                // When the captcha succeeds, the same login is sent again with the four Geetest
                // values filled into the slots that the button sends as "".
                JiYanUtil.showJiYanDialog(
                    gt3GeetestUtils!!,
                    object : JiYanUtil.OnJiYanDialogListener {
                        override fun onSuccess(
                            geetestChallenge: String,
                            geetestValidate: String,
                            geetestSeccode: String,
                            geetestChallengeId: String
                        ) {
                            presenter?.login(
                                optMethod,
                                countryCode.tel_code.toString(),
                                enteredUsername,
                                enteredPwd,
                                "",
                                "",
                                geetestChallenge,
                                geetestValidate,
                                geetestSeccode,
                                geetestChallengeId,
                                fromSwitch
                            )
                        }

                    })
            }
            else -> {
                //其余登录错误，弹窗
                val signErrorDialog = SignErrorDialog(this)
                // Codes not handled above are shown with the server message in a dialog that
                // dismisses itself on its button.
                signErrorDialog.setTitle(getCompatString(R.string.sign_error))
                signErrorDialog.setContent(msg)
                signErrorDialog.setListener(object : SignErrorDialog.OnSignErrorDialogListener {
                    override fun clickBtn() {
                        signErrorDialog.dismiss()
                    }
                })
                signErrorDialog.show()
            }
        }
    }

    /**
     * 三次以上登录失败，密码错误时
     */
    override fun loginFailMoreThanThree(errorCode: Int, msg: String, captcha: Boolean) {
        // Matches loginFail except that it has no captcha branch, so codes 11011 and 11014 here
        // fall through to the error dialog.
        needPicCode = captcha
        when (errorCode) {
            11054 -> {
                //账号已被锁定3小时
                tv_login_password_error.run {
                    visibility = View.VISIBLE
                    text = getCompatString(R.string.sign_account_try_in_3_hours)
                }
            }

            11055 -> {
                //用户名或密码错误登录失败
                tv_login_password_error.run {
                    visibility = View.VISIBLE
                    text = getCompatString(R.string.sign_wrong_user_name_or_password)
                }
            }

            11064 -> {
                //邮箱未验证
                tv_login_username_error.run {
                    visibility = View.VISIBLE
                    text = getCompatString(R.string.sign_email_is_not_verified)
                }
            }

            10317 -> {
                //用户被锁定
                tv_login_username_error.run {
                    visibility = View.VISIBLE
                    text = getCompatString(R.string.sign_account_has_been_locked)
                }
            }
            else -> {
                //其余登录错误，弹窗
                val signErrorDialog = SignErrorDialog(this)
                signErrorDialog.setTitle(getCompatString(R.string.sign_error))
                signErrorDialog.setContent(msg)
                signErrorDialog.setListener(object : SignErrorDialog.OnSignErrorDialogListener {
                    override fun clickBtn() {
                        signErrorDialog.dismiss()
                    }
                })
                signErrorDialog.show()
            }
        }
    }

    // The values are captured before opening two-step verification, and the callback uses this
    // snapshot.
    override fun loginNeedOtp() {
        val enteredUsername = edt_login_username.text.toString()
        val enteredPwd = edt_login_pwd.text.toString()

        //跳转到两步验证页面
        openTwoStepVerificationSecondActivity(
            this,
            "login",
            enteredPwd,
            enteredUsername,
            optMethod,
            countryCode.tel_code.toString(),
            fromSwitch = fromSwitch
        ) {
            //登录成功更新上次缓存的用户名
            if (optMethod == "email") {
                // The stored username is updated only after verification succeeds, under the key
                // for the mode that was active.
                DBUtil.put("SIGN_LAST_LOGIN_IN_EMAIL", enteredUsername)
            } else {
                DBUtil.put("SIGN_LAST_LOGIN_IN_PHONE", enteredUsername)
            }
            //回调成功
            openHomeActivity(this)
            if (fromSwitch) {
                ToastUtil.showToast(getCompatString(R.string.me_switch_account_success), true)
            }
        }

    }
}
