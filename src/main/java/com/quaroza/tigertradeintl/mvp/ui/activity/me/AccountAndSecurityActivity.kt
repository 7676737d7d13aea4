/*
 * Account-and-security settings screen. On creation it shows or hides the trade-password and
 * fingerprint rows by deposit status, wires each row to the screen it opens, and persists the
 * auto-lock switch. Each resume asks the presenter for the bind state and refreshes the
 * auto-logout and fingerprint labels from stored settings. A successful bind-state reply fills the
 * phone and email rows, then requests the account-opening progress, whose status shows or hides
 * the trusted-contact rows. Failures show a dialog for bind state and a toast for progress.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.FINGERPRINT_ORDER_PLACE
import com.quaroza.tigertradeintl.app.config.FINGERPRINT_SENSITIVE
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.DeviceConfigModel
import com.quaroza.tigertradeintl.app.utils.hasFingerprint
import com.quaroza.tigertradeintl.app.utils.isDeviceSupport
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.OaProcess
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.AccountAndSecurityContract
import com.quaroza.tigertradeintl.mvp.presenter.AccountAndSecurityPresenter
import com.quaroza.tigertradeintl.mvp.ui.openAutoLogoutActivity
import com.quaroza.tigertradeintl.mvp.ui.openFingerprintSettingActivity
import com.quaroza.tigertradeintl.mvp.ui.openManageDevicesActivity
import com.quaroza.tigertradeintl.mvp.ui.openPasswordActivity
import com.quaroza.tigertradeintl.mvp.ui.openPhoneNumberActivity
import com.quaroza.tigertradeintl.mvp.ui.openSwitchAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.openTrustedContactPersonActivity
import com.quaroza.tigertradeintl.mvp.ui.openTwoStepVerificationActivity
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import com.quaroza.tigertradeintl.widget.base.BaseSwitchView
import com.quaroza.tigertradeintl.widget.dialog.SignErrorDialog
import kotlinx.android.synthetic.main.activity_account_security.*

class AccountAndSecurityActivity : BaseInjectActivity<AccountAndSecurityPresenter>(), AccountAndSecurityContract.View {

    // Assigned only in getAccountBindStateSuccess; the phone and email row clicks do nothing until
    // it is assigned.
    private lateinit var phoneNumber: String //手机号码
    // Assigned in the same callback as phoneNumber, so the click guards check only phoneNumber
    // before reading both.
    private lateinit var emailAddress: String //邮箱地址
    // Starts as true until the bind state arrives; a false value together with a non-empty email
    // shows the unverified-email icon.
    private var emailBind: Boolean = true //已绑定：true  未绑定：false

    override fun initVariables() {
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_account_security)

        initUI()
    }

    //加载UI
    private fun initUI() {
        //判断是否入金：true  换交易密码可见，重置交易密码不可见，指纹可见
        if (AuthModel.isDeposit()) {
            fl_account_security_change_trans_pass.visibility = View.VISIBLE
            // The reset-trade-password row is hidden in both branches, so this screen never shows
            // it.
            fl_account_security_reset_trans_pass.visibility = View.GONE
            fl_account_security_touch_id.visibility = View.VISIBLE
        } else {
            fl_account_security_change_trans_pass.visibility = View.GONE
            fl_account_security_reset_trans_pass.visibility = View.GONE
            fl_account_security_touch_id.visibility = View.GONE
        }

        //手机点击事件
        fl_account_security_phone.setOnClickListener {
            // Reading a lateinit field before assignment throws, so a tap that comes before the
            // bind-state reply is ignored.
            if (!::phoneNumber.isInitialized) return@setOnClickListener
            openPhoneNumberActivity(this, "modifyPhone", phoneNumber, emailAddress, emailBind)
        }

        //邮箱点击事件
        fl_account_security_email.setOnClickListener {
            if (!::phoneNumber.isInitialized) return@setOnClickListener
            openPhoneNumberActivity(this, "modifyEmail", phoneNumber, emailAddress, emailBind)
        }

        //修改登录密码点击事件
        fl_account_security_change_login_pass.setOnClickListener {
            openPasswordActivity(this, "modifyLoginPassword")
        }

        //修改交易密码点击事件
        fl_account_security_change_trans_pass.setOnClickListener {
            openPasswordActivity(this, "modifyTradePassword")
        }

        //重置交易密码点击事件
        fl_account_security_reset_trans_pass.setOnClickListener {
            openPasswordActivity(this, "resetTradePassword")
        }

        //自动退出点击事件
        fl_account_security_auto_logout.setOnClickListener {
            openAutoLogoutActivity(this)
        }

        //2步验证点击事件
        fl_account_security_2_step.setOnClickListener {
            openTwoStepVerificationActivity(this)
        }

        //指纹设置点击事件
        fl_account_security_touch_id.setOnClickListener {
            openFingerprintSettingActivity(this)
        }

        //可信联系点击事件
        fl_account_security_trusted_contact_person.setOnClickListener {
            openTrustedContactPersonActivity(this)
        }

        //返回点击事件
        iv_account_security_back.setOnClickListener {
            finish()
        }

        //切换账户点击事件
        fl_account_security_switch_account.setOnClickListener {
            openSwitchAccountActivity(this)
        }

        //管理设备点击事件
        fl_account_security_manage_devices.setOnClickListener {
            openManageDevicesActivity(this)
        }

        //自动锁屏设置
        switch_view_account_security_screen_auto_lock.initState(DBUtil.getBoolean("SETTING_SCREEN_AUTO_LOCK", true))
        switch_view_account_security_screen_auto_lock.setOnSwitchStateChangeListener(object : BaseSwitchView.OnSwitchStateChangeListener {
            override fun onStateSwitched(isChecked: Boolean) {
                // The new state is stored first, and DeviceConfigModel.syncLangSetting(false) is
                // then called on every toggle.
                DBUtil.put("SETTING_SCREEN_AUTO_LOCK", isChecked)
                DeviceConfigModel.syncLangSetting(false)
            }
        })
    }

    //加载手机号码、邮箱地址以及邮箱是否可用
    private fun updateUI() {
        //电话
        tv_account_security_phone_number.text = phoneNumber
        //邮箱
        tv_account_security_email_address.text = emailAddress
        //手机可见性
        if (TextUtils.isEmpty(phoneNumber)) {
            // An empty phone removes the row, so it cannot be tapped or opened with an empty
            // number.
            fl_account_security_phone.visibility = View.GONE
        } else {
            fl_account_security_phone.visibility = View.VISIBLE
        }

        //邮箱可见性
        if (TextUtils.isEmpty(emailAddress)) {
            fl_account_security_email.visibility = View.GONE
        } else {
            fl_account_security_email.visibility = View.VISIBLE
        }

        //邮箱可用性
        if (!emailBind && !TextUtils.isEmpty(emailAddress)) {//未绑定且不为空
            iv_email_unbind.visibility = View.VISIBLE
            // This runs on every updateUI call in this branch and replaces the earlier listener,
            // so only one dialog opens per tap.
            iv_email_unbind.setOnClickListener {
                BaseExplainDialog(this).apply {
                    setTitle(getString(R.string.place_order_warning))
                    setContent(getString(R.string.me_email_has_not_verified))
                    setBtnText(getString(R.string.me_ok))
                }.show()

            }
        } else {
            iv_email_unbind.visibility = View.GONE
        }
    }

    //---------------onResume()-----------------------

    override fun loadDataOnResume() {
        // Runs on every resume, so returning from the phone, password, logout or fingerprint
        // screens refetches the bind state and re-reads the stored settings.
        super.loadDataOnResume()
        //获取账户绑定状态
        presenter?.getAccountBindState()

        //加载自动登出设置
        updateLogoutInterval()

        //加载指纹设置
        updateFingerprintState()
    }

    //根据获取的时间间隔设置文字
    private fun updateLogoutInterval() {
        // The stored value is in minutes, and -1, the default when nothing is saved, means stay
        // logged in; any other value leaves the label as it was.
        when (DBUtil.getInt("ME_AUTO_LOGOUT_INTERVAL", -1)) {
            -1   //保持登录
            -> tv_account_security_auto_logout.text = getString(R.string.me_keep_me_logged_in)

            5           //5分钟
            -> tv_account_security_auto_logout.text = getString(R.string.me_five_minutes)
            15          //15分钟
            -> tv_account_security_auto_logout.text = getString(R.string.me_fifteen_minutes)
            30          //30分钟
            -> tv_account_security_auto_logout.text = getString(R.string.me_thirty_minutes)
        }
    }

    //根据下单和出入金是否启用指纹来显示指纹设置状态
    private fun updateFingerprintState() {
        when {
            // Both flags true gives "enabled", both false gives "disabled", and exactly one true
            // (for example order-place on, sensitive off) gives "partially enabled".
            DBUtil.getBoolean(FINGERPRINT_ORDER_PLACE, false) && DBUtil.getBoolean(FINGERPRINT_SENSITIVE, false)
            -> tv_account_security_fingerprint_state.text = getString(R.string.me_2_step_enabled)
            !DBUtil.getBoolean(FINGERPRINT_ORDER_PLACE) && !DBUtil.getBoolean(FINGERPRINT_SENSITIVE)
            -> tv_account_security_fingerprint_state.text = getString(R.string.me_2_step_disabled)
            else
            -> tv_account_security_fingerprint_state.text = getString(R.string.me_fingerprint_partially_enabled)
        }
        // Checked after the flags, so an unsupported device or one without a fingerprint shows
        // "disabled" even when both stored flags are true.
        if (!isDeviceSupport(this) || !hasFingerprint(this)) {
            tv_account_security_fingerprint_state.text = getString(R.string.me_2_step_disabled)
        }
    }

    //---------------账户绑定状态-----------------------
    override fun getAccountBindStateSuccess(phone: String, email: String, bind: Boolean) {
        // All three fields are set before updateUI, because it reads each of them.
        phoneNumber = phone
        emailAddress = email
        emailBind = bind
        // The progress request is chained here, so a failed bind-state call leaves the
        // trusted-contact rows as the layout set them.
        updateUI()
        //获取开户进度
        presenter?.getAccountProcess()
    }

    override fun getAccountBindStateFail(msg: String) {
        // The dialog's only button just dismisses it; the screen keeps its earlier values, and the
        // next resume retries.
        SignErrorDialog(this).apply {
            setTitle(getString(R.string.sign_error))
            setContent(msg)
            setListener(object : SignErrorDialog.OnSignErrorDialogListener {
                override fun clickBtn() {
                    dismiss()
                }
            })
        }.show()

    }

    //---------------开户流程进度-----------------------
    override fun getAccountProcessSuccess(result: OaProcess) {
        // Only the exact status "UNACCOUNT" hides the contact heading and row; any other status
        // shows them.
        if (result.status.status != "UNACCOUNT")
        //未开户（UNACCOUNT）则不可见，否则可见
        {
            tv_account_security_contact.visibility = View.VISIBLE
            fl_account_security_trusted_contact_person.visibility = View.VISIBLE

        } else {
            tv_account_security_contact.visibility = View.GONE
            fl_account_security_trusted_contact_person.visibility = View.GONE
        }
    }

    override fun getAccountProcessFail(msg: String) {
        // Only a toast; the trusted-contact rows keep whatever visibility they had before.
        ToastUtil.showToast(msg)
    }

}
