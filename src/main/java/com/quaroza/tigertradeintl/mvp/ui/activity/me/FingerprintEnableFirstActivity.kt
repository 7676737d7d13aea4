/*
 * Lets the user turn on fingerprint confirmation using a password handed over by the calling
 * screen. Tapping enable subscribes to createKey, encodes the emitted public key and shows a
 * fingerprint prompt, choosing the system dialog or the fragment dialog by API level checks. Only
 * when that prompt reports success does the presenter receive setFingerprintOn with the password
 * and encoded key. The presenter then answers through setFingerprintOnSuccess or
 * setFingerprintOnFail. Back and decline both just close the screen.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.FINGERPRINT_CREATE_KEY
import com.quaroza.tigertradeintl.app.config.FINGERPRINT_ORDER_PLACE
import com.quaroza.tigertradeintl.app.utils.createKey
import com.quaroza.tigertradeintl.app.utils.encodePublicKey
import com.quaroza.tigertradeintl.app.utils.isAboveApi23
import com.quaroza.tigertradeintl.app.utils.isAboveApi28
import com.quaroza.tigertradeintl.app.utils.showFingerprintDialog
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.FingerprintSettingContract
import com.quaroza.tigertradeintl.mvp.presenter.FingerprintSettingPresenter
import com.quaroza.tigertradeintl.widget.dialog.FingerprintDialog
import com.quaroza.tigertradeintl.widget.dialog.FingerprintSystemDialog
import kotlinx.android.synthetic.main.activity_fingerprint_enable_first.*

class FingerprintEnableFirstActivity : BaseInjectActivity<FingerprintSettingPresenter>(), FingerprintSettingContract.View {
    // Read from the "password" intent extra in initVariables and later sent with the public key;
    // being lateinit, it must be set before the enable callbacks read it.
    private lateinit var password: String

    override fun initVariables() {
        password = intent.getStringExtra("password")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_fingerprint_enable_first)
        initUI()
    }

    private fun initUI() {
        iv_fingerprint_enable_first_back.setOnClickListener {
            finish()
        }

        btn_fingerprint_enable_first_not.setOnClickListener {
            finish()
        }

        btn_fingerprint_enable_first_enable.setOnClickListener {
            // If createKey() returns null, the safe call skips subscribe and the tap does nothing;
            // a null emitted value is handled separately below.
            createKey()?.subscribe {
                // Stored before the null check, so this flag becomes true even when no key is
                // emitted.
                DBUtil.put(FINGERPRINT_CREATE_KEY, true)
                if (it == null) {
                    ToastUtil.showToast(getString(R.string.me_fingerprint_permission_auth_reject_tips))
                    return@subscribe
                }
                // Encoded once here and captured by whichever dialog listener runs below.
                val publicKey = encodePublicKey(it)
                // The API 28 check runs first, so where both checks hold the system dialog wins;
                // if neither holds, no prompt appears and nothing reaches the presenter.
                if (isAboveApi28()) {
                    FingerprintSystemDialog().showFingerprintSystemDialog(this, object : FingerprintSystemDialog.OnFingerprintSystemDialogListener {
                        override fun onSuccess() {
                            presenter?.setFingerprintOn(password, publicKey)
                        }

                        override fun onDismiss() {

                        }

                        override fun onFail() {

                        }
                    })
                } else if (isAboveApi23()) {
                    supportFragmentManager.showFingerprintDialog(object : FingerprintDialog.OnFingerPrintListener {
                        override fun onComplete() {
                            presenter?.setFingerprintOn(password, publicKey)
                        }

                        override fun onError() {

                        }

                        override fun onDismiss() {

                        }
                    })
                }
            }
        }
    }

    // Called by the presenter once setFingerprintOn succeeds; it also turns on the order-placement
    // fingerprint flag before closing.
    override fun setFingerprintOnSuccess() {
        DBUtil.put(FINGERPRINT_ORDER_PLACE, true)
        finish()
    }

    // On failure the screen stays open and shows the message, so the user can tap enable again.
    override fun setFingerprintOnFail(msg: String) {
        ToastUtil.showToast(msg)
    }
}
