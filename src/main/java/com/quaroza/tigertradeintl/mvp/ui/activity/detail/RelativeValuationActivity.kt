/*
 * Shows relative valuation charts for one security, named by the symbol and market extras of the
 * launching intent. On creation it asks the presenter for valuation detail. A success stores the
 * response and redraws the screen, and a failure shows a toast. Switching between the PE and PB
 * tabs changes currentRelativeValType and redraws from the stored response. Redraws before any
 * data has arrived do nothing.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.FundamentalValDetailResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.RelativeValuationContract
import com.quaroza.tigertradeintl.mvp.presenter.RelativeValuationPresenter
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import kotlinx.android.synthetic.main.activity_relative_valuation.*

class RelativeValuationActivity : BaseInjectActivity<RelativeValuationPresenter>(),
    RelativeValuationContract.View {
        private lateinit var symbol:String
        private lateinit var market:String

        // Both extras must be set here before loadDataOnCreate passes them to the presenter, since
        // lateinit fields throw if read unset.
        override fun initVariables() {
            symbol = intent.getStringExtra("symbol")
            market = intent.getStringExtra("market")
        }

        override fun initViews(savedInstanceState: Bundle?) {
            setContentView(R.layout.activity_relative_valuation)
            initUI()
        }

        fun initUI() {
            iv_relative_valuation_back.setOnClickListener {
                finish()
            }
            // The explanation dialog shows the PE tip while the PE tab is active and the PB tip in
            // every other case.
            tv_relative_valuation_ratio_type.setOnClickListener {
                BaseExplainDialog(this).apply {
                    setContent(
                        if (currentRelativeValType == RELATIVE_VAL_PE)
                            getCompatString(R.string.detail_val_pe_ratio_tip) else
                        getCompatString(R.string.detail_val_pb_ratio_tip)
                    )
                    setBtnText(getCompatString(R.string.me_ok))
                    setShowTitle(false)
                    show()
                }
            }
            // The tab index is used directly as the value type, so tab 0 must stay PE and tab 1 PB
            // to match the constants below.
            tablayout_relative_valuation_ratio_tab.initTabs(
                arrayListOf(getCompatString(R.string.detail_val_pe), getCompatString(R.string.detail_val_pb)),
                callback = { index: Int ->
                    if (currentRelativeValType != index) {
                        currentRelativeValType = index
                        updateRelativeValUI()
                    }
                })
        }

        companion object{
            const val RELATIVE_VAL_PE = 0
            const val RELATIVE_VAL_PB = 1
        }
        // Starts as PE, so the first successful load draws the PE view.
        private var currentRelativeValType = RELATIVE_VAL_PE

        // Stays null until the first success, and updateRelativeValUI returns early while it is
        // null.
        private var dataResponse: FundamentalValDetailResponse? =null
        private fun updateRelativeValUI(){
            if (dataResponse==null){
                return
            }
            // Each branch sets the title, the ratio and profit charts and both unit labels from
            // its own ratio block. Every label uses one format template filled with a unit and a
            // currency.
            when(currentRelativeValType){
                RELATIVE_VAL_PE -> {
                    tv_relative_valuation_ratio_type.text = getCompatString(R.string.detail_val_pe_ratio)
                    tv_relative_valuation_net_profit_title.text = getCompatString(R.string.detail_val_net_profit_ttm)
                    line_chart_relative_valuation_ratio.showData(dataResponse!!.peRatio.pePbs)
                    line_chart_relative_valuation_net_profit.showData(dataResponse!!.peRatio.netIncomeAssets)
                    tv_relative_valuation_mkt_val_unit.text = String.format(getCompatString(R.string.detail_relative_valuation_unit),
                            dataResponse!!.peRatio.marketValueUnit,
                            dataResponse!!.peRatio.marketValueCurrency
                    )
                    tv_relative_valuation_net_profit_unit.text = String.format(getCompatString(R.string.detail_relative_valuation_unit),
                            dataResponse!!.peRatio.netIncomeAssetUnit,
                            dataResponse!!.peRatio.netIncomeAssetCurrency
                    )
                }
                RELATIVE_VAL_PB -> {
                    tv_relative_valuation_ratio_type.text = getCompatString(R.string.detail_val_pb_ratio)
                    tv_relative_valuation_net_profit_title.text = getCompatString(R.string.detail_val_net_profit_mrq)
                    line_chart_relative_valuation_ratio.showData(dataResponse!!.pbRatio.pePbs)
                    line_chart_relative_valuation_net_profit.showData(dataResponse!!.pbRatio.netIncomeAssets)
                    tv_relative_valuation_mkt_val_unit.text = String.format(getCompatString(R.string.detail_relative_valuation_unit),
                            dataResponse!!.pbRatio.marketValueUnit,
                            dataResponse!!.pbRatio.marketValueCurrency
                    )
                    tv_relative_valuation_net_profit_unit.text = String.format(getCompatString(R.string.detail_relative_valuation_unit),
                            dataResponse!!.pbRatio.netIncomeAssetUnit,
                            dataResponse!!.pbRatio.netIncomeAssetCurrency
                    )

                }
            }
            // common
            line_chart_relative_valuation_mkt_val.showData(dataResponse!!.peRatio.marketValues)
        }

        override fun loadDataOnCreate() {
            super.loadDataOnCreate()
            // The presenter is nullable here, and with no presenter the safe call sends no
            // request.
            presenter?.getFundValDetail(symbol,market)
        }

        // Each success replaces any earlier response and redraws whichever tab is currently
        // selected.
        override fun getFundValDetailSuccess(fundamentalValDetailResponse: FundamentalValDetailResponse) {
            dataResponse = fundamentalValDetailResponse
            updateRelativeValUI()
        }

        // A failure leaves any earlier response and its charts in place.
        override fun getFundValDetailFail(msg: String) {
            ToastUtil.showToast(msg)
        }
}
