/*
 * Shows the screen for users who still have their QR code. The back icon closes it, and the button
 * hands off through UpgradeModel.skipToTradeUPSecurity while this screen stays open behind it.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.UpgradeModel
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter

class TwoStepVerificationHaveQRActivity : BaseInjectActivity<IPresenter>() {
    /**
     * This screen reads no intent extras, so there is nothing to set up.
     */
    override fun initVariables() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_2_step_have_qr)

        initUI()
    }

    private fun initUI(){

        findViewById<ImageView>(R.id.iv_2_step_have_qr_back).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.btn_2_step_have_qr_open_auth).setOnClickListener{
            UpgradeModel.skipToTradeUPSecurity(this)
        }
    }
}
