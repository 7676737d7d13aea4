/*
 * Shows a fixed layout whose only behaviour is a back icon that closes the activity; initVariables
 * reads nothing from the intent, and the plain IPresenter type means no screen-specific presenter
 * is used.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.os.Bundle

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter

import kotlinx.android.synthetic.main.activity_ob_performance_analysis_empty.*

class OBPerformanceAnalysisEmptyActivity : BaseInjectActivity<IPresenter>() {
    override fun initVariables() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_ob_performance_analysis_empty)

        iv_ob_performance_analysis_empty_back.setOnClickListener { finish() }
    }
}
