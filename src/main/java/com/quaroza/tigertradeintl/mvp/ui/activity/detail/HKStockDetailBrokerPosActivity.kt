/*
 * Shows a Hong Kong stock's institutional broker-position analysis by hosting one
 * HKStockDetailAnalysisFragment, seeded with the symbol, position type and period passed in the
 * launching intent. On resume the presenter fetches holdings, position changes and holding ratios,
 * and each success callback hands its list and date to the matching fragment setter. When the
 * fragment reports a new buy/sell period, only the position-change data is fetched again. The back
 * icon returns the fragment's current position type and period as the activity result.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import android.widget.ImageView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.add
import com.quaroza.tigertradeintl.app.utils.result.AnkoInternals
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHolding
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.HKStockDetailAnalysisContract
import com.quaroza.tigertradeintl.mvp.presenter.HKStockDetailAnalysisPresenter
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.HKStockDetailAnalysisFragment
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailPortAnalysisRatioData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailProfileAnalysisBuySellData

class HKStockDetailBrokerPosActivity : BaseInjectActivity<HKStockDetailAnalysisPresenter>(), HKStockDetailAnalysisFragment.OnClickBuySellPeriodListener, HKStockDetailAnalysisContract.View {

    private lateinit var symbol: String
    private var brokerPosType: Int = 0
    private lateinit var periodType: String
    /**
     * One lazily created fragment is shared by setup, the presenter callbacks and the back
     * handler, so all of them act on the same displayed instance.
     */
    private val hkStockDetailAnalysisFragment by lazy { HKStockDetailAnalysisFragment() }

    override fun initVariables() {
        symbol = intent.getStringExtra("symbol")
        // Falls back to 0 when the caller passes no position type.
        brokerPosType = intent.getIntExtra("brokerPosType", 0)
        periodType = intent.getStringExtra("periodType")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_hk_stock_detail_broker_pos)
        initUI()
    }

    private fun initUI() {
        findViewById<ImageView>(R.id.iv_hk_stock_detail_broker_positions_back).setOnClickListener {
            // The result is read from the fragment, not from the fields, so it carries whatever
            // type and period the user picked on screen.
            setResult(RESULT_OK, AnkoInternals.createIntent("brokerPosType" to hkStockDetailAnalysisFragment.getBrokerPosType(), "periodType" to hkStockDetailAnalysisFragment.getPeriodType()))
            finish()
        }
        // The listener and the initial type and period are set on the fragment before it is added
        // to the container.
        hkStockDetailAnalysisFragment.setListener(this)
        hkStockDetailAnalysisFragment.setBrokerPosType(brokerPosType)
        hkStockDetailAnalysisFragment.setPeriodType(periodType)
        // The symbol goes through the arguments bundle, unlike the type and period, which go
        // through setters.
        hkStockDetailAnalysisFragment.arguments = Bundle().also {
            it.putString("symbol", symbol)
        }
        supportFragmentManager.add(hkStockDetailAnalysisFragment, R.id.fl_hk_stock_detail_broker_positions, "stockHKAnalysisFragment", false)
    }

    /**
     * This runs on every resume, so all three requests repeat whenever the screen returns. The
     * position-change request here uses the current period, which clickBuySellPeriodType keeps
     * up to date.
     */
    override fun loadDataOnResume() {
        super.loadDataOnResume()
        presenter?.getHKOrganizationHolding(symbol)
        presenter?.getHKOrganizationPositionChange(symbol, periodType)
        presenter?.getHKOrganizationRatio(symbol)
    }

    override fun getHKOrganizationHoldingSuccess(list: List<HKOrganizationHolding.HKOrganizationHoldingItem>, date: String) {
        // Each success callback forwards its list and date to the fragment setter for that
        // section, always with true.
        hkStockDetailAnalysisFragment.setDataChange(list, date, true)
    }

    override fun getHKOrganizationPositionChangeSuccess(list: List<HKStockDetailProfileAnalysisBuySellData>, date: String) {
        hkStockDetailAnalysisFragment.setDataBuySell(list, date, true)
    }

    override fun getHKOrganizationHoldingRatioSuccess(list: List<HKStockDetailPortAnalysisRatioData>, date: String) {
        hkStockDetailAnalysisFragment.setDataRatio(list, date, true)
    }

    override fun clickBuySellPeriodType(periodType: String) {
        // Storing the period means the next resume fetches position changes for this period;
        // holdings and ratios take no period, so they are not fetched again here.
        this.periodType = periodType
        presenter?.getHKOrganizationPositionChange(symbol, periodType)
    }
}
