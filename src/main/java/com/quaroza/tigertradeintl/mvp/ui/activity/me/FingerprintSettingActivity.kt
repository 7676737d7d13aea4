/*
 * Lets the user turn fingerprint confirmation on or off for two features, placing orders and
 * sensitive actions, each kept as a boolean flag in DBUtil. The two switches are always redrawn
 * from those flags by updateState, which every dialog outcome ends in. Before any change, a tap
 * checks device support and an enrolled fingerprint, and otherwise offers a jump to system
 * settings. On API 28 and up the scan uses FingerprintSystemDialog; on API 23 to 27 it uses the
 * fragment-based FingerprintDialog. Turning order placing on goes through the presenter, whose
 * result comes back in setFingerprintOnSuccess or setFingerprintOnFail.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.FINGERPRINT_CREATE_KEY
import com.quaroza.tigertradeintl.app.config.FINGERPRINT_ORDER_PLACE
import com.quaroza.tigertradeintl.app.config.FINGERPRINT_SENSITIVE
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.app.utils.showFingerprintDialog
import com.quaroza.tigertradeintl.app.utils.createKey
import com.quaroza.tigertradeintl.app.utils.encodePublicKey
import com.quaroza.tigertradeintl.app.utils.hasFingerprint
import com.quaroza.tigertradeintl.app.utils.isAboveApi23
import com.quaroza.tigertradeintl.app.utils.isAboveApi28
import com.quaroza.tigertradeintl.app.utils.isDeviceSupport
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.FingerprintSettingContract
import com.quaroza.tigertradeintl.mvp.presenter.FingerprintSettingPresenter
import com.quaroza.tigertradeintl.widget.base.BaseDialog
import com.quaroza.tigertradeintl.widget.base.BaseSwitchView
import com.quaroza.tigertradeintl.widget.dialog.FingerprintDialog
import com.quaroza.tigertradeintl.widget.dialog.FingerprintSystemDialog
import com.quaroza.tigertradeintl.widget.dialog.TradePasswordDialog

/**
 * Screen with two switches; the presenter is used only for the order-place switch, while the
 * sensitive switch changes local storage alone.
 */
class FingerprintSettingActivity : BaseInjectActivity<FingerprintSettingPresenter>(), FingerprintSettingContract.View {
    override fun initVariables() {
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_fingerprint_setting)
        // The switches are drawn from the stored flags before initUI, so initUI can then show both
        // as off on an unsupported device without clearing the stored values.
        updateState()
        initUI()
    }

    /**
     * Reads both flags again and pushes them into the switches. Each dialog callback calls this,
     * success or cancel, so the switches end up showing what is stored rather than what the tap
     * left them at.
     */
    fun updateState(){
        findViewById<BaseSwitchView>(R.id.switch_view_fingerprint_setting_place_order).initState(DBUtil.getBoolean(FINGERPRINT_ORDER_PLACE))
        findViewById<BaseSwitchView>(R.id.switch_view_fingerprint_setting_sensitive).initState(DBUtil.getBoolean(FINGERPRINT_SENSITIVE))
    }

    private fun initUI() {
        // Only the displayed state is forced off here; the stored flags are left untouched, so the
        // next updateState shows them again.
        if(!isDeviceSupport(this) || !hasFingerprint(this)){
            findViewById<BaseSwitchView>(R.id.switch_view_fingerprint_setting_place_order).initState(false)
            findViewById<BaseSwitchView>(R.id.switch_view_fingerprint_setting_sensitive).initState(false)
        }

        findViewById<ImageView>(R.id.iv_setting_back).setOnClickListener {
            finish()
        }

        // isChecked is not used. Whether the tap switches on or off is decided from the stored
        // FINGERPRINT_ORDER_PLACE flag.
        findViewById<BaseSwitchView>(R.id.switch_view_fingerprint_setting_place_order).setOnSwitchStateChangeListener(object : BaseSwitchView.OnSwitchStateChangeListener{
            override fun onStateSwitched(isChecked: Boolean) {
                if(!isDeviceSupport(this@FingerprintSettingActivity) || !hasFingerprint(this@FingerprintSettingActivity)){
                    // Confirming the dialog opens the system Settings app so the user can enroll a
                    // fingerprint. Any dismissal, whether by confirming or cancelling, redraws the
                    // switches from storage.
                    val mDialog = BaseDialog(this@FingerprintSettingActivity)
                    mDialog.setContent(getString(R.string.me_fingerprint_no_fingerprint))
                    mDialog.setOnSuccess {
                        mDialog.dismiss()
                        val componentName = ComponentName("com.android.settings", "com.android.settings.Settings")
                        val intent = Intent()
                        intent.component = componentName
                        startActivity(intent)
                    }

                    mDialog.setOnDismissListener {
                        updateState()
                    }
                    mDialog.show()
                    return
                }
                // A stored true means the user is switching order-place confirmation off.
                if(DBUtil.getBoolean(FINGERPRINT_ORDER_PLACE)){
                    //off
                    if(isAboveApi28()){
                        // Switching off needs either a successful scan or, after a failed scan,
                        // the trade password. On either path the presenter is told and the local
                        // flag is cleared at once, without waiting for a reply.
                        val pwdDialog = FingerprintSystemDialog()
                        pwdDialog.showFingerprintSystemDialog(this@FingerprintSettingActivity,object : FingerprintSystemDialog.OnFingerprintSystemDialogListener{
                            override fun onServiceError(errorCode: Int) {
                                // Only the interface's default handling runs here; no flag changes
                                // and no redraw follow.
                                super.onServiceError(errorCode)
                            }

                            override fun onSuccess() {
                                presenter?.setFingerprintOff()
                                DBUtil.put(FINGERPRINT_ORDER_PLACE, false)
                                updateState()
                            }

                            override fun onDismiss() {
                                updateState()
                            }

                            override fun onFail() {
                                // This is the fallback after a failed scan. The password text in
                                // content is not passed on, so completing this dialog by itself
                                // clears the flag.
                                val dialog = TradePasswordDialog(this@FingerprintSettingActivity, false, true)
                                dialog.setListener(object : TradePasswordDialog.OnTradePasswordListener {
                                    override fun onComplete(content: String) {
                                        presenter?.setFingerprintOff()
                                        DBUtil.put(FINGERPRINT_ORDER_PLACE, false)
                                        updateState()
                                    }

                                    override fun onCancel() {
                                        updateState()
                                    }
                                })
                                dialog.safeShow(this@FingerprintSettingActivity)
                            }
                        })
                    }else if(isAboveApi23()){
                        // Same off flow for API 23 to 27, with onComplete in the role of onSuccess
                        // and onError in the role of onFail.
                        supportFragmentManager.showFingerprintDialog(object : FingerprintDialog.OnFingerPrintListener{
                            override fun onComplete() {
                                presenter?.setFingerprintOff()
                                DBUtil.put(FINGERPRINT_ORDER_PLACE, false)
                                updateState()
                            }

                            override fun onDismiss() {
                                updateState()
                            }

                            override fun onError() {
                                val dialog = TradePasswordDialog(this@FingerprintSettingActivity, false, true)
                                dialog.setListener(object : TradePasswordDialog.OnTradePasswordListener {
                                    override fun onComplete(content: String) {
                                        presenter?.setFingerprintOff()
                                        DBUtil.put(FINGERPRINT_ORDER_PLACE, false)
                                        updateState()
                                    }

                                    override fun onCancel() {
                                        updateState()
                                    }
                                })
                                dialog.safeShow(this@FingerprintSettingActivity)
                            }
                        })
                    }
                }else{
                    //on
                    val dialog = TradePasswordDialog(this@FingerprintSettingActivity, false, true)
                    dialog.setListener(object : TradePasswordDialog.OnTradePasswordListener {
                        override fun onComplete(content: String) {
                            // A key is created only after the password dialog completes. createKey
                            // may return null, and the safe call then skips the whole scan flow.
                            createKey()?.subscribe { key ->
                                DBUtil.put(FINGERPRINT_CREATE_KEY, true)
                                // FINGERPRINT_CREATE_KEY has already been stored by this point,
                                // even when key is null. A null key shows a rejection toast and
                                // stops before any scan.
                                if(key==null){
                                    ToastUtil.showToast(this@FingerprintSettingActivity.getString(R.string.me_fingerprint_permission_auth_reject_tips))
                                    return@subscribe
                                }
                                // This encoded public key is what setFingerprintOn sends along
                                // with the password.
                                val publicKeyB64 = encodePublicKey(key)
                                if(isAboveApi28()){
                                    val pwdDialog = FingerprintSystemDialog()
                                    pwdDialog.showFingerprintSystemDialog(this@FingerprintSettingActivity,object : FingerprintSystemDialog.OnFingerprintSystemDialogListener{
                                        override fun onServiceError(errorCode: Int) {
                                            super.onServiceError(errorCode)
                                        }

                                        override fun onSuccess() {
                                            // The flag is not set here. It becomes true only when
                                            // the presenter reports back through
                                            // setFingerprintOnSuccess.
                                            presenter?.setFingerprintOn(content, publicKeyB64)
                                        }

                                        override fun onDismiss() {
                                            updateState()
                                        }

                                        override fun onFail() {
                                            // A failed scan while switching on offers no password
                                            // fallback and only redraws the switch.
                                            updateState()
                                        }
                                    })
                                }else if(isAboveApi23()){
                                    supportFragmentManager.showFingerprintDialog(object : FingerprintDialog.OnFingerPrintListener{
                                        override fun onComplete() {
                                            presenter?.setFingerprintOn(content, publicKeyB64)
                                        }

                                        override fun onDismiss() {
                                            updateState()
                                        }

                                        override fun onError() {
                                            updateState()
                                        }
                                    })
                                }
                            }
                        }
                        override fun onCancel() {
                            updateState()
                        }
                    })
                    dialog.safeShow(this@FingerprintSettingActivity)
                }
            }
        })
        // The sensitive switch involves no presenter; its whole state is the local
        // FINGERPRINT_SENSITIVE flag.
        findViewById<BaseSwitchView>(R.id.switch_view_fingerprint_setting_sensitive).setOnSwitchStateChangeListener(object : BaseSwitchView.OnSwitchStateChangeListener{
            override fun onStateSwitched(isChecked: Boolean) {
                if(!isDeviceSupport(this@FingerprintSettingActivity) || !hasFingerprint(this@FingerprintSettingActivity)){
                    val mDialog = BaseDialog(this@FingerprintSettingActivity)
                    mDialog.setContent(getString(R.string.me_fingerprint_no_fingerprint))
                    mDialog.setOnSuccess {
                        mDialog.dismiss()
                        val componentName = ComponentName("com.android.settings", "com.android.settings.Settings")
                        val intent = Intent()
                        intent.component = componentName
                        startActivity(intent)
                    }

                    mDialog.setOnDismissListener {
                        updateState()
                    }
                    mDialog.show()
                    return
                }
                // The key is created at most once. After FINGERPRINT_CREATE_KEY is stored as true,
                // later taps go straight to the scan.
                if(DBUtil.getBoolean(FINGERPRINT_CREATE_KEY, false)){
                    settleSensitiveButton()
                }else{
                    // The emitted key value is ignored; only the fact that createKey emitted
                    // matters before the scan starts.
                    createKey()?.subscribe { _ ->
                        DBUtil.put(FINGERPRINT_CREATE_KEY, true)
                        settleSensitiveButton()
                    }
                }
            }
        })
    }

    /**
     * Flips FINGERPRINT_SENSITIVE after a successful scan. The direction is read from storage when
     * the callback runs: a stored true becomes false and a stored false becomes true. A failed
     * scan can still switch it off through the trade password, but never on.
     */
    fun settleSensitiveButton() {
        if(isAboveApi28()){
            val pwdDialog = FingerprintSystemDialog()
            pwdDialog.showFingerprintSystemDialog(this,object : FingerprintSystemDialog.OnFingerprintSystemDialogListener{
                override fun onServiceError(errorCode: Int) {
                    super.onServiceError(errorCode)
                }

                override fun onSuccess() {
                    // Read-and-invert, so one success handler serves both directions.
                    DBUtil.put(FINGERPRINT_SENSITIVE, !DBUtil.getBoolean(FINGERPRINT_SENSITIVE))
                    updateState()
                }

                override fun onDismiss() {
                    updateState()
                }

                override fun onFail() {
                    // The trade-password fallback is offered only when switching off, that is when
                    // the flag is currently true. A failed scan while switching on changes nothing
                    // else and only redraws the switch.
                    if(DBUtil.getBoolean(FINGERPRINT_SENSITIVE)){
                        val dialog = TradePasswordDialog(this@FingerprintSettingActivity, false, true)
                        dialog.setListener(object : TradePasswordDialog.OnTradePasswordListener {
                            override fun onComplete(content: String) {
                                DBUtil.put(FINGERPRINT_SENSITIVE, false)
                                updateState()
                            }

                            override fun onCancel() {
                                updateState()
                            }
                        })
                        dialog.safeShow(this@FingerprintSettingActivity)
                    }else{
                        updateState()
                    }
                }
            })
        }else if(isAboveApi23()){
            // API 23 to 27 version of the same flow, with onError taking the part of onFail,
            // including the password fallback that is offered only when switching off.
            supportFragmentManager.showFingerprintDialog(object : FingerprintDialog.OnFingerPrintListener{
                override fun onComplete() {
                    DBUtil.put(FINGERPRINT_SENSITIVE, !DBUtil.getBoolean(FINGERPRINT_SENSITIVE))
                    updateState()
                }

                override fun onDismiss() {
                    updateState()
                }

                override fun onError() {
                    if(DBUtil.getBoolean(FINGERPRINT_SENSITIVE)){
                        val dialog = TradePasswordDialog(this@FingerprintSettingActivity, false, true)
                        dialog.setListener(object : TradePasswordDialog.OnTradePasswordListener {
                            override fun onComplete(content: String) {
                                DBUtil.put(FINGERPRINT_SENSITIVE, false)
                                updateState()
                            }

                            override fun onCancel() {
                                updateState()
                            }
                        })
                        dialog.safeShow(this@FingerprintSettingActivity)
                    }else{
                        updateState()
                    }
                }
            })
        }
    }

    /**
     * Called by the presenter after setFingerprintOn succeeds. This is the only place where the
     * order-place flag is set to true.
     */
    override fun setFingerprintOnSuccess() {
        DBUtil.put(FINGERPRINT_ORDER_PLACE, true)
        updateState()
    }

    /**
     * The flag stays false here. The switch is redrawn from the stored flag.
     */
    override fun setFingerprintOnFail(msg: String) {
        ToastUtil.showToast(msg)
        updateState()
    }
}
