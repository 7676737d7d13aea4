/*
 * Keeps the pattern-day-trader reset request behind a ticked acknowledgment. The submit button
 * starts disabled and then follows the checkbox. A tap asks the presenter to post the reset, and
 * the presenter answers through one of two callbacks: success moves on to the success page,
 * failure shows a toast.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.ResetPDTAcknowledgmentContract
import com.quaroza.tigertradeintl.mvp.presenter.ResetPDTAcknowledgmentPresenter
import com.quaroza.tigertradeintl.mvp.ui.openResetPDTSuccessActivity

/**
 * The user acknowledges the terms of the pattern-day-trader reset and asks for it; the request is
 * sent only with the acknowledgment ticked.
 */
class ResetPDTAcknowledgmentActivity : BaseInjectActivity<ResetPDTAcknowledgmentPresenter>(), ResetPDTAcknowledgmentContract.View {

    override fun initVariables() {}

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_reset_pdt_acknowledgment)
        findViewById<ImageView>(R.id.iv_reset_pdt_acknowledgment_back).setOnClickListener { finish() }
        val agree = findViewById<CheckBox>(R.id.cb_reset_pdt_acknowledgment_agree)
        val submit = findViewById<Button>(R.id.btn_reset_pdt_acknowledgment_submit)
        // Disabled up front because the check listener fires only on a change, so an unticked box
        // would otherwise leave the button usable.
        submit.isEnabled = false
        // Unticking disables the button again.
        agree.setOnCheckedChangeListener { _, checked -> submit.isEnabled = checked }
        submit.setOnClickListener { presenter?.postPDTReset() }
    }

    override fun postPDTResetSuccess() {
        openResetPDTSuccessActivity(this)
        // Finished so that Back from the success page does not return to this form.
        finish()
    }

    override fun postPDTResetFail(msg: String) {
        // On failure the page stays open with the box still ticked, so the user can submit again.
        ToastUtil.showToast(msg)
    }
}
