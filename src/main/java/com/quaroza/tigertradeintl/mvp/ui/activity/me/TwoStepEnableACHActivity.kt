/*
 * Reads a link from the intent extra "link". Its button opens the password screen with the tag
 * "ACHenableTwoStepVerification" and that link, then closes this screen.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.openPasswordActivity
import kotlinx.android.synthetic.main.activity_2_step_enable_ach.*

class TwoStepEnableACHActivity : BaseInjectActivity<IPresenter>() {

    private lateinit var link: String

    override fun initVariables() {
        link = intent.getStringExtra("link")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_2_step_enable_ach)
        initUI()
    }

    private fun initUI() {
        iv_2_step_enable_ach_back.setOnClickListener { finish() }
        // Calling finish() right after the launch removes this screen, so backing out of the
        // password screen skips it.
        btn_2_step_enable_ach.setOnClickListener { openPasswordActivity(this@TwoStepEnableACHActivity, "ACHenableTwoStepVerification", link); finish() }
    }
}
