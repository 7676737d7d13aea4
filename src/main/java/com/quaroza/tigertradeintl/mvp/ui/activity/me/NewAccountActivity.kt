/*
 * Screen for entering a new phone number or email, requesting a verification code for it, and
 * submitting that code to change the account's contact. initVariables reads the flow name and a
 * token from the launching intent, and initUI branches once on that flow to wire the phone-only or
 * email-only listeners onto one shared layout. Every code request first passes a Geetest challenge
 * through JiYanUtil and only then calls the presenter. The contract callbacks sendMsgSuccess,
 * sendMsgFail, checkFail and checkSuccess react to results by starting the resend countdown,
 * showing inline or dialog errors, or leaving the screen. Submit stores the typed value in account
 * before calling the presenter, and checkSuccess later reads it.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.geetest.sdk.GT3GeetestUtils
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.SwitchModel
import com.quaroza.tigertradeintl.app.utils.JiYanUtil
import com.quaroza.tigertradeintl.app.utils.RegexUtil
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.http.data.response.CountryCode
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.NewAccountContract
import com.quaroza.tigertradeintl.mvp.presenter.NewAccountPresenter
import com.quaroza.tigertradeintl.mvp.ui.openChangeAccountDoneActivity
import com.quaroza.tigertradeintl.mvp.ui.openCountryRegionActivity
import com.quaroza.tigertradeintl.widget.CountTextView
import com.quaroza.tigertradeintl.widget.dialog.SignErrorDialog

/**
 * Acts as the View side of NewAccountContract, so the presenter's results reach it only through
 * the overridden callbacks below.
 */
class NewAccountActivity : BaseInjectActivity<NewAccountPresenter>(), NewAccountContract.View {

    /**
     * Holds the flow name from the intent; only "modifyPhone" selects the phone branch, and any
     * other value, including a different spelling, falls into the email branch.
     */
    private lateinit var process: String
    /**
     * Set only in the submit click handlers, so checkSuccess must not run before a submit or the
     * lateinit read throws.
     */
    private lateinit var account: String
    /**
     * Starts as USA_COUNTRY_CODE and is replaced only by the country picker; its tel_code is sent
     * as a string with phone requests and passed to SwitchModel on success.
     */
    lateinit var countryCode: CountryCode
    /**
     * Taken from the intent and forwarded unchanged to changePhone or changeEmail.
     */
    private lateinit var verifyToken: String
    /**
     * Created at the start of initUI and torn down in onDestroy; the click handlers use it with !!
     * because they can only fire after initUI has assigned it.
     */
    var gt3GeetestUtils: GT3GeetestUtils? = null

    /**
     * Runs before initViews, so process and verifyToken are filled before initUI branches on
     * process.
     */
    override fun initVariables() {
        process = intent.getStringExtra("process")
        verifyToken = intent.getStringExtra("verifyToken")
        countryCode = CountryCode.USA_COUNTRY_CODE
    }

    override fun initViews(instance: Bundle?) {
        setContentView(R.layout.activity_change_phone_new)
        // Resizing the window for the soft keyboard keeps the input fields and the submit button
        // visible while typing.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        initUI()
    }

    /**
     * Uses the same view ids for both flows and only toggles visibility and texts, so the phone
     * number field still exists in email mode and is wired by the shared focus listener below.
     */
    private fun initUI() {
        gt3GeetestUtils = GT3GeetestUtils(this)
        // Phone branch: shows the country code selector and divider, hides the email field, and
        // sets phone-specific title, hint and tips.
        if (process == "modifyPhone") {
            findViewById<FrameLayout>(R.id.fl_change_phone_new_change_phone).visibility = View.VISIBLE
            findViewById<View>(R.id.vi_change_phone_new_divider).visibility = View.VISIBLE
            findViewById<EditText>(R.id.tv_change_phone_new_email).visibility = View.GONE
            findViewById<TextView>(R.id.tv_change_phone_new_change_account).text = getString(R.string.me_change_phone_number)
            findViewById<EditText>(R.id.tv_change_phone_new_phone_number).hint = getString(R.string.me_account_security_phone_number)
            findViewById<TextView>(R.id.tv_change_phone_new_change_account_tips).text = getString(R.string.me_enter_new_phone_number)

            // Shows the dialing prefix, for example tel_code 1 becomes "+1"; the picker callback
            // refreshes it the same way.
            findViewById<TextView>(R.id.tv_change_phone_new_country_code_number).text = "+${countryCode.tel_code}"

            // Each edit re-evaluates whether the clear icon should be visible.
            findViewById<EditText>(R.id.tv_change_phone_new_phone_number).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    validatePhoneAndPwd()
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }
            })
            findViewById<EditText>(R.id.tv_change_phone_new_phone_number).onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(p0: View?, p1: Boolean) {
                    if (!p1) {
                        findViewById<View>(R.id.vi_change_phone_new_divider).setBackgroundResource(R.drawable.edt_underline_unselected)
                    } else {
                        findViewById<View>(R.id.vi_change_phone_new_divider).setBackgroundResource(R.drawable.edt_underline_selected)
                    }
                }
            }

            // Clearing wipes both the number and any code already typed, because a code sent to
            // the old number no longer applies, then returns focus to the number field.
            findViewById<ImageView>(R.id.iv_change_phone_new_phone_number_clear).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    findViewById<EditText>(R.id.tv_change_phone_new_phone_number).setText("")
                    findViewById<EditText>(R.id.tv_change_phone_new_verify_code).setText("")
                    findViewById<EditText>(R.id.tv_change_phone_new_phone_number).requestFocus()
                }
            })

            // Send button for the phone flow: an empty number opens an error dialog and makes no
            // request, and otherwise a Geetest challenge runs before any code is requested.
            findViewById<CountTextView>(R.id.tv_change_phone_new_send).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val phone = findViewById<EditText>(R.id.tv_change_phone_new_phone_number).text.toString()
                    // Only emptiness is checked here; the length limit in validateUserName is not
                    // applied before sending.
                    if (TextUtils.isEmpty(phone)) {
                        val dialog = SignErrorDialog(this@NewAccountActivity)
                        dialog.setTitle(getString(R.string.sign_error))
                        dialog.setContent(getString(R.string.me_enter_new_phone_number))
                        dialog.setListener(object : SignErrorDialog.OnSignErrorDialogListener {
                            override fun clickBtn() {
                                dialog.dismiss()
                            }
                        })
                        dialog.show()
                    } else {
                        // Clears any earlier code error so that a new sendMsgFail result is not
                        // mixed with a stale message.
                        findViewById<TextView>(R.id.tv_change_phone_new_verification_incorrect).visibility = View.GONE
                        JiYanUtil.showJiYanDialog(gt3GeetestUtils!!, object : JiYanUtil.OnJiYanDialogListener {
                            override fun onSuccess(geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String) {
                                // The phone text is captured when the button is clicked, so edits
                                // made while the challenge is open do not change the request; the
                                // trailing 0 is the only argument that differs from the via-voice
                                // request.
                                presenter?.sendPhoneCode("modify_phone", phone, countryCode.tel_code.toString(), geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId, 0)
                            }
                        })
                    }
                }
            })
            // CountTextView reports through onEnable whether it can be clicked again; the branches
            // swap the alternate send option and the text color accordingly.
            findViewById<CountTextView>(R.id.tv_change_phone_new_send).setListener(object : CountTextView.OnCountTextViewListener {
                override fun onEnable(enable: Boolean) {
                    // Returns early if the lookup yields null, so a late callback does nothing
                    // once the view is gone.
                    findViewById<CountTextView>(R.id.tv_change_phone_new_send) ?: return
                    // When re-enabled, the via-voice option appears and the label becomes the
                    // resend text; while disabled, the option is hidden and disabled so that
                    // neither send path can be used during the countdown.
                    if (enable) {
                        findViewById<TextView>(R.id.tv_change_phone_new_via_voice).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_change_phone_new_via_voice).isEnabled = true
                        findViewById<CountTextView>(R.id.tv_change_phone_new_send).setTextColor(getCompatColor(R.color.base_main_text))
                        findViewById<CountTextView>(R.id.tv_change_phone_new_send).text = getString(R.string.oa_securityPhoneNum_resend)
                    } else {
                        findViewById<TextView>(R.id.tv_change_phone_new_via_voice).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_change_phone_new_via_voice).isEnabled = false
                        findViewById<CountTextView>(R.id.tv_change_phone_new_send).setTextColor(getCompatColor(R.color.base_third_text))
                    }
                }
            })

            // Unlike the main send button, this path does not check for an empty number before
            // starting the challenge.
            findViewById<TextView>(R.id.tv_change_phone_new_via_voice).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    findViewById<TextView>(R.id.tv_change_phone_new_verification_incorrect).visibility = View.GONE
                    val phone = findViewById<EditText>(R.id.tv_change_phone_new_phone_number).text.toString()
                    JiYanUtil.showJiYanDialog(gt3GeetestUtils!!, object : JiYanUtil.OnJiYanDialogListener {
                        override fun onSuccess(geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String) {
                            // Same request as the send button except that the final argument is 1.
                            presenter?.sendPhoneCode("modify_phone", phone, countryCode.tel_code.toString(), geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId, 1)
                        }
                    })
                }
            })

            // Opens the country picker with the current code, and the lambda receives the result
            // intent.
            findViewById<FrameLayout>(R.id.fl_change_phone_new_country_code).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    openCountryRegionActivity(this@NewAccountActivity, countryCode) {
                        // The result is parsed from a JSON extra; if fromJson yields null, the
                        // previous countryCode is kept instead of being cleared.
                        this@NewAccountActivity.countryCode = GsonHelper.fromJson(it.getStringExtra("countryCode"), CountryCode::class.java)
                                ?: this@NewAccountActivity.countryCode
                        findViewById<TextView>(R.id.tv_change_phone_new_country_code_number).text = "+${countryCode.tel_code}"
                    }
                }
            })

            // Submit for the phone flow: an empty code shows an inline error and sends nothing,
            // and otherwise the selected tel code, the number, the code and verifyToken go to
            // changePhone.
            findViewById<Button>(R.id.btn_change_phone_new_submit).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // account is assigned before the code is checked, so it is updated even when
                    // the empty-code branch sends nothing.
                    account = findViewById<EditText>(R.id.tv_change_phone_new_phone_number).text.toString()
                    val verifyCode = findViewById<EditText>(R.id.tv_change_phone_new_verify_code).text.toString()
                    if (TextUtils.isEmpty(verifyCode)) {
                        findViewById<TextView>(R.id.tv_change_phone_new_verification_incorrect).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_change_phone_new_verification_incorrect).text = getCompatString(R.string.sign_new_account_verification_code_empty_tips)
                        // Dropping focus keeps the error visible, because the verify-code focus
                        // listener hides it as soon as the field gains focus.
                        findViewById<EditText>(R.id.tv_change_phone_new_verify_code).clearFocus()
                    } else {
                        presenter?.changePhone(countryCode.tel_code.toString(), account, verifyCode, verifyToken)
                    }
                }
            })

        } else {
            // Email branch: shows the email field, hides the phone block and its divider, and sets
            // email-specific title and tips.
            findViewById<EditText>(R.id.tv_change_phone_new_email).visibility = View.VISIBLE
            findViewById<View>(R.id.vi_change_phone_new_divider).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_change_phone_new_change_phone).visibility = View.GONE
            findViewById<TextView>(R.id.tv_change_phone_new_change_account).text = getString(R.string.me_change_email_address)
            findViewById<TextView>(R.id.tv_change_phone_new_change_account_tips).text = getString(R.string.me_enter_new_email)
            // Calls validatePhoneAndPwd, which looks only at the phone number field, so in this
            // branch the clear icon follows that field rather than the email text.
            findViewById<EditText>(R.id.tv_change_phone_new_email).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(p0: Editable?) {
                    validatePhoneAndPwd()
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

                }
            })

            // Send button for the email flow, guarded by an empty check and the Geetest challenge,
            // like the phone flow.
            findViewById<CountTextView>(R.id.tv_change_phone_new_send).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    val email = findViewById<EditText>(R.id.tv_change_phone_new_email).text.toString()

                    if (TextUtils.isEmpty(email)) {
                        val dialog = SignErrorDialog(this@NewAccountActivity)
                        dialog.setTitle(getString(R.string.sign_error))
                        dialog.setContent(getString(R.string.me_enter_new_email))
                        dialog.setListener(object : SignErrorDialog.OnSignErrorDialogListener {
                            override fun clickBtn() {
                                dialog.dismiss()
                            }
                        })
                        dialog.show()
                    } else {
                        findViewById<TextView>(R.id.tv_change_phone_new_verification_incorrect).visibility = View.GONE
                        JiYanUtil.showJiYanDialog(gt3GeetestUtils!!, object : JiYanUtil.OnJiYanDialogListener {
                            override fun onSuccess(geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String) {
                                // No country code or trailing flag is sent for email, and the
                                // email text is captured at click time.
                                presenter?.sendEmailCode(email, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId)
                            }
                        })
                    }
                }
            })

            // Submit for the email flow, which applies the same empty-code rule as the phone flow
            // but calls changeEmail without a country code.
            findViewById<Button>(R.id.btn_change_phone_new_submit).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    account = findViewById<EditText>(R.id.tv_change_phone_new_email).text.toString()
                    val verifyCode = findViewById<EditText>(R.id.tv_change_phone_new_verify_code).text.toString()
                    if (TextUtils.isEmpty(verifyCode)) {
                        findViewById<TextView>(R.id.tv_change_phone_new_verification_incorrect).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_change_phone_new_verification_incorrect).text = getCompatString(R.string.sign_new_account_verification_code_empty_tips)
                        findViewById<EditText>(R.id.tv_change_phone_new_verify_code).clearFocus()
                    } else {
                        presenter?.changeEmail(account, verifyCode, verifyToken)
                    }
                }
            })
        }

        // The back icon simply closes the screen without sending anything.
        findViewById<ImageView>(R.id.iv_change_phone_new_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })

        // Assigned after the branch, so in phone mode it replaces the focus listener set earlier
        // on this field; gaining focus hides the error, and losing focus validates the input and
        // restores the unselected underline.
        findViewById<EditText>(R.id.tv_change_phone_new_phone_number).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(p0: View?, p1: Boolean) {
                if (p1) {
                    findViewById<TextView>(R.id.tv_change_phone_new_phone_error).visibility = View.GONE
                    findViewById<View>(R.id.vi_change_phone_new_divider).setBackgroundResource(R.drawable.edt_underline_selected)
                } else {
                    validateUserName()
                    findViewById<View>(R.id.vi_change_phone_new_divider).setBackgroundResource(R.drawable.edt_underline_unselected)
                }
            }
        }

        // Gaining focus hides the shared error view, and losing focus runs validateUserName, which
        // checks the email field only when process is not "modifyPhone".
        findViewById<EditText>(R.id.tv_change_phone_new_email).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(p0: View?, p1: Boolean) {
                if (p1) {
                    findViewById<TextView>(R.id.tv_change_phone_new_phone_error).visibility = View.GONE
                } else {
                    validateUserName()
                }
            }
        }


        // Typing a code again hides the code error that submit or a failed request displayed.
        findViewById<EditText>(R.id.tv_change_phone_new_verify_code).onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(p0: View?, p1: Boolean) {
                if (p1) {
                    findViewById<TextView>(R.id.tv_change_phone_new_verification_incorrect).visibility = View.GONE
                }
            }
        }

    }

    /**
     * Returns true only for acceptable input and, in that case, hides the error; a failing check
     * shows its message only when the field does not have focus, so errors appear on blur rather
     * than while typing.
     */
    private fun validateUserName(): Boolean {
        if (process == "modifyPhone") {
            val phoneNum = findViewById<EditText>(R.id.tv_change_phone_new_phone_number).text.toString()
            return when {
                // The length check runs before the empty check, so a 16-digit entry shows the
                // phone error tip and an empty entry shows the empty tip.
                phoneNum.length > 15 -> {
                    if (!findViewById<EditText>(R.id.tv_change_phone_new_phone_number).hasFocus()) {
                        findViewById<TextView>(R.id.tv_change_phone_new_phone_error).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_change_phone_new_phone_error).text = getString(R.string.sign_phone_error_tips)
                    }
                    false
                }
                TextUtils.isEmpty(phoneNum) -> {
                    if (!findViewById<EditText>(R.id.tv_change_phone_new_phone_number).hasFocus()) {
                        findViewById<TextView>(R.id.tv_change_phone_new_phone_error).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_change_phone_new_phone_error).text = getString(R.string.sign_phone_empty_tips)
                    }
                    false
                }
                else -> {
                    findViewById<TextView>(R.id.tv_change_phone_new_phone_error).visibility = View.GONE
                    true
                }
            }
        } else {
            // Email mode checks for an empty value first and then the pattern, each with its own
            // message.
            val emailText = findViewById<EditText>(R.id.tv_change_phone_new_email).text.toString()
            return when {
                TextUtils.isEmpty(emailText) -> {
                    if (!findViewById<EditText>(R.id.tv_change_phone_new_email).hasFocus()) {
                        findViewById<TextView>(R.id.tv_change_phone_new_phone_error).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_change_phone_new_phone_error).text = getString(R.string.sign_email_empty_tips)
                    }
                    false
                }
                !RegexUtil.regex(emailText, "[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}") -> {
                    if (!findViewById<EditText>(R.id.tv_change_phone_new_email).hasFocus()) {
                        findViewById<TextView>(R.id.tv_change_phone_new_phone_error).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_change_phone_new_phone_error).text = getString(R.string.sign_email_error_tips)
                    }

                    false
                }
                else -> {
                    findViewById<TextView>(R.id.tv_change_phone_new_phone_error).visibility = View.GONE
                    true
                }
            }
        }

    }

    /**
     * Controls only the clear icon next to the phone number field: it is hidden when that field is
     * empty and shown otherwise.
     */
    private fun validatePhoneAndPwd() {
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.tv_change_phone_new_phone_number).text)) {
            findViewById<ImageView>(R.id.iv_change_phone_new_phone_number_clear).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.iv_change_phone_new_phone_number_clear).visibility = View.VISIBLE
        }
    }

    /**
     * Releases the Geetest helper and the countdown view so that neither outlives the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        gt3GeetestUtils?.destory()
        findViewById<CountTextView>(R.id.tv_change_phone_new_send).release()
    }

    /**
     * Starts the countdown only after a send succeeds, which disables resending through the
     * onEnable callback until the countdown re-enables it.
     */
    override fun sendMsgSuccess() {
        findViewById<CountTextView>(R.id.tv_change_phone_new_send).startCount()
    }

    /**
     * Each listed error code shows a fixed message in one of two inline views, either the account
     * error under the input or the code error; any other code shows the server message in a
     * dialog.
     */
    override fun sendMsgFail(errorCode: Int, msg: String?) {
        // Codes that concern the phone or email go to tv_change_phone_new_phone_error, and codes
        // that concern the verification code go to tv_change_phone_new_verification_incorrect.
        when (errorCode) {
            11062 -> {
                findViewById<TextView>(R.id.tv_change_phone_new_phone_error).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_change_phone_new_phone_error).text = getCompatString(R.string.sign_invalid_email)
            }
            11065 -> {
                findViewById<TextView>(R.id.tv_change_phone_new_phone_error).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_change_phone_new_phone_error).text = getCompatString(R.string.sign_email_has_been_taken)
            }
            11071 -> {
                findViewById<TextView>(R.id.tv_change_phone_new_phone_error).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_change_phone_new_phone_error).text = getCompatString(R.string.sign_invalid_phone_number)
            }
            11073 -> {
                findViewById<TextView>(R.id.tv_change_phone_new_phone_error).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_change_phone_new_phone_error).text = getCompatString(R.string.sign_phone_number_has_been_used)
            }
            11042 -> {
                findViewById<TextView>(R.id.tv_change_phone_new_verification_incorrect).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_change_phone_new_verification_incorrect).text = getCompatString(R.string.sign_request_too_many)
            }
            11044 -> {
                findViewById<TextView>(R.id.tv_change_phone_new_verification_incorrect).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_change_phone_new_verification_incorrect).text = getCompatString(R.string.sign_invalid_code)
            }
            11043 -> {
                findViewById<TextView>(R.id.tv_change_phone_new_verification_incorrect).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_change_phone_new_verification_incorrect).text = getCompatString(R.string.sign_code_has_expired)
            }
            else -> {
                // If msg is null, the dialog still opens, with only the title set by this code.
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

    /**
     * Maps the same error codes to the same views and messages as sendMsgFail, so any change to
     * one mapping needs the same change in the other.
     */
    override fun checkFail(errorCode: Int, msg: String?) {
        when (errorCode) {
            11062 -> {
                findViewById<TextView>(R.id.tv_change_phone_new_phone_error).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_change_phone_new_phone_error).text = getCompatString(R.string.sign_invalid_email)
            }
            11065 -> {
                findViewById<TextView>(R.id.tv_change_phone_new_phone_error).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_change_phone_new_phone_error).text = getCompatString(R.string.sign_email_has_been_taken)
            }
            11071 -> {
                findViewById<TextView>(R.id.tv_change_phone_new_phone_error).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_change_phone_new_phone_error).text = getCompatString(R.string.sign_invalid_phone_number)
            }
            11073 -> {
                findViewById<TextView>(R.id.tv_change_phone_new_phone_error).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_change_phone_new_phone_error).text = getCompatString(R.string.sign_phone_number_has_been_used)
            }
            11042 -> {
                findViewById<TextView>(R.id.tv_change_phone_new_verification_incorrect).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_change_phone_new_verification_incorrect).text = getCompatString(R.string.sign_request_too_many)
            }
            11044 -> {
                findViewById<TextView>(R.id.tv_change_phone_new_verification_incorrect).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_change_phone_new_verification_incorrect).text = getCompatString(R.string.sign_invalid_code)
            }
            11043 -> {
                findViewById<TextView>(R.id.tv_change_phone_new_verification_incorrect).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_change_phone_new_verification_incorrect).text = getCompatString(R.string.sign_code_has_expired)
            }
            else -> {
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

    /**
     * Relies on account and countryCode holding the values from the last submit, and passes
     * process so that the next screen and SwitchModel know which contact changed.
     */
    override fun checkSuccess() {
        openChangeAccountDoneActivity(this, process, account)
        // The tel code is passed in both flows, even when the changed account is an email.
        SwitchModel.updateCurrentAccountUnmask(process, account, countryCode.tel_code.toString())
        // Closes this screen after launching the done screen, so going back does not return to the
        // form.
        finish()

    }


}
