/*
 * Hosts the account-analysis fragment in a container and wires the header's back and share
 * buttons. A share tap goes to whichever analysis fragment the container holds at that moment.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.os.Bundle
import android.widget.ImageView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.fragment.trade.TradeAccountAnalysisFragment

/**
 * The live account's analysis: hosts TradeAccountAnalysisFragment, whose summary the share
 * button shares.
 */
class TradeAnalysisActivity : BaseInjectActivity<IPresenter>() {

    override fun initVariables() {}

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_trade_analysis)
        findViewById<ImageView>(R.id.iv_trade_analysis_back).setOnClickListener { finish() }
        // After a recreation the fragment manager restores the fragment itself, so adding one
        // again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_trade_analysis_container, TradeAccountAnalysisFragment())
                .commit()
        }
        // The fragment is looked up at tap time rather than kept in a field, so a restored
        // instance is still reached. If the container holds anything else, the tap does nothing.
        findViewById<ImageView>(R.id.iv_trade_analysis_share).setOnClickListener {
            (supportFragmentManager.findFragmentById(R.id.fl_trade_analysis_container) as? TradeAccountAnalysisFragment)?.shareAccountAnalysis()
        }
    }
}
