/*
 * Inflates the port-analysis layout and hosts one lazily created analysis fragment inside its
 * broker-positions container. updateAnalysis adds the fragment once, sets its listener, and wires
 * the title to open the analysis activity; when that activity returns, its broker-position and
 * period choices are copied back into the fragment. The tip label opens an explanation dialog. The
 * data setters pass their lists straight to the same fragment instance, whether or not
 * updateAnalysis has added it yet.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.add
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHolding
import com.quaroza.tigertradeintl.mvp.ui.openHKStockDetailAnalysisActivity
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.HKStockDetailAnalysisFragment
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailPortAnalysisRatioData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailProfileAnalysisBuySellData
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import kotlinx.android.synthetic.main.layout_stock_hk_detail_port_analysis.view.*

class HKStockDetailPortAnalysis @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    // Created on first use and reused afterwards, so every call on this view reaches the same
    // fragment.
    private val hkStockDetailAnalysisFragment by lazy { HKStockDetailAnalysisFragment() }

    // Set before the add, so together with the fragment-list check the fragment is added at most
    // once, even if updateAnalysis runs again.
    private var fragmentAdded = false
    init {

        View.inflate(context, R.layout.layout_stock_hk_detail_port_analysis, this)
    }

    fun updateAnalysis(fragmentActivity: FragmentActivity,
                       listener: HKStockDetailAnalysisFragment.OnClickBuySellPeriodListener,
                       symbol: String,
                       supportFragmentManager: FragmentManager) {
        if (!supportFragmentManager.fragments.contains(hkStockDetailAnalysisFragment) && !fragmentAdded) {
            fragmentAdded = true
            // Arguments are set only on the first add; later calls with another symbol do not
            // change the fragment's symbol, although the listeners below do capture the new one.
            hkStockDetailAnalysisFragment.arguments = Bundle().apply {
                putString("symbol", symbol)
            }
            supportFragmentManager.add(hkStockDetailAnalysisFragment, R.id.fl_stock_hk_detail_port_analysis_broker_positions, "stockHKAnalysisFragment", false, false)
        }
        // Runs on every call, so the most recent listener replaces earlier ones.
        hkStockDetailAnalysisFragment.setListener(listener)

        fl_stock_hk_detail_port_analysis_title.setOnClickListener {
            openHKStockDetailAnalysisActivity(fragmentActivity, symbol, hkStockDetailAnalysisFragment.getBrokerPosType(), hkStockDetailAnalysisFragment.getPeriodType()) {
                // A missing brokerPosType extra falls back to 0; periodType is passed on exactly
                // as read, even if it is null.
                val brokerPosType = it.getIntExtra("brokerPosType", 0)
                val periodType = it.getStringExtra("periodType")
                hkStockDetailAnalysisFragment.setBrokerPosType(brokerPosType)
                hkStockDetailAnalysisFragment.setPeriodType(periodType)
            }
        }
        tv_stock_hk_detail_port_analysis_broker_positions.setOnClickListener {
            BaseExplainDialog(context).apply {
                setContent(getCompatString(R.string.detail_analysis_broker_positions_tip))
                setBtnText(getCompatString(R.string.me_ok))
                setShowTitle(false)
                show()
            }
        }
    }

    fun getPeriodType(): String = hkStockDetailAnalysisFragment.getPeriodType()

    fun setDataChange(list: List<HKOrganizationHolding.HKOrganizationHoldingItem>, date: String) {
        hkStockDetailAnalysisFragment.setDataChange(list, date)
    }
    fun setDataBuySell(list: List<HKStockDetailProfileAnalysisBuySellData>, date: String) {
        hkStockDetailAnalysisFragment.setDataBuySell(list, date)
    }

    fun setDataRatio(list: List<HKStockDetailPortAnalysisRatioData>, date: String) {
        hkStockDetailAnalysisFragment.setDataRatio(list, date)
    }

}
