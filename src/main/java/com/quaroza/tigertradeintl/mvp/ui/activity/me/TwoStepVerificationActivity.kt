/*
 * Shows the account's two-step verification settings and lets the user change them. The
 * presenter's getOtpState runs on create and on resume, and its answer arrives in getOtpSuccess.
 * That callback stores state, signin and trade, then reruns initUI, so the views and listeners
 * always follow the latest values. When disabled, the enable row opens the password screen, or a
 * dialog that points to account opening. When enabled, each switch sends a new scope list through
 * settingOtp, and on success settingOtpSuccess moves on to the second step.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.TwoStepVerificationContract
import com.quaroza.tigertradeintl.mvp.presenter.TwoStepVerificationPresenter
import com.quaroza.tigertradeintl.mvp.ui.openOpenAccountGuideActivity
import com.quaroza.tigertradeintl.mvp.ui.openPasswordActivity
import com.quaroza.tigertradeintl.mvp.ui.openTwoStepVerificationRestoreActivity
import com.quaroza.tigertradeintl.mvp.ui.openTwoStepVerificationSecondActivity
import com.quaroza.tigertradeintl.widget.base.BaseSwitchView
import com.quaroza.tigertradeintl.widget.dialog.SignErrorDialog
import kotlinx.android.synthetic.main.activity_2_step_verification.*

class TwoStepVerificationActivity : BaseInjectActivity<TwoStepVerificationPresenter>(), TwoStepVerificationContract.View {

	// Read once from the "openByTradeUp" extra and false when it is absent. It decides whether
	// initUI may close this screen early.
	private var openByTradeUp = false
	override fun initVariables() {
		openByTradeUp = intent.getBooleanExtra("openByTradeUp", false)
	}

	override fun initViews(savedInstanceState: Bundle?) {
		setContentView(R.layout.activity_2_step_verification)
		initUI()
	}

	private fun initUI() {
		// finish() only marks the activity for closing, so the rest of initUI still runs and wires
		// up the views.
		if (!openByTradeUp && Utils.activityCount > 1) {
			finish()
		}
		iv_2_step_back.setOnClickListener {
			finish()
		}

		// Any state other than STATE_OTP_DISABLE takes the enabled branch, not only
		// STATE_OTP_ENABLE.
		if (state == STATE_OTP_DISABLE) {

			ll_2_step_enable.visibility = View.GONE
			tv_2_step_state.setText(R.string.me_2_step_disabled)
			tv_2_step_enable_set.setText(R.string.me_2_step_enable)

			fl_2_step_enable.setOnClickListener {

				if (AuthModel.isOpenAccount()) {
					openPasswordActivity(this, "enableTwoStepVerification")
				} else {
					val dialog = SignErrorDialog(this)
					dialog.setContent(getString(R.string.me_2_step_cannot_open))
					dialog.setBtnText(getString(R.string.oa_entrance_openAcc_btn))
					dialog.setListener(object : SignErrorDialog.OnSignErrorDialogListener{
						override fun clickBtn() {
							openOpenAccountGuideActivity(dialog.context)
							dialog.dismiss()
						}

					})
					dialog.show()
				}

			}

		} else {
			ll_2_step_enable.visibility = View.VISIBLE

			tv_2_step_state.setText(R.string.me_2_step_enabled)
			tv_2_step_enable_set.setText(R.string.me_2_step_disable)

			switch_view_2_step_login.initState(signin == 1)
			switch_view_2_step_place_order.initState(trade == 1)

			fl_2_step_enable.setOnClickListener {
				openPasswordActivity(this, "disableTwoStepVerification")
			}

			fl_2_step_relink.setOnClickListener {
				openTwoStepVerificationRestoreActivity(this)
			}

			// Toggles the login scope and submits the resulting scope list
			switch_view_2_step_login.setOnSwitchStateChangeListener(object: BaseSwitchView.OnSwitchStateChangeListener{
				override fun onStateSwitched(isChecked: Boolean) {
					// isChecked is ignored. The list is built from the stored signin and trade
					// with signin flipped, trade kept and fund always present. For example, signin
					// 1 and trade 0 gives "fund".
					if (signin == 1 && trade == 1) {
						presenter?.settingOtp("trade,fund")
					} else if (signin == 0 && trade == 1) {
						presenter?.settingOtp("signin,trade,fund")
					} else if (signin == 1 && trade == 0) {
						presenter?.settingOtp("fund")
					} else {
						presenter?.settingOtp("signin,fund")
					}
				}
			})

			// Toggles the trade scope and submits the resulting scope list
			switch_view_2_step_place_order.setOnSwitchStateChangeListener(object: BaseSwitchView.OnSwitchStateChangeListener {
				override fun onStateSwitched(isChecked: Boolean) {
					// This uses the same scheme with trade flipped instead. Signin 0 and trade 1
					// gives "fund", and signin 1 and trade 0 gives "signin,trade,fund".
					if (signin == 1 && trade == 1) {
						presenter?.settingOtp("signin,fund")
					} else if (signin == 0 && trade == 1) {
						presenter?.settingOtp("fund")
					} else if (signin == 1 && trade == 0) {
						presenter?.settingOtp("signin,trade,fund")
					} else {
						presenter?.settingOtp("trade,fund")
					}
				}
			})

		}
	}

	override fun loadDataOnCreate() {
		super.loadDataOnCreate()

		presenter?.getOtpState()
	}

	override fun loadDataOnResume() {
		super.loadDataOnResume()
		presenter?.getOtpState()
	}

	// These defaults make the first initUI call, from initViews, draw the disabled layout until
	// getOtpSuccess supplies real values. A value of 1 in signin or trade sets that switch on.
	private var state = STATE_OTP_DISABLE
	private var signin = 0
	private var trade = 0

	override fun getOtpSuccess(state: Int, signin: Int, trade: Int) {
		this.state = state
		this.signin = signin
		this.trade = trade
		initUI()
	}

	override fun getOtpFail(msg: String) {
		ToastUtil.showToast(msg)
	}

	// The verify value from the server is passed to the next step together with the "changeState"
	// mode.
	override fun settingOtpSuccess(verify: String) {
		openTwoStepVerificationSecondActivity(this, "changeState", verify = verify)
	}


	companion object {
		const val STATE_OTP_DISABLE = 0
		const val STATE_OTP_ENABLE = 1
	}


}
