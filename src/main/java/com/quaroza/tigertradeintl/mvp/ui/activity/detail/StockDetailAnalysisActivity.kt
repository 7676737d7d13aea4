/*
 * Shows a per-symbol analysis screen with three sections: short interest, relative valuation
 * (PE/PB) and cost distribution (CYQ). The symbol is read from the launching intent in
 * initVariables, and views and click handlers are wired in initViews. loadDataOnResume then asks
 * the presenter for three data sets. The presenter answers through the contract's success and fail
 * callbacks, which show or hide each section and feed its chart, or toast the error message. The
 * selected PE/PB tab and the last valuation response are kept as state, so switching tabs redraws
 * the chart without a new request.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.CYQResponse
import com.quaroza.tigertradeintl.http.data.response.FundamentalValSummaryResponse
import com.quaroza.tigertradeintl.http.data.response.ShortSelling
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.StockDetailAnalysisContract
import com.quaroza.tigertradeintl.mvp.presenter.StockDetailAnalysisPresenter
import com.quaroza.tigertradeintl.mvp.ui.openDataDefinitionActivity
import com.quaroza.tigertradeintl.mvp.ui.openRelativeValuationActivity
import com.quaroza.tigertradeintl.mvp.ui.openShortInterestActivity
import com.quaroza.tigertradeintl.mvp.ui.openStockDetailAnalysisDefinitionsActivity
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import kotlinx.android.synthetic.main.activity_stock_detail_analysis.*

class StockDetailAnalysisActivity : BaseInjectActivity<StockDetailAnalysisPresenter>(), StockDetailAnalysisContract.View {

    /**
     * 0 表示 PE
     * 1 表示 PB
     */
    private var currentRelativeValType = 0

    // Last valuation response. It stays null until getFundValSummarySuccess runs, and
    // updateRelativeValUI returns early while it is null, so a tab switch before data arrives only
    // changes currentRelativeValType.
    private var fundValSummaryResponse: FundamentalValSummaryResponse? = null
    private lateinit var symbol: String

    override fun initVariables() {
        // The !! throws if the intent carries no "symbol" extra. symbol must be set before initUI
        // and loadDataOnResume read it.
        symbol = intent.getStringExtra("symbol")!!
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // The layout must be inflated before initUI, since the synthetic view references resolve
        // against it.
        setContentView(R.layout.activity_stock_detail_analysis)
        initUI()
    }

    fun initUI() {
        iv_stock_detail_analysis_back.setOnClickListener {
            finish()
        }

        fl_stock_detail_analysis_short_title.setOnClickListener {
            openShortInterestActivity(this, symbol)
        }

        fl_stock_detail_analysis_relative_val_title.setOnClickListener {
            openRelativeValuationActivity(this, symbol)
        }

        tv_header_stock_detail_analysis_short_definitions.setOnClickListener {
            // 3: short interest definitions
            openDataDefinitionActivity(this, 3)
        }

        tv_stock_detail_analysis_relative_val_type.setOnClickListener {
            // The tip follows the selected tab: index 0 gives the PE tip, and any other value
            // gives the PB tip.
            val msg = if (currentRelativeValType == 0) {
                getCompatString(R.string.detail_val_pe_ratio_tip)
            } else {
                getCompatString(R.string.detail_val_pb_ratio_tip)
            }

            BaseExplainDialog(this).apply {
                setContent(msg)
                setBtnText(getCompatString(R.string.me_ok))
                setShowTitle(false)
            }.show()
        }

        // Tab order must match currentRelativeValType: position 0 is PE and position 1 is PB,
        // which the when branches in updateRelativeValUI rely on.
        val tabData = ArrayList<String>().apply {
            add(getCompatString(R.string.detail_val_pe))
            add(getCompatString(R.string.detail_val_pb))
        }
        tablayout_stock_detail_analysis_relative_val_tab.initTabs(tabData) { index ->
            if (currentRelativeValType != index) {
                currentRelativeValType = index
                updateRelativeValUI()
            }
        }

        tv_stock_detail_analysis_symbol.text = symbol

        tv_detail_analysis_share_cost_distribution_definitions.setOnClickListener {
            openStockDetailAnalysisDefinitionsActivity(this)
        }

        tv_stock_detail_analysis_cost_concentration.setOnClickListener {
            BaseExplainDialog(this).apply {
                setContent(getCompatString(R.string.detail_analysis_cost_concentration_tips))
                setBtnText(getCompatString(R.string.me_ok))
                setShowTitle(false)
            }.show()
        }
    }

    private fun updateRelativeValUI() {
        if (fundValSummaryResponse == null) {
            return
        }
        // Sets the label and chart for the chosen ratio. If that ratio or its pePbs list is null,
        // only the label changes and the chart is left as it was. For example, with peRatio
        // present and pbRatio null, switching to tab 1 sets the PB label and leaves the chart
        // untouched.
        when (currentRelativeValType) {
            0 -> {
                tv_stock_detail_analysis_relative_val_type.text = getCompatString(R.string.detail_val_pe_ratio)
                fundValSummaryResponse?.peRatio?.pePbs?.let {
                    line_chart_stock_detail_analysis_pe_pb.showData(it)
                }

            }
            1 -> {
                tv_stock_detail_analysis_relative_val_type.text = getCompatString(R.string.detail_val_pb_ratio)
                fundValSummaryResponse?.pbRatio?.pePbs?.let {
                    line_chart_stock_detail_analysis_pe_pb.showData(it)
                }
            }
        }
    }

    override fun loadDataOnResume() {
        super.loadDataOnResume()
        // Three independent requests. Their callbacks may arrive in any order, and each one
        // touches only its own section.
        presenter?.getStockDetailAndCYQ(symbol)
        presenter?.getShortInterest(symbol)
        presenter?.getFundValSummary(symbol)
    }

    override fun getShortInterestSuccess(list: List<ShortSelling>) {
        // An empty list hides the short section instead of drawing an empty chart.
        if (list.isNotEmpty()) {
            ll_stock_detail_analysis_short.visibility = View.VISIBLE
            line_chart_stock_detail_analysis_short.showData(list)
        } else {
            ll_stock_detail_analysis_short.visibility = View.GONE
        }
    }

    override fun getShortInterestFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun getFundValSummarySuccess(fundamentalValSummaryResponse: FundamentalValSummaryResponse) {
        fundValSummaryResponse = fundamentalValSummaryResponse
        // The section is hidden only when both ratios are null. If either exists, the section is
        // shown and the currently selected tab is drawn.
        if (fundamentalValSummaryResponse.pbRatio == null && fundamentalValSummaryResponse.peRatio == null) {
            ll_stock_detail_analysis_relative_val.visibility = View.GONE
        } else {
            ll_stock_detail_analysis_relative_val.visibility = View.VISIBLE
            updateRelativeValUI()
        }
    }

    override fun getFundValSummaryFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun getCYQSuccess(stockDetail: StockDetail, cyqData: CYQResponse.Item) {
        // The price text is set even when the CYQ list is empty and the section below is hidden.
        tv_stock_detail_analysis_price.text = stockDetail.getPriceInfoText(true)

        if (cyqData.cumPdfList.isNullOrEmpty()) {
            ll_stock_detail_analysis_cyq.visibility = View.GONE
        } else {
            ll_stock_detail_analysis_cyq.visibility = View.VISIBLE
            // The cost distribution chart gets the latest price along with the CYQ item, while the
            // concentration chart gets the item alone.
            vi_stock_detail_analysis_cyq_chart.setData(stockDetail.latestPrice, cyqData)
            vi_stock_detail_analysis_cost_concentration_chart.setData(cyqData)
        }
    }

    override fun getCYQFail(msg: String) {
        ToastUtil.showToast(msg)
    }
}
