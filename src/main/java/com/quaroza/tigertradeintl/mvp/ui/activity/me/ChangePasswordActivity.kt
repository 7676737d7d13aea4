/*
 * Runs a screen where the user types a new password twice and sends it to a presenter for one of
 * four flows: changing the login password, or setting, changing or resetting a six-digit trade
 * password. initVariables reads the flow name and a verification token from the intent. initUI
 * then branches on the flow to set the title, tips, input limits, a strength-bar watcher and the
 * submit handler. Focus listeners check each field when it loses focus. The presenter replies
 * through the contract callbacks at the end, which finish the screen, open a follow-up screen,
 * show inline errors or show an error dialog.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.changePwdEdtType
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.ChangePasswordContract
import com.quaroza.tigertradeintl.mvp.presenter.ChangePasswordPresenter
import com.quaroza.tigertradeintl.mvp.ui.openChangeAccountDoneActivity
import com.quaroza.tigertradeintl.mvp.ui.openContactUsActivity
import com.quaroza.tigertradeintl.widget.dialog.SignErrorDialog
import kotlinx.android.synthetic.main.activity_change_password.*

class ChangePasswordActivity : BaseInjectActivity<ChangePasswordPresenter>(), ChangePasswordContract.View {

    // Anchored patterns used by validatePwdPower and validatePassword. Each one must match the
    // whole string, so a single character outside the allowed set makes the match fail.
    companion object {
        /**
         * Digits only. In the trade flows this is also the format rule that validatePassword
         * applies.
         */
        private const val REGEX_PURE_NUMBER = "^[0-9]+$"
        private const val REGEX_PURE_LETTER = "^[A-Za-z]+$"
        /**
         * Symbol ranges only: the printable ASCII characters that are neither digits nor letters.
         * Space is not included.
         */
        private const val REGEX_PURE_CHARACTER = "^[\\u0021-\\u002F\\u003A-\\u0040\\u005B-\\u0060\\u007B-\\u007E]+$"
        private const val REGEX_PURE_NUMBER_LETTER = "^[0-9A-Za-z]+$"
        private const val REGEX_PURE_NUMBER_CHARACTER = "^[0-9\\u0021-\\u002F\\u003A-\\u0040\\u005B-\\u0060\\u007B-\\u007E]+$"
        private const val REGEX_PURE_LETTER_CHARACTER = "^[A-Za-z\\u0021-\\u002F\\u003A-\\u0040\\u005B-\\u0060\\u007B-\\u007E]+$"
        /**
         * Any printable ASCII character except space. A password passes this only when it has no
         * space, no control character and no non-ASCII character.
         */
        private const val REGEX_SUPPORT_CHAR = "^[\\u0021-\\u007E]+$"
    }

    // Flow selector read from the intent. initUI, validatePassword and changeLoginPasswordSuccess
    // all branch on it, so it must be set before any of them runs.
    private lateinit var process: String
    // Whether the new-password field currently shows plain text. It starts false, which matches
    // the closed-eye state.
    private var showNewPwd: Boolean = false
    private var showConfirmPwd: Boolean = false
    // Token from the intent that goes with the change and reset requests. The set-trade-password
    // flow does not send it.
    private lateinit var verifyToken: String

    // Both extras are expected to be present. They are read here because initUI switches on
    // process as soon as the views exist.
    override fun initVariables() {
        process = intent.getStringExtra("process")
        verifyToken = intent.getStringExtra("verifyToken")
    }

    // The layout must be inflated before initUI, because the synthetic view properties it uses
    // resolve against the content view.
    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_change_password)
        // Resizes the window when the keyboard opens, so the lower fields and the submit button
        // stay reachable.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        initUI()
    }

    // Only the four known process values get a title, tips and a submit handler. Any other value
    // leaves those parts of the layout as inflated. The focus, eye and back listeners below are
    // attached in every case.
    private fun initUI() {

        // The listener body is empty, so layout changes trigger no action here.
        window.decorView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int,
                                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            }
        })

        // The three trade branches differ only in the title and tips text, the hint in the set
        // flow, and which presenter method submit calls. They share the six-digit numeric limits
        // and the same checks.
        when (process) {
            "modifyLoginPassword" -> {//修改登录密码
                //设置可见
                ll_change_password_security.visibility = View.VISIBLE

                // The login flow keeps the default input type and length and shows the strength
                // bar. Length is checked only in validatePassword.
                tv_change_password_change_password.text = getString(R.string.me_change_login_password)

                tv_change_password_tips.text = getString(R.string.me_change_login_password_tips)

                //实时验证 安全工具栏
                val pwdStateListener = object : TextWatcher {
                    // Recomputes the strength bar after every edit of the new-password field.
                    override fun afterTextChanged(p0: Editable?) {
                        validatePwdPower()
                    }

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                }
                // The watcher is attached only to the new-password field, so edits to the confirm
                // field do not change the bar.
                tv_change_password_new_password.addTextChangedListener(pwdStateListener)

                //提交
                btn_change_password_submit.setOnClickListener(object : View.OnClickListener {
                    // Submit checks only for an empty value and for a mismatch. It shows the first
                    // error it finds and returns without calling the presenter. The length and
                    // format rules run only from the focus listener.
                    override fun onClick(v: View?) {
                        val newPwd = tv_change_password_new_password.text.toString()
                        val confirmPwd = tv_change_password_confirm_password.text.toString()
                        // An empty new password is reported even when the confirm field is empty
                        // too. The mismatch message appears only once a new password exists.
                        if (TextUtils.isEmpty(newPwd)) {
                            tv_change_password_new_password_error.visibility = View.VISIBLE
                            tv_change_password_new_password_error.text = getString(R.string.me_please_enter_password)
                            return
                        } else if (newPwd != confirmPwd) {
                            tv_change_password_new_password_confirm_error.visibility = View.VISIBLE
                            tv_change_password_new_password_confirm_error.text = getString(R.string.sign_confirm_password_error_tips)
                            return
                        } else {
                            // The safe call skips the request without any message if no presenter
                            // is attached.
                            presenter?.changeLoginPassword(newPwd, verifyToken)
                        }
                    }
                })

            }
            "modifyTradePassword" -> {//修改交易密码
                // The strength bar is hidden here but still updated by the watcher. With numeric
                // input it can only reach the single-red state.
                ll_change_password_security.visibility = View.GONE
                tv_change_password_change_password.text = getString(R.string.me_change_transaction_password)
                tv_change_password_tips.text = getString(R.string.me_transaction_tips)
                //设置6位数字输入框
                val maxLengthFilter = InputFilter.LengthFilter(6)
                // The numeric password variation brings up a digit keypad and masks the input.
                tv_change_password_new_password.inputType = (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                // Assigning a new array replaces any filters from the layout. Input, typed or
                // pasted, is cut off at six characters, for example "1234567" becomes "123456".
                tv_change_password_new_password.filters = arrayOf(maxLengthFilter)
                tv_change_password_confirm_password.inputType = (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                tv_change_password_confirm_password.filters = arrayOf(maxLengthFilter)

                //实时验证 安全工具栏
                val pwdStateListener = object : TextWatcher {
                    // Same watcher as in the login flow, so the hidden bar keeps following the
                    // typed digits.
                    override fun afterTextChanged(p0: Editable?) {
                        validatePwdPower()
                    }

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                }
                // The listener is added once per screen, because initUI runs once from initViews.
                tv_change_password_new_password.addTextChangedListener(pwdStateListener)

                //提交
                btn_change_password_submit.setOnClickListener(object : View.OnClickListener {
                    // Same empty-then-mismatch order as the login flow. Only the presenter call
                    // differs.
                    override fun onClick(v: View?) {
                        val newPwd = tv_change_password_new_password.text.toString()
                        val confirmPwd = tv_change_password_confirm_password.text.toString()
                        if (TextUtils.isEmpty(newPwd)) {
                            tv_change_password_new_password_error.visibility = View.VISIBLE
                            tv_change_password_new_password_error.text = getString(R.string.me_please_enter_password)
                            return
                        } else if (newPwd != confirmPwd) {
                            tv_change_password_new_password_confirm_error.visibility = View.VISIBLE
                            tv_change_password_new_password_confirm_error.text = getString(R.string.sign_confirm_password_error_tips)
                            return
                        } else {
                            // Sends the new trade password together with the verification token.
                            presenter?.changeTradePassword(newPwd, verifyToken)
                        }
                    }
                })
            }
            "resetTradePassword" -> {//重置交易密码
                // Same setup as the modify flow, with reset titles.
                ll_change_password_security.visibility = View.GONE
                tv_change_password_change_password.text = getString(R.string.me_reset_transaction_password)
                tv_change_password_tips.text = getString(R.string.me_transaction_tips)
                //设置6位数字输入框
                val maxLengthFilter = InputFilter.LengthFilter(6)
                tv_change_password_new_password.inputType = (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                tv_change_password_new_password.filters = arrayOf(maxLengthFilter)
                tv_change_password_confirm_password.inputType = (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                tv_change_password_confirm_password.filters = arrayOf(maxLengthFilter)

                //实时验证 安全工具栏
                val pwdStateListener = object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                        validatePwdPower()
                    }

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                }
                tv_change_password_new_password.addTextChangedListener(pwdStateListener)

                //提交
                btn_change_password_submit.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val newPwd = tv_change_password_new_password.text.toString()
                        val confirmPwd = tv_change_password_confirm_password.text.toString()
                        if (TextUtils.isEmpty(newPwd)) {
                            tv_change_password_new_password_error.visibility = View.VISIBLE
                            tv_change_password_new_password_error.text = getString(R.string.me_please_enter_password)
                            return
                        } else if (newPwd != confirmPwd) {
                            tv_change_password_new_password_confirm_error.visibility = View.VISIBLE
                            tv_change_password_new_password_confirm_error.text = getString(R.string.sign_confirm_password_error_tips)
                            return
                        } else {
                            // The reset request also carries the verification token.
                            presenter?.resetTradePassword(newPwd, verifyToken)
                        }
                    }
                })
            }
            "setTradePassword" -> {//设置交易密码
                // Only the set flow replaces the new-password hint.
                tv_change_password_new_password.hint = getString(R.string.me_set_new_transaction_password)
                ll_change_password_security.visibility = View.GONE
                tv_change_password_change_password.text = getString(R.string.me_set_transaction_password)
                tv_change_password_tips.text = getString(R.string.me_transaction_first)
                //设置6位数字输入框
                val maxLengthFilter = InputFilter.LengthFilter(6)
                tv_change_password_new_password.inputType = (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                tv_change_password_new_password.filters = arrayOf(maxLengthFilter)
                tv_change_password_confirm_password.inputType = (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
                tv_change_password_confirm_password.filters = arrayOf(maxLengthFilter)

                //实时验证 安全工具栏
                val pwdStateListener = object : TextWatcher {
                    override fun afterTextChanged(p0: Editable?) {
                        validatePwdPower()
                    }

                    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                }
                tv_change_password_new_password.addTextChangedListener(pwdStateListener)

                //提交
                btn_change_password_submit.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val newPwd = tv_change_password_new_password.text.toString()
                        val confirmPwd = tv_change_password_confirm_password.text.toString()
                        if (TextUtils.isEmpty(newPwd)) {
                            tv_change_password_new_password_error.visibility = View.VISIBLE
                            tv_change_password_new_password_error.text = getString(R.string.me_please_enter_password)
                            return
                        } else if (newPwd != confirmPwd) {
                            tv_change_password_new_password_confirm_error.visibility = View.VISIBLE
                            tv_change_password_new_password_confirm_error.text = getString(R.string.sign_confirm_password_error_tips)
                            return
                        } else {
                            // The set request sends the password alone, without verifyToken.
                            presenter?.setTradePassword(newPwd)
                        }
                    }
                })
            }
        }

        //失去焦点时进行验证
        tv_change_password_confirm_password.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            // Gaining focus hides the old mismatch error so the user can retype. Losing focus runs
            // the mismatch check again.
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    tv_change_password_new_password_confirm_error.visibility = View.GONE
                } else {
                    validateConfirmPassword()
                }
            }
        })

        //失去焦点时进行验证
        tv_change_password_new_password.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            // Losing focus runs the flow-specific length and format check. Because the field has
            // just lost focus, validatePassword shows its message.
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    tv_change_password_new_password_error.visibility = View.GONE
                } else {
                    validatePassword()
                }
            }
        })
        //显示密码
        iv_change_password_new_password_eye.setOnClickListener(object : View.OnClickListener {
            // Flips the flag and the eye icon first. The field's input type then follows from the
            // new flag.
            override fun onClick(v: View?) {
                if (showNewPwd) {
                    showNewPwd = false
                    iv_change_password_new_password_eye.setImageResource(R.mipmap.ic_sign_eye_close)
                } else {
                    showNewPwd = true
                    iv_change_password_new_password_eye.setImageResource(R.mipmap.ic_sign_eye_open)
                }
                // Passes the inverse of the show flag, so showNewPwd being true passes false.
                tv_change_password_new_password.changePwdEdtType(!showNewPwd)
            }

        })
        //显示密码
        iv_change_password_confirm_password_eye.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (showConfirmPwd) {
                    showConfirmPwd = false
                    iv_change_password_confirm_password_eye.setImageResource(R.mipmap.ic_sign_eye_close)
                } else {
                    showConfirmPwd = true
                    iv_change_password_confirm_password_eye.setImageResource(R.mipmap.ic_sign_eye_open)
                }
                // Works the same way as the new-password eye, using its own flag, so the two
                // fields toggle independently.
                tv_change_password_confirm_password.changePwdEdtType(!showConfirmPwd)
            }

        })

        //返回按钮
        iv_change_password_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    //登陆密码的长度是 [8,24]
    //交易密码的长度是 6
    private fun validatePwdPower() {
        // The bar counts character classes, not length. Empty input greys all three segments. One
        // class (digits, letters or symbols) lights red only. Two classes light red and yellow.
        // Because earlier branches catch one or two classes, the REGEX_SUPPORT_CHAR branch lights
        // all three only for a mix of all three classes. For example, "abc" gives red, "abc123"
        // gives red and yellow, and "abc12!" gives all three. Any space or non-ASCII character
        // fails every pattern and greys the bar, for example "abc 12!".
        val pwd = tv_change_password_new_password.text.toString()

        // An empty string has to be handled first, because each pattern uses "+" and would not
        // match it.
        if (pwd == "") {
            iv_change_password_password_first.setBackgroundColor(getCompatColor(R.color.base_password_grey))
            iv_change_password_password_second.setBackgroundColor(getCompatColor((R.color.base_password_grey)))
            iv_change_password_password_third.setBackgroundColor(getCompatColor(R.color.base_password_grey))
        } else if (Regex(REGEX_PURE_NUMBER).matches(pwd)
                || Regex(REGEX_PURE_LETTER).matches(pwd)
                || Regex(REGEX_PURE_CHARACTER).matches(pwd)) {
//            出现了纯数字 or 纯字母 or 纯标点符号
            iv_change_password_password_first.setBackgroundColor(getCompatColor(R.color.base_password_red))
            // The second and third segments are reset as well, so a bar that was higher after an
            // earlier edit drops back.
            iv_change_password_password_second.setBackgroundColor(getCompatColor((R.color.base_password_grey)))
            iv_change_password_password_third.setBackgroundColor(getCompatColor(R.color.base_password_grey))
        } else if (Regex(REGEX_PURE_NUMBER_LETTER).matches(pwd)
                || Regex(REGEX_PURE_NUMBER_CHARACTER).matches(pwd)
                || Regex(REGEX_PURE_LETTER_CHARACTER).matches(pwd)) {
//            出现了数字+字母，or 数字+特殊字符，or 字母+特殊字符
            iv_change_password_password_first.setBackgroundColor(getCompatColor(R.color.base_password_red))
            // Uppercase and lowercase letters count as one class, so "Abcdefgh" still lights only
            // red.
            iv_change_password_password_second.setBackgroundColor(getCompatColor((R.color.base_password_yellow)))
            iv_change_password_password_third.setBackgroundColor(getCompatColor(R.color.base_password_grey))
        } else if (Regex(REGEX_SUPPORT_CHAR).matches(pwd)) {
            // All three segments are lit.
            iv_change_password_password_first.setBackgroundColor(getCompatColor(R.color.base_password_red))
            iv_change_password_password_second.setBackgroundColor(getCompatColor((R.color.base_password_yellow)))
            iv_change_password_password_third.setBackgroundColor(getCompatColor(R.color.base_password_green))
        } else {
            // Input outside printable ASCII leaves the bar fully grey, the same as empty input.
            iv_change_password_password_first.setBackgroundColor(getCompatColor(R.color.base_password_grey))
            iv_change_password_password_second.setBackgroundColor(getCompatColor((R.color.base_password_grey)))
            iv_change_password_password_third.setBackgroundColor(getCompatColor(R.color.base_password_grey))
        }
    }

    //min:8 max:24
    private fun validatePassword(): Boolean {
        // Returns whether the new password passes the flow's rule. It shows an error only when the
        // field is unfocused, so calling it while the user is typing changes nothing visible. A
        // pass also clears any earlier error.
        val password = tv_change_password_new_password.text.toString()
        // Only "modifyLoginPassword" uses the login rule. Every other value, including an unknown
        // one, uses the trade rule.
        when (process) {
            "modifyLoginPassword" -> {//修改登录密码
                // An empty value returns false before the length check, so it gets the
                // empty-specific message.
                if (TextUtils.isEmpty(password)) {
                    // The focus check keeps an error from appearing while the user is still
                    // editing this field.
                    if (!tv_change_password_new_password.hasFocus()) {
                        tv_change_password_new_password_error.visibility = View.VISIBLE
                        tv_change_password_new_password_error.text = getString(R.string.sign_password_empty_tips)
                    }
                    return false
                } else if (password.length < 8 || password.length > 24) {
                    // This rule applies to lengths 0 through 7 and above 24. Length 0 never gets
                    // here. For example, 7 characters fail and 8 pass.
                    if (!tv_change_password_new_password.hasFocus()) {
                        tv_change_password_new_password_error.visibility = View.VISIBLE
                        tv_change_password_new_password_error.text = getString(R.string.sign_password_should_be_right_tips)
                    }
                    return false
                } else {
                    tv_change_password_new_password_error.visibility = View.GONE
                    return true
                }
            }
            else -> {//修改交易密码 or 重置交易密码 or 设置交易密码
                // Same empty check as the login rule.
                if (TextUtils.isEmpty(password)) {
                    if (!tv_change_password_new_password.hasFocus()) {
                        tv_change_password_new_password_error.visibility = View.VISIBLE
                        tv_change_password_new_password_error.text = getString(R.string.sign_password_empty_tips)
                    }
                    return false
                } else if ((password.length != 6) || !(Regex(REGEX_PURE_NUMBER).matches(password))) {
                    // Exactly six digits pass. "12345" fails on length, and "12a456" fails the
                    // pattern (possible after pasting or a keyboard change).
                    if (!tv_change_password_new_password.hasFocus()) {
                        tv_change_password_new_password_error.visibility = View.VISIBLE
                        tv_change_password_new_password_error.text = getString(R.string.sign_new_trade_password_error_tips)
                    }
                    return false
                } else {
                    tv_change_password_new_password_error.visibility = View.GONE
                    return true
                }
            }
        }
    }

    // Compares the two fields exactly. Two empty fields count as a match and clear the error. Like
    // validatePassword, it shows an error only when the confirm field is unfocused.
    private fun validateConfirmPassword(): Boolean {
        val password = tv_change_password_new_password.text.toString()
        val confirmPassword = tv_change_password_confirm_password.text.toString()
        // Any difference fails, including case and trailing characters. For example, "123456" and
        // "12345" do not match.
        if (password != confirmPassword) {
            // Called from the confirm field's focus-loss handler, so the field is unfocused here
            // and the message appears.
            if (!tv_change_password_confirm_password.hasFocus()) {
                tv_change_password_new_password_confirm_error.visibility = View.VISIBLE
                tv_change_password_new_password_confirm_error.text = getString(R.string.sign_confirm_password_error_tips)
            }
            return false
        } else {
            tv_change_password_new_password_confirm_error.visibility = View.GONE
            return true
        }
    }


    // super.onPause runs first, as lifecycle callbacks expect.
    override fun onPause() {
        super.onPause()
        window.decorView.removeOnLayoutChangeListener(View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> })
    }


    // One success callback serves every flow. The set-trade-password flow shows a toast, and the
    // other flows open the done screen with the flow name. Both paths then close this screen.
    override fun changeLoginPasswordSuccess() {
        // This is the only flow that skips the done screen.
        if (process == "setTradePassword") {//如果是设置交易密码，toast提示成功
            ToastUtil.showToast(getString(R.string.me_set_transaction_password_successfully))
        } else {
            openChangeAccountDoneActivity(this, process, "")
        }
        finish()
    }

    // The four listed codes put a message under the new-password field and leave the screen open
    // so the user can try again. Every other code shows a dialog that contains the server message.
    override fun changeLoginPasswordFail(msg: String?, errorCode: Int) {
        // Codes 11051 and 11052 map to the trade-password and login-password format messages,
        // 11053 to the same-as-old message, and 11058 to the empty-password message.
        when (errorCode) {
            11051 -> {
                tv_change_password_new_password_error.visibility = View.VISIBLE
                tv_change_password_new_password_error.text = getCompatString(R.string.sign_trade_password_format_error)
            }
            11052 -> {
                tv_change_password_new_password_error.visibility = View.VISIBLE
                tv_change_password_new_password_error.text = getCompatString(R.string.sign_password_format_error)
            }
            11053 -> {
                tv_change_password_new_password_error.visibility = View.VISIBLE
                tv_change_password_new_password_error.text = getCompatString(R.string.sign_new_password_cannot_be_the_same)
            }
            11058 -> {
                tv_change_password_new_password_error.visibility = View.VISIBLE
                tv_change_password_new_password_error.text = getCompatString(R.string.sign_empty_password)
            }
            else -> {
                // The dialog button always dismisses the dialog. Only 11056 and 11057 also leave
                // this screen.
                val signErrorDialog = SignErrorDialog(this)
                signErrorDialog.setTitle(getString(R.string.sign_error))
                signErrorDialog.setContent(msg)
                // errorCode is captured from the enclosing call, so the button handles the code
                // this dialog was built for.
                val changeLoginPasswordFailListener = object : SignErrorDialog.OnSignErrorDialogListener {
                    override fun clickBtn() {
                        signErrorDialog.dismiss()
                        // 11056 closes this screen and opens the contact screen. 11057 only closes
                        // it. Any other code keeps the user on the form.
                        when (errorCode) {
                            11056 -> {
                                finish()
                                openContactUsActivity(this@ChangePasswordActivity, "")
                            }
                            11057 -> {
                                finish()
                            }
                        }
                    }
                }
                signErrorDialog.setListener(changeLoginPasswordFailListener)
                signErrorDialog.show()
            }
        }
    }

    // A general failure shows the message in a dialog whose button only dismisses it, so the form
    // stays open for another try.
    override fun changeFail(msg: String?) {
        val signErrorDialog = SignErrorDialog(this)
        signErrorDialog.setTitle(getString(R.string.sign_error))
        signErrorDialog.setContent(msg)

        // Unlike changeLoginPasswordFail, this listener never finishes the screen.
        val changeFailListener = object : SignErrorDialog.OnSignErrorDialogListener {
            override fun clickBtn() {
                signErrorDialog.dismiss()
            }
        }
        signErrorDialog.setListener(changeFailListener)
        signErrorDialog.show()
    }
}
