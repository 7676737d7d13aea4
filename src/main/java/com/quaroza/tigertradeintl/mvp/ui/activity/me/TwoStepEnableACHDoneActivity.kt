/*
 * Shows the last screen of two-step setup with a full progress bar. The main button opens the page
 * in the "link" extra and closes this screen, and the back icon only closes it.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import kotlinx.android.synthetic.main.activity_2_step_enable_ach_done.*

class TwoStepEnableACHDoneActivity: BaseInjectActivity<IPresenter>() {
    private lateinit var link: String
    override fun initVariables() {
        link = intent.getStringExtra("link")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_2_step_enable_ach_done)
        initUI()
    }

    private fun initUI() {
        vi_2_step_done_progress_view.setProgressPercent(1f)
        iv_2_step_enable_ach_done_back.setOnClickListener {
            finish()
        }

        // finish() runs after the page is opened, so pressing back from the page does not return
        // here.
        btn_2_step_enable_done_ach.setOnClickListener {
            openHtmlActivity(this, link)
            finish()
        }
    }
}
