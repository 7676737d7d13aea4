/*
 * Confirms the user's identity before a verification code is sent by email or SMS. initVariables
 * reads the method, username, telCode and fromSwitch from the launching intent, and must run
 * before initViews because initUI branches on optMethod. Tapping the button runs a challenge
 * through JiYanUtil, and its success asks the presenter to send the code. The View callbacks then
 * open the code entry screen or show an error. A "cannot verify" link offers switching to the
 * other login method or calling customer service.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.geetest.sdk.GT3GeetestUtils
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.JiYanUtil
import com.quaroza.tigertradeintl.app.utils.showBottomSelectSheetDialog
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.SecurityVerifyContract
import com.quaroza.tigertradeintl.mvp.presenter.SecurityVerifyPresenter
import com.quaroza.tigertradeintl.mvp.ui.openLoginActivity
import com.quaroza.tigertradeintl.mvp.ui.openVerifyCodeActivity
import com.quaroza.tigertradeintl.widget.base.BaseDialog
import com.quaroza.tigertradeintl.widget.dialog.SignErrorDialog

import kotlinx.android.synthetic.main.activity_security_verify.*

import timber.log.Timber

class SecurityVerifyActivity : BaseInjectActivity<SecurityVerifyPresenter>(), SecurityVerifyContract.View {

    /**
     * Compared against "phone" and "email". Anything other than "email" gets the SMS button label
     * and the phone sending path, while the bottom sheet tests "phone" explicitly.
     */
    lateinit var optMethod: String

    lateinit var username: String

    lateinit var telCode: String

    /**
     * Defaults to false when the extra is absent and is passed on unchanged to the code entry
     * screen.
     */
    private var fromSwitch = false

    var gt3GeetestUtils: GT3GeetestUtils? =null

    override fun initVariables() {
        // The three string extras are expected to be supplied by the caller, since they are stored
        // in non-null properties.
        optMethod = intent.getStringExtra("optMethod")
        username = intent.getStringExtra("username")
        telCode = intent.getStringExtra("telCode")
        fromSwitch = intent.getBooleanExtra("fromSwitch",false)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_security_verify)
        initUI()
    }

    private fun initUI() {
        tv_security_verify_cannot_verified.setOnClickListener {
            // With optMethod "phone" the sheet lists email login and customer service; any other
            // value lists mobile phone login and customer service.
            var ss = if (optMethod == "phone") {
                arrayOf(getString(R.string.sign_email_login), getString(R.string.sign_contact_customer_service))
            } else {
                arrayOf(getString(R.string.sign_mobile_phone_login), getString(R.string.sign_contact_customer_service))
            }
            // Index 0 switches login method and index 1 opens the call dialog. The sheet is
            // dismissed after either choice.
            supportFragmentManager.showBottomSelectSheetDialog(null, ss, null,
                    { baseBottomSheetDialog, i ->
                        when (i) {
                            0 -> {
                                // Remember the other login method for the next login screen
                                if (optMethod == "phone") {
                                    DBUtil.put("SIGN_LAST_OPT_METHOD", "email")
                                } else {
                                    DBUtil.put("SIGN_LAST_OPT_METHOD", "phone")
                                }
                                openLoginActivity(this@SecurityVerifyActivity)
                                // Finishing here keeps back navigation from returning to this
                                // screen after switching method.
                                finish()
                            }
                            1 -> {
                                val dialog = BaseDialog(this@SecurityVerifyActivity)
                                dialog.setContent(getString(R.string.sign_contact_customer_service_phone))
                                dialog.setBtnLeftText(getString(R.string.sign_cancel))
                                dialog.setBtnRightText(getString(R.string.sign_make_call))
                                // Only the right button has a handler; it tries to place the call
                                // and then closes the dialog.
                                dialog.setOnSuccess {
                                    callPhone(getString(R.string.sign_contact_customer_service_phone))
                                    dialog.dismiss()
                                }
                                dialog.show()

                            }
                        }
                        baseBottomSheetDialog.dismiss()
                    })
        }

        iv_security_verify_back.setOnClickListener {
            finish()
        }

        // The button label follows the method that will receive the code.
        if (optMethod == "email") {
            btn_security_verify.text = getString(R.string.sign_email_verification_button)
        } else {
            btn_security_verify.text = getString(R.string.me_sms_verification)
        }

        btn_security_verify.setOnClickListener {
            // A new instance is made on each tap; the previous one is destroyed first, and the
            // field keeps the latest one for onDestroy.
            gt3GeetestUtils?.destory()
            gt3GeetestUtils = GT3GeetestUtils(this)
            // The listener's onSuccess receives the four challenge results, which are forwarded
            // unchanged to the presenter.
            JiYanUtil.showJiYanDialog(gt3GeetestUtils!!, object : JiYanUtil.OnJiYanDialogListener {
                override fun onSuccess(geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String) {
                    if (optMethod == "email") {
                        presenter?.sendEmailCode(username, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId)
                    } else {
                        // The phone path also sends telCode along with the username.
                        presenter?.sendPhoneCode(username, telCode, geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId)
                    }
                }
            })

        }

    }

    fun callPhone(phoneNum: String) {
        try {
            // ACTION_CALL needs the CALL_PHONE permission. Without it startActivity throws a
            // SecurityException, and the dialer is opened with the number instead.
            val intent = Intent(Intent.ACTION_CALL)
            val data = Uri.parse("tel:$phoneNum")
            intent.data = data
            startActivity(intent)
        } catch (e: SecurityException) {
            Timber.e(e)
            try {
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNum")))
            } catch (e2: Exception) {
                Timber.e(e2)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the last challenge instance created by the button, if the button was ever
        // tapped.
        if (gt3GeetestUtils != null){
            gt3GeetestUtils?.destory()
        }
    }

    override fun sendMsgSuccess() {
        // Opens code entry with the username, method, telCode and fromSwitch read at start; this
        // activity is not finished.
        openVerifyCodeActivity(this,"fast_signin",username,optMethod,"",telCode,fromSwitch = fromSwitch)
    }

    override fun sendMsgFail(msg: String) {
        // The error dialog shows the presenter's message, and its button only dismisses it,
        // leaving the user here to try again.
        val dialog = SignErrorDialog(this@SecurityVerifyActivity)
        dialog.setTitle(getString(R.string.sign_error))
        dialog.setContent(msg)
        dialog.setListener(object :SignErrorDialog.OnSignErrorDialogListener{
            override fun clickBtn() {
                dialog.dismiss()
            }
        })
        dialog.show()
    }
}
