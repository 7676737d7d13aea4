/*
 * Lets the user pick how to prove their identity (authenticator, SMS code or email code) before
 * one of five account changes, selected by the "process" string extra. Setup creates the Geetest
 * helper, asks the presenter which methods are available, and wires each method's card for the
 * current process; getSuccess later hides the cards for methods reported as unavailable. The SMS
 * and email cards first run the JiYanUtil dialog, and only when it succeeds do they ask the
 * presenter to send a code tagged with a snake_case scene name. The presenter's success callbacks
 * then open the code-entry screen. The authenticator card skips the code request, and every path
 * forward passes the same process value on and finishes this activity.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.geetest.sdk.GT3GeetestUtils
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.JiYanUtil
import com.quaroza.tigertradeintl.app.utils.softenShadows
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.ChangeModeContract
import com.quaroza.tigertradeintl.mvp.presenter.ChangeModePresenter
import com.quaroza.tigertradeintl.mvp.ui.openTwoStepVerificationSecondActivity
import com.quaroza.tigertradeintl.mvp.ui.openVerifyEmailActivity
import com.quaroza.tigertradeintl.widget.dialog.SignErrorDialog

/**
 * Serves as the view half of ChangeModeContract. The presenter calls back into getSuccess,
 * sendPhoneCodeSuccess, sendEmailCodeSuccess and getFail, and those callbacks drive visibility,
 * navigation and error dialogs.
 */
class ChangeModeActivity : BaseInjectActivity<ChangeModePresenter>(), ChangeModeContract.View {
    /**
     * Created in initUI and shared by every SMS and email click listener, which dereference it
     * with !!. It must therefore exist before any card is tapped, and onDestroy releases it.
     */
    internal var gt3GeetestUtils: GT3GeetestUtils? = null
    /**
     * Holds the "process" value, which selects the title and request scene in initUI and is
     * forwarded unchanged to the next screen. Being lateinit, it must be assigned before initUI
     * reads it, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var process: String
    /**
     * The three availability flags start true, so all three cards stay visible until getSuccess
     * reports otherwise. If the options request never succeeds, every method stays offered.
     */
    private var hasPhone: Boolean = true
    private var hasEmail: Boolean = true
    private var hasOtp: Boolean = true

    override fun initVariables() {
        // Only the five process values matched in initUI produce wired cards. Any other value
        // leaves the cards without click listeners and keeps the layout's default title.
        process = intent.getStringExtra("process")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The layout has to be inflated before initUI, because every findViewById call there
        // depends on it.
        setContentView(R.layout.activity_change_phone_number)
        initUI()
    }

    private fun initUI() {
        // Built before the click listeners are attached, since their !! dereference assumes this
        // field is already set.
        gt3GeetestUtils = GT3GeetestUtils(this)

        // Applies the same 0.2f shadow softening to all three method cards, whatever the process.
        findViewById<CardView>(R.id.cv_change_phone_number_tiger_authenticator).softenShadows(0.2f)
        findViewById<CardView>(R.id.cv_change_phone_number_email_verification).softenShadows(0.2f)
        findViewById<CardView>(R.id.cv_change_phone_number_sms_verification).softenShadows(0.2f)

        /*验证=>判断有几种验证方式可选*/
        presenter?.getOptions()

        // Each branch repeats the same wiring and differs only in the title string and the scene
        // name sent with the code request. The mapping is modifyLoginPassword to
        // modify_login_password, modifyTradePassword to modify_trade_password, modifyEmail to
        // modify_email, modifyPhone to modify_phone, and resetTradePassword to
        // reset_trade_password. A new process needs both values kept in step.
        when (process) {
            /*修改登录密码*/
            "modifyLoginPassword" -> {
                findViewById<TextView>(R.id.tv_change_phone_number_change_account).text = getString(R.string.me_change_login_password)
                // The authenticator route sends no code. It hands process to the two-step
                // verification screen and closes this one, so back navigation skips this chooser.
                findViewById<CardView>(R.id.cv_change_phone_number_tiger_authenticator).setOnClickListener {
                    openTwoStepVerificationSecondActivity(this@ChangeModeActivity, process)
                    finish()
                }

                findViewById<CardView>(R.id.cv_change_phone_number_sms_verification).setOnClickListener {
                    // A tap only opens the JiYanUtil dialog; the SMS request happens inside
                    // onSuccess. If the dialog does not succeed, nothing is sent and the user
                    // stays here.
                    JiYanUtil.showJiYanDialog(gt3GeetestUtils!!, object : JiYanUtil.OnJiYanDialogListener {
                        override fun onSuccess(geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String) {
                            // The four geetest values from the dialog go straight into the
                            // request, together with the scene name, two nulls and 0. The next
                            // step comes from sendPhoneCodeSuccess, not from this call.
                            presenter?.sendPhoneCode(
                                    "modify_login_password",
                                    null,
                                    null,
                                    geetestChallenge,
                                    geetestValidate,
                                    geetestSeccode,
                                    geetestChallengeId,
                                    0
                            )
                        }
                    })
                }

                findViewById<CardView>(R.id.cv_change_phone_number_email_verification).setOnClickListener {
                    JiYanUtil.showJiYanDialog(gt3GeetestUtils!!, object : JiYanUtil.OnJiYanDialogListener {
                        override fun onSuccess(geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String) {
                            // The email request takes the scene name, one null and the same four
                            // geetest values, but no trailing number. Success arrives through
                            // sendEmailCodeSuccess.
                            presenter?.sendEmailCode(
                                    "modify_login_password",
                                    null,
                                    geetestChallenge,
                                    geetestValidate,
                                    geetestSeccode,
                                    geetestChallengeId
                            )
                        }
                    })
                }
            }

            /*修改交易密码*/
            "modifyTradePassword" -> {
                // Same three-card wiring as the login-password branch, with modify_trade_password
                // as the scene for both code requests.
                findViewById<TextView>(R.id.tv_change_phone_number_change_account).text = getString(R.string.me_change_transaction_password)
                findViewById<CardView>(R.id.cv_change_phone_number_tiger_authenticator).setOnClickListener {
                    openTwoStepVerificationSecondActivity(this@ChangeModeActivity, process)
                    finish()
                }

                findViewById<CardView>(R.id.cv_change_phone_number_sms_verification).setOnClickListener {
                    JiYanUtil.showJiYanDialog(gt3GeetestUtils!!, object : JiYanUtil.OnJiYanDialogListener {
                        override fun onSuccess(geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String) {
                            presenter?.sendPhoneCode(
                                    "modify_trade_password",
                                    null,
                                    null,
                                    geetestChallenge,
                                    geetestValidate,
                                    geetestSeccode,
                                    geetestChallengeId,
                                    0
                            )
                        }
                    })
                }

                findViewById<CardView>(R.id.cv_change_phone_number_email_verification).setOnClickListener {
                    JiYanUtil.showJiYanDialog(gt3GeetestUtils!!, object : JiYanUtil.OnJiYanDialogListener {
                        override fun onSuccess(geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String) {
                            presenter?.sendEmailCode(
                                    "modify_trade_password",
                                    null,
                                    geetestChallenge,
                                    geetestValidate,
                                    geetestSeccode,
                                    geetestChallengeId
                            )
                        }
                    })
                }
            }

            /*修改邮箱*/
            "modifyEmail" -> {
                // Same wiring again, with modify_email as the scene for both SMS and email
                // requests.
                findViewById<TextView>(R.id.tv_change_phone_number_change_account).text = getString(R.string.me_change_email_address)
                findViewById<CardView>(R.id.cv_change_phone_number_tiger_authenticator).setOnClickListener {
                    openTwoStepVerificationSecondActivity(this@ChangeModeActivity, process)
                    finish()
                }

                findViewById<CardView>(R.id.cv_change_phone_number_sms_verification).setOnClickListener {
                    JiYanUtil.showJiYanDialog(gt3GeetestUtils!!, object : JiYanUtil.OnJiYanDialogListener {
                        override fun onSuccess(geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String) {
                            presenter?.sendPhoneCode(
                                    "modify_email",
                                    null,
                                    null,
                                    geetestChallenge,
                                    geetestValidate,
                                    geetestSeccode,
                                    geetestChallengeId,
                                    0
                            )
                        }
                    })
                }

                findViewById<CardView>(R.id.cv_change_phone_number_email_verification).setOnClickListener {
                    JiYanUtil.showJiYanDialog(gt3GeetestUtils!!, object : JiYanUtil.OnJiYanDialogListener {
                        override fun onSuccess(geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String) {
                            presenter?.sendEmailCode(
                                    "modify_email",
                                    null,
                                    geetestChallenge,
                                    geetestValidate,
                                    geetestSeccode,
                                    geetestChallengeId
                            )
                        }
                    })
                }
            }

            /*修改手机*/
            "modifyPhone" -> {
                // Same wiring again, with modify_phone as the scene for both code requests.
                findViewById<TextView>(R.id.tv_change_phone_number_change_account).text = getString(R.string.me_change_phone_number)
                findViewById<CardView>(R.id.cv_change_phone_number_tiger_authenticator).setOnClickListener {
                    openTwoStepVerificationSecondActivity(this@ChangeModeActivity, process)
                    finish()
                }

                findViewById<CardView>(R.id.cv_change_phone_number_sms_verification).setOnClickListener {
                    JiYanUtil.showJiYanDialog(gt3GeetestUtils!!, object : JiYanUtil.OnJiYanDialogListener {
                        override fun onSuccess(geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String) {
                            presenter?.sendPhoneCode(
                                    "modify_phone",
                                    null,
                                    null,
                                    geetestChallenge,
                                    geetestValidate,
                                    geetestSeccode,
                                    geetestChallengeId,
                                    0
                            )
                        }
                    })
                }

                findViewById<CardView>(R.id.cv_change_phone_number_email_verification).setOnClickListener {
                    JiYanUtil.showJiYanDialog(gt3GeetestUtils!!, object : JiYanUtil.OnJiYanDialogListener {
                        override fun onSuccess(geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String) {
                            presenter?.sendEmailCode(
                                    "modify_phone",
                                    null,
                                    geetestChallenge,
                                    geetestValidate,
                                    geetestSeccode,
                                    geetestChallengeId
                            )
                        }
                    })
                }
            }

            /*重置交易密码*/
            "resetTradePassword" -> {
                // Same wiring again, with reset_trade_password as the scene for both code
                // requests.
                findViewById<TextView>(R.id.tv_change_phone_number_change_account).text = getString(R.string.me_reset_transaction_password)
                findViewById<CardView>(R.id.cv_change_phone_number_tiger_authenticator).setOnClickListener {
                    openTwoStepVerificationSecondActivity(this@ChangeModeActivity, process)
                    finish()
                }

                findViewById<CardView>(R.id.cv_change_phone_number_sms_verification).setOnClickListener {
                    JiYanUtil.showJiYanDialog(gt3GeetestUtils!!, object : JiYanUtil.OnJiYanDialogListener {
                        override fun onSuccess(geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String) {
                            presenter?.sendPhoneCode(
                                    "reset_trade_password",
                                    null,
                                    null,
                                    geetestChallenge,
                                    geetestValidate,
                                    geetestSeccode,
                                    geetestChallengeId,
                                    0
                            )
                        }
                    })
                }

                findViewById<CardView>(R.id.cv_change_phone_number_email_verification).setOnClickListener {
                    JiYanUtil.showJiYanDialog(gt3GeetestUtils!!, object : JiYanUtil.OnJiYanDialogListener {
                        override fun onSuccess(geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String) {
                            presenter?.sendEmailCode(
                                    "reset_trade_password",
                                    null,
                                    geetestChallenge,
                                    geetestValidate,
                                    geetestSeccode,
                                    geetestChallengeId
                            )
                        }
                    })
                }
            }
        }
        // The back arrow is wired outside the when, so it works even for a process value that
        // matched no branch.
        findViewById<ImageView>(R.id.iv_change_phone_number_back).setOnClickListener {
            finish()
        }
    }

    /**
     * Maps each flag to one card: hasPhone to the SMS card, hasEmail to the email card and hasOtp
     * to the authenticator card. For example, flags true, false, true hide only the email card.
     * GONE also frees the card's space in the layout.
     */
    private fun updateUI() {
        if (hasPhone) {
            findViewById<CardView>(R.id.cv_change_phone_number_sms_verification).setVisibility(View.VISIBLE)
        } else {
            findViewById<CardView>(R.id.cv_change_phone_number_sms_verification).setVisibility(View.GONE)
        }

        if (hasEmail) {
            findViewById<CardView>(R.id.cv_change_phone_number_email_verification).setVisibility(View.VISIBLE)
        } else {
            findViewById<CardView>(R.id.cv_change_phone_number_email_verification).setVisibility(View.GONE)
        }

        if (hasOtp) {
            findViewById<CardView>(R.id.cv_change_phone_number_tiger_authenticator).setVisibility(View.VISIBLE)
        } else {
            findViewById<CardView>(R.id.cv_change_phone_number_tiger_authenticator).setVisibility(View.GONE)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The null check covers an activity destroyed before initUI created the helper.
        if (gt3GeetestUtils != null) gt3GeetestUtils!!.destory()
    }

    /*验证=>判断有几种验证方式可选*/
    override fun getSuccess(phone: Boolean, email: Boolean, otp: Boolean, flagOptions: Boolean) {
        // Replaces all three flags at once, so each card's visibility reflects only the latest
        // reply. The flagOptions argument is not stored.
        hasPhone = phone
        hasEmail = email
        hasOtp = otp

        // Visibility changes only here, after the presenter answers, so the cards shown before
        // that rely on the default true flags.
        updateUI()
    }

    override fun sendPhoneCodeSuccess() {
        // The second argument tells the code-entry screen which channel sent the code. This
        // activity then finishes, so returning from that screen does not land back here.
        openVerifyEmailActivity(this@ChangeModeActivity, process, "SMSVerification")
        finish()
    }

    /**
     * Same as the SMS path, but it labels the channel "EmailVerification".
     */
    override fun sendEmailCodeSuccess() {
        openVerifyEmailActivity(this@ChangeModeActivity, process, "EmailVerification")
        finish()
    }

    override fun showLoading() {
        // The explicit super<ChangeModeContract.View> picks the contract's default loading
        // behaviour over any inherited from BaseInjectActivity.
        super<ChangeModeContract.View>.showLoading()
    }

    override fun hideLoading() {
        super<ChangeModeContract.View>.hideLoading()
    }

    /**
     * Builds a fresh dialog on every failure with the fixed sign_error title and the presenter's
     * message as the content. The message may be null, which is passed through as is.
     */
    override fun getFail(msg: String?) {
        var dialog = SignErrorDialog(this@ChangeModeActivity)
        dialog.setTitle(getString(R.string.sign_error))
        dialog.setContent(msg)
        // The listener captures this dialog instance, so the button dismisses only the dialog it
        // belongs to.
        dialog.setListener(object : SignErrorDialog.OnSignErrorDialogListener {
            override fun clickBtn() {
                dialog.dismiss()
            }
        })
        dialog.show()
    }
}
