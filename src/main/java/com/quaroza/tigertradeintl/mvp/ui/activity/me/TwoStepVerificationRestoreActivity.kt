/*
 * Lets a user restoring two-step verification choose between two paths: one card for users who
 * still have their QR code and one for users who don't. Each card opens the matching screen and
 * leaves this one on the back stack. The back icon closes it.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import android.widget.ImageView

import androidx.cardview.widget.CardView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.softenShadows
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.openTwoStepVerificationHaveQRActivity
import com.quaroza.tigertradeintl.mvp.ui.openTwoStepVerificationNoHaveQRActivity

class TwoStepVerificationRestoreActivity : BaseInjectActivity<IPresenter>() {
    override fun initVariables() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_2_step_restore)
        initUI()

    }

    private fun initUI(){

        // Both cards get the same 0.2f factor so their shadows match. Each view is looked up again
        // below to attach its click listener.
        findViewById<CardView>(R.id.cv_2_step_restore_have_qr).softenShadows(0.2f)
        findViewById<CardView>(R.id.cv_2_step_restore_no_have_qr).softenShadows(0.2f)
        findViewById<CardView>(R.id.cv_2_step_restore_have_qr).setOnClickListener {
            openTwoStepVerificationHaveQRActivity(this)
        }
        findViewById<CardView>(R.id.cv_2_step_restore_no_have_qr).setOnClickListener {
            openTwoStepVerificationNoHaveQRActivity(this)
        }

        findViewById<ImageView>(R.id.iv_2_step_restore_back).setOnClickListener {
            finish()
        }


    }
}
