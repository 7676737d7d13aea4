/*
 * Confirms the user's identity with a fingerprint prompt, falling back to trade-password
 * verification, before a trade or the unlocking of sensitive content. The "goto" extra, read once
 * into gotoTarget, picks the prompt variant and the back-button behaviour. API 28+ uses the system
 * dialog, API 23–27 uses custom dialog fragments, and older devices get no automatic prompt, so
 * only the password button works there. Every successful path, whether fingerprint, password or
 * password after a service error, ends in gotoNext, which returns RESULT_OK and finishes.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.FINGERPRINT_ORDER_PLACE
import com.quaroza.tigertradeintl.app.utils.isAboveApi23
import com.quaroza.tigertradeintl.app.utils.isAboveApi28
import com.quaroza.tigertradeintl.app.utils.recordFingerprintUnlockTime
import com.quaroza.tigertradeintl.app.utils.showFingerprintDialog
import com.quaroza.tigertradeintl.app.utils.showFingerprintTradeDialog
import com.quaroza.tigertradeintl.app.utils.verifyTradePassword
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.openHomeActivity
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import com.quaroza.tigertradeintl.widget.dialog.FingerprintDialog
import com.quaroza.tigertradeintl.widget.dialog.FingerprintSystemDialog
import com.quaroza.tigertradeintl.widget.dialog.FingerprintTradeDialog

class FingerprintConfirmActivity : BaseInjectActivity<IPresenter>() {
    // "sensitive" when opened to unlock sensitive content, otherwise a trade confirmation
    private lateinit var gotoTarget: String
    override fun initVariables() {
        // The extra must always be supplied: the !! throws when the launching intent lacks "goto".
        gotoTarget = intent.getStringExtra("goto")!!
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_fingerprint_confirm)
        initUI()
    }

    private fun initUI() = with(this) {
        // The prompt starts as soon as the screen opens. The fingerprint button re-runs the same
        // prompt after a dismissal or failure, and the password button skips fingerprint entirely.
        fingerprintConfirm()
        findViewById<ImageView>(R.id.iv_fingerprint_confirm_back).setOnClickListener { onBackPressed() }
        findViewById<Button>(R.id.btn_fingerprint_confirm_fingerprint).setOnClickListener { fingerprintConfirm() }
        findViewById<Button>(R.id.btn_fingerprint_confirm_password).setOnClickListener { verifyTradePassword { gotoNext() } }
    }

    private fun fingerprintConfirm() {
        // The API 28 check must come first, because any device passing it would also pass the API
        // 23 check.
        if (isAboveApi28()) {
            val dialog = FingerprintSystemDialog()
            // The final argument is true for trade confirmations and false for the "sensitive"
            // unlock.
            dialog.showFingerprintSystemDialog(this, object : FingerprintSystemDialog.OnFingerprintSystemDialogListener {
                override fun onSuccess() {
                    gotoNext()
                }

                // A failed match sends the user to the trade-password check, so a failure never
                // blocks the action.
                override fun onFail() {
                    verifyTradePassword { gotoNext() }
                }

                // On a fingerprint service error the dialog cannot be cancelled. Confirming it
                // stores false under FINGERPRINT_ORDER_PLACE and then falls back to the password
                // check.
                override fun onServiceError(errorCode: Int) {
                    val dialog = BaseExplainDialog(this@FingerprintConfirmActivity)
                    dialog.setCanCancel(false)
                    dialog.setTitle(getCompatString(R.string.me_fingerprint_authentication_disable))
                    val content = String.format(
                        getCompatString(R.string.me_fingerprint_authentication_disable_content),
                        errorCode
                    )
                    dialog.setContent(content)
                    dialog.setBtnText(getCompatString(R.string.place_order_text_continue))
                    dialog.setOnConfirm {
                        DBUtil.put(FINGERPRINT_ORDER_PLACE, false)
                        dialog.dismiss()
                        verifyTradePassword { gotoNext() }
                    }
                    dialog.safeShow(this@FingerprintConfirmActivity)
                }

                // Dismissing the prompt leaves this screen open, so the user can retry with either
                // button.
                override fun onDismiss() {
                }
            }, gotoTarget != "sensitive")
        } else if (isAboveApi23()) {
            // The "sensitive" listener has no service-error callback. The trade listener handles
            // service errors exactly as the API 28 branch does.
            if (gotoTarget == "sensitive") {
                supportFragmentManager.showFingerprintDialog(object : FingerprintDialog.OnFingerPrintListener {
                    override fun onComplete() {
                        gotoNext()
                    }

                    override fun onError() {
                        verifyTradePassword { gotoNext() }
                    }

                    override fun onDismiss() {}
                })
            } else {
                supportFragmentManager.showFingerprintTradeDialog(object : FingerprintTradeDialog.OnFingerPrintTradeListener {
                    override fun onComplete() {
                        gotoNext()
                    }

                    override fun onError() {
                        verifyTradePassword { gotoNext() }
                    }

                    override fun onServiceError(errorCode: Int) {
                        val dialog = BaseExplainDialog(this@FingerprintConfirmActivity)
                        dialog.setCanCancel(false)
                        dialog.setTitle(getCompatString(R.string.me_fingerprint_authentication_disable))
                        val content = String.format(
                            getCompatString(R.string.me_fingerprint_authentication_disable_content),
                            errorCode
                        )
                        dialog.setContent(content)
                        dialog.setBtnText(getCompatString(R.string.place_order_text_continue))
                        dialog.setOnConfirm {
                            DBUtil.put(FINGERPRINT_ORDER_PLACE, false)
                            dialog.dismiss()
                            verifyTradePassword { gotoNext() }
                        }
                        dialog.safeShow(this@FingerprintConfirmActivity)
                    }

                    override fun onDismiss() {}
                })
            }
        }
    }

    private fun gotoNext() {
        // RESULT_OK tells a caller that started this screen for a result that verification passed.
        // The unlock time is recorded before finish so that it is saved on every success.
        setResult(Activity.RESULT_OK)
        recordFingerprintUnlockTime()
        finish()
    }

    override fun onBackPressed() {
        // In "sensitive" mode, back goes to the home screen instead of the previous one. In trade
        // mode, normal back finishes without setting a result, so the caller receives the default
        // RESULT_CANCELED.
        if (gotoTarget == "sensitive") {
            openHomeActivity(this)
        } else {
            super.onBackPressed()
        }
    }
}
