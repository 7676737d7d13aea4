/*
 * Asks for the user's password before a sensitive account change, choosing the change from the
 * "process" intent extra. initVariables reads the extras, and initViews then sets the layout and
 * calls initUI, so process must already be set when initUI reads it. The confirm button sends the
 * typed password to the presenter method that matches the process. The presenter answers through
 * checkSuccess, getGenkeySuccess, disableTwoStepSuccess or sendMsgFail. Each success opens the
 * next screen and finishes this one, and a failure shows an inline error or a dialog.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.changePwdEdtType
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.PasswordContract
import com.quaroza.tigertradeintl.mvp.presenter.PasswordPresenter
import com.quaroza.tigertradeintl.mvp.ui.openChangeModeActivity
import com.quaroza.tigertradeintl.mvp.ui.openTwoStepVerificationFirstActivity
import com.quaroza.tigertradeintl.mvp.ui.openTwoStepVerificationSecondActivity
import com.quaroza.tigertradeintl.widget.dialog.SignErrorDialog
import kotlinx.android.synthetic.main.activity_change_phone_need_password.*

class PasswordActivity : BaseInjectActivity<PasswordPresenter>(), PasswordContract.View {

    // Whether the password is shown in plain text. It starts false, so the field begins masked and
    // the closed-eye icon matches that.
    private var showPwd: Boolean = false
    // Selects the screen texts in initUI and the presenter call on confirm. A value that no branch
    // names leaves the layout's default texts, and confirm then does nothing when the password is
    // not empty.
    private lateinit var process: String
    // Forwarded only on the "ACHenableTwoStepVerification" path, in getGenkeySuccess.
    private lateinit var link: String

    override fun initVariables() {
        // Both extras are read every time, whatever the process, so the launching screen has to
        // supply "process" and "link".
        process = intent.getStringExtra("process")
        link = intent.getStringExtra("link")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_change_phone_need_password)
        // Resizes the window when the soft keyboard opens, instead of letting the keyboard cover
        // the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        initUI()
    }

    private fun initUI() {
        // The two enable-two-step variants show the same texts. Only "modifyTradePassword" changes
        // the hint to the transaction password; every other branch asks for the login password.
        when (process) {
            "enableTwoStepVerification" -> {
                tv_change_phone_need_password_change_account.text =
                    getString(R.string.me_2_step_enable)
                tv_change_phone_need_password_tips.text = getString(R.string.me_2_step_protect_tips)
                tv_change_phone_need_password_login_password.hint =
                    getString(R.string.me_login_password)
            }
            "modifyLoginPassword" -> {
                tv_change_phone_need_password_change_account.text =
                    getString(R.string.me_change_login_password)
                tv_change_phone_need_password_tips.text = getString(R.string.me_enter_password)
                tv_change_phone_need_password_login_password.hint =
                    getString(R.string.me_login_password)
            }
            "modifyTradePassword" -> {
                tv_change_phone_need_password_change_account.text =
                    getString(R.string.me_change_transaction_password)
                tv_change_phone_need_password_tips.text =
                    getString(R.string.me_please_enter_transaction_password)
                tv_change_phone_need_password_login_password.hint =
                    getString(R.string.me_transaction_password)
            }
            "modifyEmail" -> {
                tv_change_phone_need_password_change_account.text =
                    getString(R.string.me_change_email_address)
                tv_change_phone_need_password_tips.text = getString(R.string.me_enter_password)
                tv_change_phone_need_password_login_password.hint =
                    getString(R.string.me_login_password)
            }
            "modifyPhone" -> {
                tv_change_phone_need_password_change_account.text =
                    getString(R.string.me_change_phone_number)
                tv_change_phone_need_password_tips.text = getString(R.string.me_enter_password)
                tv_change_phone_need_password_login_password.hint =
                    getString(R.string.me_login_password)
            }
            "resetTradePassword" -> {
                tv_change_phone_need_password_change_account.text =
                    getString(R.string.me_reset_transaction_password)
                tv_change_phone_need_password_tips.text = getString(R.string.me_enter_password)
                tv_change_phone_need_password_login_password.hint =
                    getString(R.string.me_login_password)
            }
            "ACHenableTwoStepVerification" -> {
                tv_change_phone_need_password_change_account.text =
                    getString(R.string.me_2_step_enable)
                tv_change_phone_need_password_tips.text = getString(R.string.me_2_step_protect_tips)
                tv_change_phone_need_password_login_password.hint =
                    getString(R.string.me_login_password)
            }
            "disableTwoStepVerification" -> {
                tv_change_phone_need_password_change_account.text =
                    getString(R.string.me_2_step_disable)
                tv_change_phone_need_password_tips.text = getString(R.string.me_2_step_protect_tips)
                tv_change_phone_need_password_login_password.hint =
                    getString(R.string.me_login_password)
            }
        }
        //返回按钮
        iv_change_phone_need_password_back.setOnClickListener {
            finish()
        }
        //密码输入框
        tv_change_phone_need_password_login_password.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs after every edit, so the eye button appears with the first character and hides
            // again when the field is emptied.
            override fun afterTextChanged(s: Editable?) {
                validatePhoneAndPwd()
            }
        })
        //密码输入框焦点变化回调
        tv_change_phone_need_password_login_password.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // Any error is cleared while the user is typing, and the field is checked
                    // again only when it loses focus.
                    tv_change_phone_need_password_error.visibility = View.GONE
                } else {
                    validatePassword()
                }
            }
        //密码可见按钮
        iv_change_phone_need_password_login_password_eye.setOnClickListener {
            // The flag and the icon flip together, so the open-eye image always goes with showPwd
            // being true. The field's input type is then switched to match.
            if (showPwd) {
                showPwd = false
                iv_change_phone_need_password_login_password_eye.setImageResource(R.mipmap.ic_sign_eye_close)
            } else {
                showPwd = true
                iv_change_phone_need_password_login_password_eye.setImageResource(R.mipmap.ic_sign_eye_open)
            }
            tv_change_phone_need_password_login_password.changePwdEdtType(!showPwd)
        }
        //确认按钮
        btn_change_phone_need_password_ok.setOnClickListener {
            // Clearing focus runs the focus listener first. For an empty field, validatePassword
            // shows sign_password_empty_tips, and the branch below then replaces that text with
            // me_password_empty.
            tv_change_phone_need_password_login_password.clearFocus()
            val pwd = tv_change_phone_need_password_login_password.text.toString()
            if (TextUtils.isEmpty(pwd)) {
                tv_change_phone_need_password_error.visibility = View.VISIBLE
                tv_change_phone_need_password_error.text = getString(R.string.me_password_empty)
            } else {
                // "modifyTradePassword" passes the password as the third argument with null
                // second, and the other checkPassword cases pass it second with null third. Both
                // enable variants request a key through getGenkey, and disable goes to
                // disableTwoStep.
                when (process) {
                    "enableTwoStepVerification" -> {
                        presenter?.getGenkey(pwd)
                    }
                    "modifyLoginPassword" -> {
                        presenter?.checkPassword("modify_login_password", pwd, null)
                    }
                    "modifyTradePassword" -> {
                        presenter?.checkPassword("modify_trade_password", null, pwd)
                    }
                    "modifyEmail" -> {
                        presenter?.checkPassword("modify_email", pwd, null)
                    }
                    "modifyPhone" -> {
                        presenter?.checkPassword("modify_phone", pwd, null)
                    }
                    "resetTradePassword" -> {
                        presenter?.checkPassword("reset_trade_password", pwd, null)
                    }
                    "ACHenableTwoStepVerification" -> {
                        presenter?.getGenkey(pwd)
                    }
                    "disableTwoStepVerification" -> {
                        presenter?.disableTwoStep(pwd)
                    }
                }
            }
        }
    }

    /**
     * 校验密码
     */
    private fun validatePassword(): Boolean {
        // Checks the current text only for emptiness; length and format are not checked here.
        val pwd = tv_change_phone_need_password_login_password.text.toString()
        //密码为空提示
        if (TextUtils.isEmpty(pwd)) {
            //如果当前输入框有焦点，就不提示了
            if (!tv_change_phone_need_password_login_password.hasFocus()) {
                tv_change_phone_need_password_error.visibility = View.VISIBLE
                tv_change_phone_need_password_error.text = getString(R.string.sign_password_empty_tips)
            }
            // Returns false for an empty field even when the message is held back because the
            // field still has focus.
            return false
        }
        tv_change_phone_need_password_error.visibility = View.GONE
        return true
    }

    /**
     * 根据密码是否为空显示或隐藏密码可见按钮
     */
    private fun validatePhoneAndPwd() {
        // Drives only the eye button's visibility and never touches the error text.
        val pwd = tv_change_phone_need_password_login_password.text.toString()
        if (TextUtils.isEmpty(pwd)) {
            iv_change_phone_need_password_login_password_eye.visibility = View.GONE
        } else {
            iv_change_phone_need_password_login_password_eye.visibility = View.VISIBLE
        }
    }

    override fun showLoading() {
        // The activity inherits showLoading from both its base class and the contract interface,
        // so the call has to be qualified, and it picks the interface's version.
        super<PasswordContract.View>.showLoading()
    }

    override fun hideLoading() {
        // Qualified for the same reason as showLoading, and it also uses the interface's version.
        super<PasswordContract.View>.hideLoading()
    }

    override fun sendMsgFail(errorCode: Int, msg: String) {
        // Three codes show an inline message under the field: 11054 and 11055 show fixed strings,
        // and 11057 shows the server's msg. Any other code shows msg in a modal dialog instead.
        when (errorCode) {
            //请3小时后再尝试
            11054 -> {
                tv_change_phone_need_password_error.visibility = View.VISIBLE
                tv_change_phone_need_password_error.text = getCompatString(R.string.sign_account_try_in_3_hours)
            }
            //密码错误
            11055 -> {
                tv_change_phone_need_password_error.visibility = View.VISIBLE
                tv_change_phone_need_password_error.text = getCompatString(R.string.sign_invalid_login_password)
            }
            11057 -> {
                tv_change_phone_need_password_error.visibility = View.VISIBLE
                tv_change_phone_need_password_error.text = msg
            }
            else -> {
                //失败弹窗提示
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
        }
    }

    override fun checkSuccess() {
        // Passes process on so the next screen knows which change was verified. Finishing here
        // means Back from that screen skips this password prompt.
        openChangeModeActivity(this, process)
        finish()
    }

    override fun getGenkeySuccess(name: String, key: String, uuid: String) {
        // Only the ACH variant forwards process and link. The plain enable flow opens the first
        // two-step screen with just the generated name, key and uuid.
        if (process == "ACHenableTwoStepVerification") {
            openTwoStepVerificationFirstActivity(this, name, key, uuid, process, link)
        } else openTwoStepVerificationFirstActivity(this, name, key, uuid)
        finish()
    }

    override fun disableTwoStepSuccess() {
        // The password is read again from the field when the server reply arrives and is handed to
        // the second two-step screen, together with the fixed "disableTwoStepVerification" mode.
        val pwd = tv_change_phone_need_password_login_password.text.toString()
        openTwoStepVerificationSecondActivity(this, "disableTwoStepVerification", pwd)
        finish()
    }
}
