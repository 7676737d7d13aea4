/*
 * Runs a sign-up form where the user gives an email or a phone number with a country code, a
 * password twice and an optional invite code, and must tick the terms. Text watchers and focus
 * listeners call the validate methods. These share optMethod and the focus flags, and set the
 * error labels, the clear icons and the submit button. A valid submit shows a Geetest captcha,
 * then asks the presenter to send an email or phone code; the presenter answers through
 * sendMsgSuccess, sendMsgFail or accountExist. On resume, a pending invitation page from
 * BranchModel is opened.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.lifecycle.Lifecycle

import com.geetest.sdk.GT3GeetestUtils
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.BranchEvent
import com.quaroza.tigertradeintl.app.config.signUpPrivacyPolicy
import com.quaroza.tigertradeintl.app.config.signUpTermsOfService
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.BranchModel
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.changePwdEdtType
import com.quaroza.tigertradeintl.app.utils.hideKeyboard
import com.quaroza.tigertradeintl.app.utils.JiYanUtil
import com.quaroza.tigertradeintl.app.utils.RegexUtil
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.CountryCode
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.SignUpContract
import com.quaroza.tigertradeintl.mvp.presenter.SignUpPresenter
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.openLoginActivity
import com.quaroza.tigertradeintl.mvp.ui.openSignGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.openSignPhoneCodeListActivity
import com.quaroza.tigertradeintl.mvp.ui.openVerifyCodeActivity
import com.quaroza.tigertradeintl.widget.dialog.SignErrorDialog
import com.uber.autodispose.ObservableSubscribeProxy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_sign_up.*

private class SignErrorListener(private val dialog: SignErrorDialog?) : SignErrorDialog.OnSignErrorDialogListener {
    // Closes the dialog given at construction; with a null dialog the click does nothing.
    override fun clickBtn() {
        dialog?.dismiss()
    }
}

/**
 * Layout listener with an empty callback; onPause passes this object to
 * removeOnLayoutChangeListener.
 */
private object OnPauseLayoutChangeListener : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
    }
}

/**
 * Implements the SignUpContract view; the presenter from BaseInjectActivity is called with ?., so
 * a null presenter means no request is made.
 */
class SignUpActivity : BaseInjectActivity<SignUpPresenter>(), SignUpContract.View {
    /**
     * Changed only by the terms tick icon; while it is false, the submit click stops at the
     * agreement notice.
     */
    private var isAgree: Boolean = false
    /**
     * Tracks the password eye icon: true after an odd number of taps, when the open-eye image is
     * set.
     */
    private var showPwd: Boolean = false
    /**
     * Same toggle for the confirm field's eye icon; the submit handler declares a local val of the
     * same name that shadows it.
     */
    private var confirmPwd: Boolean = false

    //选中登录方式，email 用邮箱，phone用手机
    private var optMethod: String = "email"
    /**
     * Created on each submit in sendMsgCheckCode and destroyed on the next submit or in onDestroy;
     * null until the first submit.
     */
    private var gt3GeetestUtils: GT3GeetestUtils? = null

    /**
     * Shown as the phone code label, sent with phone code requests and passed to the verify
     * screen; replaced by the country picker callback and kept across mode switches.
     */
    var countryCode: CountryCode = CountryCode.USA_COUNTRY_CODE

    override fun initVariables() {
    }

    /**
     * setContentView must come first so the synthetic view properties resolve; initUI registers
     * the text watchers before updateInputStatus empties the fields, so those setText calls
     * already run validatePhoneAndPwd.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_sign_up)
        initUI()
        initTerms()
        updateInputStatus()
    }

    /**
     * Wires every listener of the form; the local show flag records that an earlier layout pass
     * judged the keyboard open.
     */
    private fun initUI() {
        var show = false
        window.decorView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                //同样是获取右下角最后的坐标，但是bottom的值不是一个固定的值，因为我们可以通过键盘的收缩和膨胀来改变bottom的值，
                // 从而实现view的显示和隐藏，也就更不能用一个固定的值来做判断了
                val rect = Rect()
                // The visible frame shrinks when the soft keyboard opens, while bottom is the
                // decor view's own edge.
                window?.decorView!!.getWindowVisibleDisplayFrame(rect)

                // Treats the keyboard as open when the visible bottom is at most 70% of the view
                // bottom. For example, bottom 2000 and rect.bottom 1200 give 1200 + 600 - 2000 =
                // -200, so the button hides; rect.bottom 1900 gives 500, so it shows. Zero bottoms
                // skip the test.
                if (bottom != 0 && oldBottom != 0 && rect.bottom + bottom * 0.30 - bottom <= 0) {
                    btn_sign_up.visibility = View.GONE
                    show = true
                    return
                } else if (show) {
                    edt_sign_up_username.clearFocus()
                    edt_sign_up_pwd.clearFocus()
                    edt_sign_up_confirm_pwd.clearFocus()
                    iv_sign_up_phone_clear.visibility = View.GONE
                    iv_sign_up_edt_clear.visibility = View.GONE
                    iv_sign_up_eye.visibility = View.VISIBLE
                    iv_sign_up_confirm_edt_clear.visibility = View.GONE
                    iv_sign_up_confirm_eye.visibility = View.GONE
                    show = false
                }
                // Reached whenever the keyboard is not judged open, including layouts with a zero
                // bottom.
                btn_sign_up.visibility = View.VISIBLE
            }
        })
//邮箱/手机登录切换
        tv_sign_up_switch.setOnClickListener(View.OnClickListener { v: View? ->
            if (optMethod == "email") {
                optMethod = "phone"
            } else {
                optMethod = "email"
            }
            // Switching mode also empties the username and both password fields and refills the
            // invite code.
            updateInputStatus()
        })

        iv_sign_up_back.setOnClickListener { onBackPressed() }

        // Each of these three fields re-runs validatePhoneAndPwd after every edit, so the button
        // state and clear icons follow the text. The invite code field has no watcher and is
        // checked only on focus loss and on submit.
        edt_sign_up_username.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                validatePhoneAndPwd()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        edt_sign_up_pwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                validatePhoneAndPwd()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        edt_sign_up_confirm_pwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                validatePhoneAndPwd()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        // Each focus listener stores its own flag before validatePhoneAndPwd reads the flags, so
        // only the focused field shows its clear icon. Gaining focus also clears the other two
        // flags and hides this field's error label until focus leaves again.
        edt_sign_up_username.onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                usernameHasFouse = hasFocus
                if (hasFocus == false) {
                    vi_sign_divider.setBackgroundResource(R.drawable.edt_underline_unselected)
                    // Runs once the field has lost focus, so validateUserName is allowed to show
                    // its message.
                    validateUserName()
                } else {
                    vi_sign_divider.setBackgroundResource(R.drawable.edt_underline_selected)
                    tv_sign_up_username_error.visibility = View.GONE
                    pwdHasFouse = false
                    confirmHasFouse = false
                }
                validatePhoneAndPwd()
            }
        edt_sign_up_pwd.onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                pwdHasFouse = hasFocus
                validatePhoneAndPwd()
                if (hasFocus == false) {
                    // Called after validatePhoneAndPwd, when the field no longer has focus, so the
                    // empty or length message can appear.
                    validatePassword()
                } else {
                    usernameHasFouse = false
                    confirmHasFouse = false
                    tv_sign_up_password_error.visibility = View.GONE
                }
            }
        edt_sign_up_confirm_pwd.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            confirmHasFouse = hasFocus
            validatePhoneAndPwd()
            if (hasFocus == false) {
                validateConfirmPassword()
            } else {
                usernameHasFouse = false
                pwdHasFouse = false
                tv_sign_up_confirm_password_error.visibility = View.GONE
            }
        }
        // The invite code has no clear icon or focus flag; its label is hidden on focus and
        // refreshed when focus leaves.
        edt_sign_up_invite_code.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (hasFocus == false) {
                    validateInviteCode()
                } else {
                    tv_sign_up_invite_code_error.visibility = View.GONE
                }
            }
//x 按钮
        iv_sign_up_phone_clear.setOnClickListener(View.OnClickListener { v: View? -> edt_sign_up_username.setText("") })
        // Emptying a field fires its text watcher, so validatePhoneAndPwd hides that clear icon
        // and disables the submit button.
        iv_sign_up_edt_clear.setOnClickListener(View.OnClickListener { v: View? -> edt_sign_up_pwd.setText("") })
        iv_sign_up_confirm_edt_clear.setOnClickListener(View.OnClickListener { v: View? -> edt_sign_up_confirm_pwd.setText("") })

//显隐按钮
        iv_sign_up_eye.setOnClickListener(View.OnClickListener { v: View? ->
            if (showPwd) {
                showPwd = false
                iv_sign_up_eye.setImageResource(R.mipmap.ic_sign_eye_close)
            } else {
                showPwd = true
                iv_sign_up_eye.setImageResource(R.mipmap.ic_sign_eye_open)
            }
            // Passes true while showPwd is false (the closed-eye state) and false after the icon
            // switches to the open eye.
            edt_sign_up_pwd.changePwdEdtType(!showPwd)
        })
        iv_sign_up_confirm_eye.setOnClickListener(View.OnClickListener { v: View? ->
            if (confirmPwd) {
                confirmPwd = false
                iv_sign_up_confirm_eye.setImageResource(R.mipmap.ic_sign_eye_close)
            } else {
                confirmPwd = true
                iv_sign_up_confirm_eye.setImageResource(R.mipmap.ic_sign_eye_open)
            }
            edt_sign_up_confirm_pwd.changePwdEdtType(!confirmPwd)
        })

// Sign up
        btn_sign_up.setOnClickListener(View.OnClickListener { v: View? ->
                if (!isAgree) {
                    // Without the terms ticked, only the agreement notice is shown and no field is
                    // checked.
                    tv_sign_up_not_agree.visibility = View.VISIBLE
                    return@OnClickListener
                }
                //再次验证
                val pwd = edt_sign_up_pwd.text.toString()
                // The checks below run in a fixed order and stop at the first failure, each
                // filling its own label. Length 8 to 24 is not tested here; only
                // validatePhoneAndPwd tests it, and that method sets whether the button is
                // enabled.
                val confirmPwd = edt_sign_up_confirm_pwd.text.toString()
                if (pwd != confirmPwd) {
                    tv_sign_up_confirm_password_error.visibility = View.VISIBLE
                    tv_sign_up_confirm_password_error.text =
                        getCompatString(R.string.me_password_not_match)
                    return@OnClickListener
                }
                // Compiled again on every press from the companion patterns.
                val pureLetderRegex = Regex(REGEX_PURE_LETTER)
                val pureNumberRegex = Regex(REGEX_PURE_NUMBER)
                val pureCharRegex = Regex(REGEX_PURE_CHARACTER)
                val initRegex = Regex(REGEX_SUPPORT_CHAR)
                // Every character must be printable ASCII from '!' to '~', so "pass word1" fails
                // on the space, as does any non-ASCII letter.
                if (initRegex.matches(pwd).not()) {
                    tv_sign_up_password_error.visibility = View.VISIBLE
                    tv_sign_up_password_error.text =
                        getCompatString(R.string.sign_invalid_input_password_unsupport_char)
                    return@OnClickListener
                }

                // Rejects a password made of a single kind of character: "12345678" is all digits,
                // "abcdefgh" all letters and "!!!!!!!!" all punctuation, while "abc12345" mixes
                // two kinds and passes.
                if (pureNumberRegex.matches(pwd) || pureLetderRegex.matches(pwd) || pureCharRegex.matches(
                        pwd
                    )
                ) {
                    tv_sign_up_password_error.visibility = View.VISIBLE
                    tv_sign_up_password_error.text =
                        getCompatString(R.string.sign_invalid_input_password_all_letter_or_number)
                    return@OnClickListener
                }
                val username = edt_sign_up_username.text.toString()
                if (optMethod == "email" && !RegexUtil.regex(
                        username,
                        "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}"
                    )
                ) {
                    return@OnClickListener
                }
                val userphone = edt_sign_up_username.text.toString()
                // In phone mode the only limit here is 15 characters. An empty number does not
                // reach this point, because validatePhoneAndPwd keeps the button disabled for an
                // empty username.
                if (optMethod != "email") {
                    //手机号输入长度只限制在15，验证码发送成功才进入下一步
                    if (userphone.length > 15) {
                        return@OnClickListener
                    }
                }
                val inviteCode = edt_sign_up_invite_code.text.toString()
                // An empty invite code is allowed; otherwise only letters and digits, so "AB12"
                // passes and "AB-12" fails. Clearing focus first fires the focus listener, whose
                // validateInviteCode fills in the error text.
                if (inviteCode.isNotEmpty() && !RegexUtil.regex(inviteCode, "^[0-9A-Za-z]+$")) {
                    edt_sign_up_invite_code.clearFocus()
                    tv_sign_up_invite_code_error.visibility = View.VISIBLE
                    return@OnClickListener
                }
                // Every check above has passed, so the captcha and the code request start.
                sendMsgCheckCode()
            }
        )

//Terms
        iv_sign_up_terms.setOnClickListener(View.OnClickListener { v: View? ->
            if (isAgree) {
                tv_sign_up_not_agree.visibility = View.VISIBLE
                iv_sign_up_terms.setImageResource(R.mipmap.ic_sign_not_agree)
            } else {
                tv_sign_up_not_agree.visibility = View.GONE
                iv_sign_up_terms.setImageResource(R.mipmap.ic_sign_do_agree)
            }
            isAgree = !isAgree
        })
    }

    /**
     * Returns whether the username suits optMethod and keeps its label in step. Messages appear
     * only while the field lacks focus, so typing never shows them, but a valid value always hides
     * the label.
     */
    private fun validateUserName(): Boolean {
        if (optMethod == "email") {
            val emailStr =
                edt_sign_up_username.text.toString()
            if (TextUtils.isEmpty(emailStr)) {
                if (!edt_sign_up_username.hasFocus()) {
                    tv_sign_up_username_error.visibility = View.VISIBLE
                    tv_sign_up_username_error.text =
                        getCompatString(R.string.sign_email_empty_tips)
                }
                return false
            }
            if (!RegexUtil.regex(emailStr, "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}")) {
                if (!edt_sign_up_username.hasFocus()) {
                    tv_sign_up_username_error.visibility = View.VISIBLE
                    tv_sign_up_username_error.text =
                        getCompatString(R.string.sign_email_error_tips)
                }
                return false
            }
            tv_sign_up_username_error.visibility = View.GONE
            return true
        } else {
            val userphone =
                edt_sign_up_username.text.toString()
            // In phone mode the length limit is tested before emptiness, and no digit pattern is
            // applied.
            if (userphone.length > 15) {
                if (!edt_sign_up_username.hasFocus()) {
                    tv_sign_up_username_error.visibility = View.VISIBLE
                    tv_sign_up_username_error.text =
                        getCompatString(R.string.sign_phone_error_tips)
                }
                return false
            }
            if (TextUtils.isEmpty(userphone)) {
                if (!edt_sign_up_username.hasFocus()) {
                    tv_sign_up_username_error.visibility = View.VISIBLE
                    tv_sign_up_username_error.text =
                        getCompatString(R.string.sign_phone_empty_tips)
                }
                return false
            }
            tv_sign_up_username_error.visibility = View.GONE
            return true
        }
    }

    /**
     * Checks only emptiness and length; allowed characters and the one-kind rule are checked in
     * the submit handler.
     */
    private fun validatePassword(): Boolean {
        val password =
            edt_sign_up_pwd.text.toString()
        if (TextUtils.isEmpty(password)) {
            if (!edt_sign_up_pwd.hasFocus()) {
                tv_sign_up_password_error.visibility = View.VISIBLE
                tv_sign_up_password_error.text =
                    getCompatString(R.string.sign_password_empty_tips)
            }
            return false
        }
        // Both bounds are inclusive: 7 characters fail, 8 and 24 pass, 25 fail.
        if (password.length < 8 || password.length > 24) {
            if (!edt_sign_up_pwd.hasFocus()) {
                tv_sign_up_password_error.visibility = View.VISIBLE
                tv_sign_up_password_error.text =
                    getCompatString(R.string.sign_password_should_be_right_tips)
            }
            return false
        }
        tv_sign_up_password_error.visibility = View.GONE
        return true
    }

    /**
     * Plain string equality, so two empty fields count as matching; the submit handler repeats
     * this test with a different message.
     */
    private fun validateConfirmPassword(): Boolean {
        val pwd = edt_sign_up_pwd.text.toString()
        val confirmPwd =
            edt_sign_up_confirm_pwd.text.toString()
        if (pwd != confirmPwd) {
            if (!edt_sign_up_confirm_pwd.hasFocus()) {
                tv_sign_up_confirm_password_error.visibility = View.VISIBLE
                tv_sign_up_confirm_password_error.text =
                    getCompatString(R.string.sign_confirm_password_error_tips)
            }
            return false
        }
        tv_sign_up_confirm_password_error.visibility = View.GONE
        return true
    }

    /**
     * An empty code is valid; a non-empty one must hold only letters and digits.
     */
    private fun validateInviteCode(): Boolean {
        val inviteCode =
            edt_sign_up_invite_code.text.toString()
        if (!TextUtils.isEmpty(inviteCode) && !RegexUtil.regex(inviteCode, "^[0-9A-Za-z]+$")) {
            if (!edt_sign_up_invite_code.hasFocus()) {
                tv_sign_up_invite_code_error.visibility = View.VISIBLE
                tv_sign_up_invite_code_error.text =
                    getCompatString(R.string.sign_invite_code_error)
            }
            return false
        }
        tv_sign_up_invite_code_error.visibility = View.GONE
        return true
    }

    /**
     * Builds the agreement sentence with two tappable titles, each opening its page through
     * openHtmlActivity in link colour without underline.
     */
    private fun initTerms() {
        val sb = SpannableStringBuilder()
        sb.append(getCompatString(R.string.sign_click_sign_up_to_agree))
        val terms = getCompatString(R.string.sign_terms_of_service)
        sb.append(" ")
        sb.append(terms)
        val priority = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openHtmlActivity(this@SignUpActivity, signUpTermsOfService)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = getCompatColor(R.color.sign_tips_link)
                ds.isUnderlineText = false
            }
        }
        // The span starts at sb.length - terms.length right after the append, so it covers exactly
        // the terms title. For example, a 30-character prefix, a space and a 16-character title
        // give a span of 31 to 47. EXCLUSIVE_EXCLUSIVE keeps later appends out of it.
        sb.setSpan(priority, sb.length - terms.length, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sb.append(" ")
        sb.append(getCompatString(R.string.sign_and))
        sb.append(" ")
        val privacy = getCompatString(R.string.sign_privacy_policy)
        sb.append(privacy)
        val server = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openHtmlActivity(this@SignUpActivity, signUpPrivacyPolicy)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = getCompatColor(R.color.sign_tips_link)
                ds.isUnderlineText = false
            }
        }
        // Same arithmetic for the privacy title; it is the last text, so its span ends at the full
        // length.
        sb.setSpan(server, sb.length - privacy.length, sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_sign_up_terms.text = sb
        // ClickableSpan taps reach onClick only when LinkMovementMethod is set on the TextView.
        tv_sign_up_terms.movementMethod = LinkMovementMethod.getInstance()
    }


    /**
     * Called from every text watcher and focus listener; recomputes the submit button and the
     * clear icons from the three fields and the focus flags.
     */
    fun validatePhoneAndPwd() {
        // validateUserName here also refreshes the username label as a side effect.
        val emailOrPhoneValid: Boolean =
            validateUserName()
        if (!emailOrPhoneValid) {
            btn_sign_up.isEnabled = false
            btn_sign_up.alpha = 0.5f
        }
        val emailOrPhone =
            edt_sign_up_username.text.toString()
        val pwd = edt_sign_up_pwd.text.toString()
        val confirmPwd =
            edt_sign_up_confirm_pwd.text.toString()
        // Enabling needs a non-empty username, a password of 8 to 24 characters and a non-empty
        // confirm field; the match and character rules wait for submit. For example, a 7-character
        // password keeps the button disabled at alpha 0.5.
        val submitButtonEnable = !TextUtils.isEmpty(emailOrPhone) && !TextUtils.isEmpty(pwd) && pwd.length in 8..24 && !TextUtils.isEmpty(
            confirmPwd
        )
        btn_sign_up.isEnabled = submitButtonEnable
        if (submitButtonEnable) {
            btn_sign_up.alpha = 1f
        } else {
            btn_sign_up.alpha = 0.5f
        }

        val isEmailOrPhoneEmpty = TextUtils.isEmpty(emailOrPhone)
        // Each clear icon shows only for a non-empty field whose focus flag is set.
        if (!isEmailOrPhoneEmpty && usernameHasFouse) {
            iv_sign_up_phone_clear.visibility = View.VISIBLE
        } else {
            iv_sign_up_phone_clear.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(pwd) && pwdHasFouse) {
            iv_sign_up_edt_clear.visibility = View.VISIBLE
        } else {
            iv_sign_up_edt_clear.visibility = View.GONE
        }
        iv_sign_up_eye.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(confirmPwd) && confirmHasFouse) {
            iv_sign_up_confirm_edt_clear.visibility = View.VISIBLE
        } else {
            iv_sign_up_confirm_edt_clear.visibility = View.GONE
        }
        iv_sign_up_confirm_eye.visibility = View.GONE
    }

    /**
     * Focus flags start true and are updated by the focus listeners; they feed only the clear icon
     * visibility.
     */
    private var usernameHasFouse = true
    private var pwdHasFouse = true
    private var confirmHasFouse = true
    /**
     * Applies optMethod to the form: the title, switch text, input type and hint change, and the
     * username and password fields are emptied. The invite code is refilled from BranchModel, or
     * set empty when it returns null.
     */
    private fun updateInputStatus() {
        if (optMethod == "phone") {
            tv_sign_up_password_error.visibility = View.GONE
            tv_sign_up_confirm_password_error.visibility = View.GONE
            tv_sign_up_invite_code_error.visibility = View.GONE
            // The country picker listener is set only in phone mode; in email mode the code label
            // is hidden instead.
            tv_sign_up_phone_code.setOnClickListener {
                openSignPhoneCodeListActivity(
                    this,
                    countryCode
                ) { _: String?, code: CountryCode ->
                    countryCode = code
                    // Picking a country only refreshes the shown code and keeps the fields typed so
                    // far.
                    tv_sign_up_phone_code.text = "+" + countryCode.tel_code
                }
            }
            tv_sign_up_phone_code.visibility = View.VISIBLE
            tv_sign_up_phone_code.text = "+" + countryCode.tel_code
            tv_sign_up_title.text =
                getCompatString(R.string.me_account_security_phone_number)
            tv_sign_up_switch.text =
                getCompatString(R.string.sign_email_sign_up)
            edt_sign_up_username.inputType = InputType.TYPE_CLASS_PHONE
            edt_sign_up_username.hint = getCompatString(R.string.me_account_security_phone_number)
            // These setText calls fire the text watchers, which run validatePhoneAndPwd on the
            // emptied fields.
            edt_sign_up_username.setText("")
            edt_sign_up_pwd.setText("")
            edt_sign_up_confirm_pwd.setText("")
            edt_sign_up_invite_code.setText(BranchModel.getInviteCode() ?: "")
        } else {
            tv_sign_up_password_error.visibility = View.GONE
            tv_sign_up_confirm_password_error.visibility = View.GONE
            tv_sign_up_invite_code_error.visibility = View.GONE
            tv_sign_up_phone_code.visibility = View.GONE
            tv_sign_up_title.text = getCompatString(R.string.me_account_security_email)
            tv_sign_up_switch.text =
                getCompatString(R.string.sign_phone_number_sign_up)
            edt_sign_up_username.inputType = InputType.TYPE_CLASS_TEXT
            edt_sign_up_username.hint = getCompatString(R.string.me_account_security_email)
            edt_sign_up_username.setText("")
            edt_sign_up_pwd.setText("")
            edt_sign_up_confirm_pwd.setText("")
            edt_sign_up_invite_code.setText(BranchModel.getInviteCode() ?: "")
        }
        // Done after the clears, because their watchers run validateUserName, which can show the
        // empty-field message while the username field lacks focus.
        tv_sign_up_username_error.visibility = View.GONE
    }


    /**
     * Reads the username before the captcha, and the success callback sends that value; optMethod
     * and countryCode are read only when the callback runs.
     */
    private fun sendMsgCheckCode() {
        edt_sign_up_pwd.hideKeyboard()
        val username =
            edt_sign_up_username.text.toString()

        // A new GT3GeetestUtils is made on each press; the previous one is released first.
        gt3GeetestUtils?.destory()
        // The captcha result arrives in onSuccess as four values, which are forwarded unchanged to
        // the presenter.
        gt3GeetestUtils = GT3GeetestUtils(this)
        JiYanUtil.showJiYanDialog(
            gt3GeetestUtils!!,
            object : JiYanUtil.OnJiYanDialogListener {
                override fun onSuccess(
                    geetestChallenge: String,
                    geetestValidate: String,
                    geetestSeccode: String,
                    geetestChallengeId: String
                ) {
                    if (optMethod == "email") {
                        presenter?.sendEmailCode(
                            username,
                            geetestChallenge,
                            geetestValidate,
                            geetestSeccode,
                            geetestChallengeId
                        )
                    } else {
                        // The country code is sent as text built from tel_code.
                        presenter?.sendPhoneCode(
                            username, "" + countryCode.tel_code, geetestChallenge,
                            geetestValidate,
                            geetestSeccode,
                            geetestChallengeId
                        )
                    }
                }
            })
    }

    /**
     * Opens the sign guide screen when no user is logged in, then always finishes instead of
     * calling the default back handling.
     */
    override fun onBackPressed() {
        if (!AuthModel.isUserLogin()) {
            openSignGuideActivity(this)
        }
        finish()
    }

    protected override fun onPause() {
        super.onPause()
        window.decorView.removeOnLayoutChangeListener(
            OnPauseLayoutChangeListener
        )
    }

    protected override fun onResume() {
        super.onResume()
        // Checked on every resume, so a pending invitation is picked up either on a later resume
        // or when the Branch event fires.
        checkOpenInvitationActPage()
    }

    /**
     * Once Branch has delivered its first callback, the stored invitation URL is fetched and
     * opened if present; otherwise the method waits for that callback.
     */
    private fun checkOpenInvitationActPage() {
        if (BranchModel.isBranchHasFirstCallback()) {
            val actInitHtml = BranchModel.getAndClearInvitationUrl()
            if (actInitHtml != null) {
                openHtmlActivity(this, actInitHtml)
            }
        } else {
            // Events are observed on the main thread, and AutoDispose ends the subscription at
            // ON_PAUSE, so each resume before the callback holds one live subscription. The
            // first-callback event re-runs this method, which then takes the first branch.
            BranchModel.getEventObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .`as`<ObservableSubscribeProxy<BranchEvent>>(bindLifecycle(Lifecycle.Event.ON_PAUSE))
                .subscribe(object : Consumer<BranchEvent> {
                    override fun accept(event: BranchEvent) {
                        if (event.event == "BRANCH_FIRST_CALLBACK") {
                            checkOpenInvitationActPage()
                        }
                    }
                })
        }
    }

    protected override fun onDestroy() {
        super.onDestroy()
        // Releases the captcha helper created by the last submit, if there is one.
        if (gt3GeetestUtils != null) gt3GeetestUtils!!.destory()
    }

    /**
     * Called by the presenter once a code is sent. Reads the fields again at this moment and
     * passes the mode, password, country code and invite code to the verify-code screen, then logs
     * a Firebase event for the mode. The country code is passed in email mode too.
     */
    override fun sendMsgSuccess() {
        val emailOrPhone = edt_sign_up_username.text.toString()
        val pwd = edt_sign_up_pwd.text.toString()
        val inviteCode = edt_sign_up_invite_code.text.toString()
        openVerifyCodeActivity(
            this,
            "signup",
            emailOrPhone,
            optMethod,
            pwd,
            countryCode.tel_code.toString(),
            inviteCode,
            false
        )
        if (optMethod == "email") {
            FirebaseAnalyticsModel.logEvent("signup_email")
        } else {
            FirebaseAnalyticsModel.logEvent("signup_phone")
        }
    }

    override fun sendMsgFail(errorCode: Int, msg: String) {
        // Each listed code sets one inline label under the field it concerns, and 11081 picks its
        // text by the current mode. Any other code shows msg in a SignErrorDialog.
        when (errorCode) {
            11052 -> {
                tv_sign_up_password_error.visibility = View.VISIBLE
                tv_sign_up_password_error.text =
                    getCompatString(R.string.sign_password_format_error)
            }
            11058 -> {
                tv_sign_up_password_error.visibility = View.VISIBLE
                tv_sign_up_password_error.text = getCompatString(R.string.sign_empty_password)
            }
            11062 -> {
                tv_sign_up_username_error.visibility = View.VISIBLE
                tv_sign_up_username_error.text = getCompatString(R.string.sign_invalid_email)
            }
            11065 -> {
                tv_sign_up_username_error.visibility = View.VISIBLE
                tv_sign_up_username_error.text =
                    getCompatString(R.string.sign_email_has_been_taken)
            }
            11071 -> {
                tv_sign_up_username_error.visibility = View.VISIBLE
                tv_sign_up_username_error.text = getCompatString(R.string.sign_invalid_phone_number)
            }
            11081 -> {
                tv_sign_up_username_error.visibility = View.VISIBLE
                if (optMethod == "email") {
                    tv_sign_up_username_error.text =
                        getCompatString(R.string.sign_email_has_been_taken)
                } else {
                    tv_sign_up_username_error.text =
                        getCompatString(R.string.sign_phone_number_has_been_used)
                }
            }
            11085 -> {
                tv_sign_up_invite_code_error.visibility = View.VISIBLE
                tv_sign_up_invite_code_error.text =
                    getCompatString(R.string.sign_invite_code_error)
            }
            else -> {
                // The listener holds this dialog, so the dialog's button dismisses it.
                val dialog =
                    SignErrorDialog(this)
                dialog.setTitle(getCompatString(R.string.sign_error))
                dialog.setContent(msg)
                dialog.setListener(SignErrorListener(dialog))
                dialog.show()
            }
        }
    }

    /**
     * The optMethod parameter shadows the field, so the login screen and the toast follow the
     * value the presenter passed.
     */
    override fun accountExist(optMethod: String, username: String) {
        openLoginActivity(this, optMethod, username)
        if (optMethod == "email") {
            ToastUtil.showToast(getCompatString(R.string.me_email_signed_up))
        } else {
            ToastUtil.showToast(getCompatString(R.string.me_phone_signed_up))
        }
    }

    /**
     * Patterns for the submit handler; each is anchored with ^ and $ to the whole password.
     */
    companion object {

        private const val REGEX_PURE_NUMBER = "^[0-9]+$"

        private const val REGEX_PURE_LETTER = "^[A-Za-z]+$"

        /**
         * Matches passwords made only of printable ASCII punctuation and symbols, the characters
         * that are neither digits nor letters.
         */
        private const val REGEX_PURE_CHARACTER = "^[\\u0021-\\u002F\\u003A-\\u0040\\u005B-\\u0060\\u007B-\\u007E]+$"

        /**
         * Printable ASCII without space; the ranges above, together with digits and letters, make
         * up exactly this set.
         */
        private const val REGEX_SUPPORT_CHAR = "^[\\u0021-\\u007E]+$"
    }
}
