/*
 * Shows an analysis screen for one Hong Kong stock. It reads the symbol, broker position type and
 * period from the launching intent, embeds a fragment for broker data, and on every resume asks
 * the presenter for holdings, position changes, ratios, connect holdings, short interest and
 * valuation. Presenter callbacks send broker data to the fragment and chart data to this layout,
 * showing or hiding sections by whether the lists are empty. Two int fields hold the selected
 * tabs. The valuation response is cached so switching between PE and PB redraws without a new
 * request.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.app.Activity
import android.os.Bundle
import android.view.View

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.add
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.result.AnkoInternals
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.FundamentalValSummaryResponse
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHolding
import com.quaroza.tigertradeintl.http.data.response.HKStockThroughHoldingRatioResponse
import com.quaroza.tigertradeintl.http.data.response.HKStockThroughHoldingResponse
import com.quaroza.tigertradeintl.http.data.response.ShortSelling
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.HKStockDetailAnalysisContract
import com.quaroza.tigertradeintl.mvp.presenter.HKStockDetailAnalysisPresenter
import com.quaroza.tigertradeintl.mvp.ui.openHKStockDetailBrokerPositionsActivity
import com.quaroza.tigertradeintl.mvp.ui.openRelativeValuationActivity
import com.quaroza.tigertradeintl.mvp.ui.openShortInterestActivity
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.HKStockDetailAnalysisFragment
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailPortAnalysisRatioData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailProfileAnalysisBuySellData
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import kotlinx.android.synthetic.main.activity_hk_stock_detail_analysis.*

class HKStockDetailAnalysisActivity : BaseInjectActivity<HKStockDetailAnalysisPresenter>(), HKStockDetailAnalysisFragment.OnClickBuySellPeriodListener, HKStockDetailAnalysisContract.View {

    // Set in initVariables. initVariables must run before initUI and loadDataOnResume, which read
    // it; reading a lateinit before it is set throws.
    private lateinit var symbol: String
    // Only seeds the fragment in initUI. Later reads go through the fragment's getter, so this
    // field does not follow changes made afterwards.
    private var brokerPosType: Int = 0
    private lateinit var periodType: String
    // Lazy, so the same instance is configured and added in initUI and later fed by the presenter
    // callbacks.
    val hkStockDetailAnalysisFragment by lazy { HKStockDetailAnalysisFragment() }
    private var currentHoldingRecordsType: Int = 0      //0 持股比例 1 持仓变化
    private var currentRelativeValType: Int = 0         //0 PE   1   PB
    // Null until the first getFundValSummarySuccess. While it is null, updateRelativeValUI does
    // nothing.
    private var fundValSummaryResponse: FundamentalValSummaryResponse? = null


    override fun initVariables() {
        symbol = intent.getStringExtra("symbol")
        // A missing extra falls back to 0.
        brokerPosType = intent.getIntExtra("brokerPosType", 0)
        periodType = intent.getStringExtra("periodType")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Must come before initUI, because the synthetic view references there resolve against
        // this inflated layout.
        setContentView(R.layout.activity_hk_stock_detail_analysis)
        initUI()
    }

    override fun loadDataOnResume() {
        super.loadDataOnResume()
        presenter?.run {
            getHKOrganizationHolding(symbol)
            // Takes the period from the fragment rather than the periodType field, so a period
            // changed in the fragment or on the broker positions screen is used.
            getHKOrganizationPositionChange(symbol, hkStockDetailAnalysisFragment.getPeriodType())
            getHKOrganizationRatio(symbol)
            getHKStockThroughHoldingRatio(symbol)
            getHKStockThroughHolding(symbol)
            getHKShortInterest(symbol)
            // Every resume re-runs all seven requests. Position change is requested with the
            // fragment's current period here. Period changes also request through clickBuySellPeriodType.
            getFundValSummary(symbol)
        }
    }

    fun initUI() {
        iv_hk_stock_detail_analysis_back.setOnClickListener {
            // Returns the fragment's current values, not the ones this activity was started with.
            // For example, broker type 0 switched to 1 here comes back as 1.
            setResult(Activity.RESULT_OK, AnkoInternals.createIntent("brokerPosType" to hkStockDetailAnalysisFragment.getBrokerPosType(), "periodType" to hkStockDetailAnalysisFragment.getPeriodType()))
            this.finish()
        }

        // Lets period taps in the fragment reach clickBuySellPeriodType.
        hkStockDetailAnalysisFragment.setListener(this)
        hkStockDetailAnalysisFragment.setBrokerPosType(brokerPosType)
        hkStockDetailAnalysisFragment.setPeriodType(periodType)
        hkStockDetailAnalysisFragment.arguments = Bundle().also {
            it.putString("symbol", symbol)
        }
        supportFragmentManager.add(hkStockDetailAnalysisFragment, R.id.fl_hk_stock_detail_analysis_broker_positions, "stockHKAnalysisFragment", false, false)

        // Maps currentHoldingRecordsType to which of the two layouts is visible. Any other value
        // leaves visibility unchanged. It is only invoked on a tab change, so the initial
        // visibility comes from the layout.
        val updateHoldingRecordsType = {
            when (currentHoldingRecordsType) {
                HOLDING_RECORDS_TYPE_SHARE_RATIO -> {
                    ll_hk_stock_detail_analysis_holding_records_share_ratio.visibility = View.VISIBLE
                    ll_hk_stock_detail_analysis_holding_records_position_change.visibility = View.GONE
                }
                HOLDING_RECORDS_TYPE_POSITION_CHANGE -> {
                    ll_hk_stock_detail_analysis_holding_records_share_ratio.visibility = View.GONE
                    ll_hk_stock_detail_analysis_holding_records_position_change.visibility = View.VISIBLE
                }
            }
        }

        //券商持仓
        fl_hk_stock_detail_analysis_broker_positions_title.setOnClickListener {
            // The callback receives the result intent from the broker positions screen and pushes
            // its values into the fragment, so a later back press or resume uses them. A missing
            // brokerPosType becomes 0.
            openHKStockDetailBrokerPositionsActivity(this, symbol, hkStockDetailAnalysisFragment.getBrokerPosType(), hkStockDetailAnalysisFragment.getPeriodType(), { intent ->
                val brokerPosType = intent.getIntExtra("brokerPosType", 0)
                val periodType = intent.getStringExtra("periodType")
                hkStockDetailAnalysisFragment.setBrokerPosType(brokerPosType)
                hkStockDetailAnalysisFragment.setPeriodType(periodType)
            })
        }

        //做空情况
        fl_hk_stock_detail_analysis_short_interest.setOnClickListener { openShortInterestActivity(this, symbol, "HK") }
        tv_hk_stock_detail_analysis_broker_positions.setOnClickListener {
            BaseExplainDialog(this).apply {
                setContent(getCompatString(R.string.detail_analysis_broker_positions_tip))
                setBtnText(getCompatString(R.string.me_ok))
                setShowTitle(false)
                show()
            }
        }

        //沪股通/深股通持仓记录
        tv_hk_stock_detail_analysis_holding_records.setOnClickListener {
            BaseExplainDialog(this).apply {
                setContent(getCompatString(R.string.detail_hk_index_analysis_connect_tip))
                setBtnText(getCompatString(R.string.me_ok))
                setShowTitle(false)
                show()
            }
        }
        // The callback gets the tab index, where 0 is share ratio and 1 is position change,
        // matching the companion constants. Re-selecting the current tab does nothing.
        tablayout_hk_stock_detail_analysis_holding_records_tab.initTabs(arrayListOf(getCompatString(R.string.detail_analysis_holding_records_share_ratio), getCompatString(R.string.detail_analysis_holding_records_position_change))) {
            if (currentHoldingRecordsType != it) {
                currentHoldingRecordsType = it
                updateHoldingRecordsType.invoke()
            }
        }

        //估值
        fl_hk_stock_detail_analysis_relative_val_title.setOnClickListener { openRelativeValuationActivity(this, symbol, "HK") }
        // Index 0 is PE and 1 is PB. A switch redraws from the cached response without a new
        // request.
        tablayout_hk_stock_detail_analysis_relative_val_tab.initTabs(arrayListOf(getCompatString(R.string.detail_val_pe), getCompatString(R.string.detail_val_pb))) {
            if (currentRelativeValType != it) {
                currentRelativeValType = it
                updateRelativeValUI()
            }
        }
        tv_hk_stock_detail_analysis_relative_val_type.setOnClickListener {
            // The tip follows the current tab. Any value other than 0 shows the PB tip.
            val tip = if (currentRelativeValType == 0) getCompatString(R.string.detail_val_pe_ratio_tip) else getCompatString(R.string.detail_val_pb_ratio_tip)
            BaseExplainDialog(this).apply {
                setContent(tip)
                setBtnText(getCompatString(R.string.me_ok))
                setShowTitle(false)
                show()
            }
        }
    }

    // A tab chosen before data arrives is still applied later. For example, the user picks PB
    // first, so currentRelativeValType is 1, and when getFundValSummarySuccess calls this it draws
    // pbRatio.
    private fun updateRelativeValUI() {
        if (fundValSummaryResponse != null) {
            when (currentRelativeValType) {
                0 -> {
                    tv_hk_stock_detail_analysis_relative_val_type.text = getCompatString(R.string.detail_val_pe_ratio)
                    // The !! rests on the null check at the top of this method.
                    line_chart_hk_stock_detail_analysis_pe_pb.showData(fundValSummaryResponse!!.peRatio.pePbs)
                }
                1 -> {
                    tv_hk_stock_detail_analysis_relative_val_type.text = getCompatString(R.string.detail_val_pb_ratio)
                    line_chart_hk_stock_detail_analysis_pe_pb.showData(fundValSummaryResponse!!.pbRatio.pePbs)
                }
            }
        }
    }

    override fun getHKOrganizationHoldingSuccess(list: List<HKOrganizationHolding.HKOrganizationHoldingItem>, date: String) {
        // Broker holdings and their date go straight to the fragment; this activity draws nothing
        // for them.
        hkStockDetailAnalysisFragment.setDataChange(list, date)
    }

    override fun getHKOrganizationPositionChangeSuccess(list: List<HKStockDetailProfileAnalysisBuySellData>, date: String) {
        hkStockDetailAnalysisFragment.setDataBuySell(list, date)
    }

    override fun getHKOrganizationHoldingRatioSuccess(list: List<HKStockDetailPortAnalysisRatioData>, date: String) {
        hkStockDetailAnalysisFragment.setDataRatio(list, date)
    }

    override fun getHKStockThroughHoldingSuccess(list: List<HKStockThroughHoldingResponse.HKStockThroughHoldingSummary>) {
        // An empty list leaves the section's visibility as it was. Both connect-holding callbacks
        // share this container, so either one with data makes it visible.
        if (list.isNotEmpty()) {
            ll_hk_stock_detail_analysis_holding_records.visibility = View.VISIBLE
            bar_chart_hk_stock_detail_analysis_holding_records_position_change.showData(list)
        }
    }

    override fun getHKStockThroughHoldingRatioSuccess(list: List<HKStockThroughHoldingRatioResponse.HKStockThroughHoldingRatioItem>) {
        if (list.isNotEmpty()) {
            ll_hk_stock_detail_analysis_holding_records.visibility = View.VISIBLE
            line_hk_stock_detail_analysis_holding_records_share_ratio.showData(list)
        }
    }

    override fun getHKShortInterestSuccess(list: List<ShortSelling>) {
        // Unlike holding records, an empty short-interest list actively hides its section.
        if (list.isEmpty()) {
            ll_hk_stock_detail_analysis_short_interest.visibility = View.GONE
        } else {
            ll_hk_stock_detail_analysis_short_interest.visibility = View.VISIBLE
            line_chart_hk_stock_detail_analysis_short_interest.showData(list)
        }
    }

    override fun getHKShortInterestFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun getFundValSummarySuccess(fundamentalValSummaryResponse: FundamentalValSummaryResponse) {
        // Cached before the empty check, so later tab switches still read this response.
        fundValSummaryResponse = fundamentalValSummaryResponse
        if (fundamentalValSummaryResponse.isEmpty()) {
            // When the response is empty, the section is hidden and the chart is not redrawn.
            ll_hk_stock_detail_analysis_relative_val.visibility = View.GONE
        } else {
            ll_hk_stock_detail_analysis_relative_val.visibility = View.VISIBLE
            updateRelativeValUI()
        }
    }

    override fun getFundValSummaryFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    // Only the position-change request reruns with the chosen period; the other sections keep
    // their data.
    override fun clickBuySellPeriodType(periodType: String) {
        presenter?.run {
            getHKOrganizationPositionChange(symbol, periodType)
        }
    }

    companion object {
        //持仓记录类型
        private const val HOLDING_RECORDS_TYPE_SHARE_RATIO = 0
        /**
         * Must match the tab order given to initTabs for the holding records tabs.
         */
        private const val HOLDING_RECORDS_TYPE_POSITION_CHANGE = 1
    }
}
