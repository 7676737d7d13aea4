package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.PortfolioRiskResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.PositionAnalysisContract
import com.quaroza.tigertradeintl.mvp.presenter.PositionAnalysisPresenter
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.DataDefinitionActivity
import com.quaroza.tigertradeintl.mvp.ui.openDataDefinitionActivity

/**
 * Risk of the live portfolio, opened from the trade tab: its risk level (0 optimal to 5
 * extremely high, as the trade tab's icon shows it), the share held in high-risk products, and
 * how the positions spread over the US and HK markets. Reloaded on every resume.
 */
class PositionAnalysisActivity : BaseInjectActivity<PositionAnalysisPresenter>(), PositionAnalysisContract.View {

    override fun initVariables() {}

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_position_analysis)
        findViewById<ImageView>(R.id.iv_position_analysis_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_position_analysis_explain).setOnClickListener {
            openDataDefinitionActivity(this, DataDefinitionActivity.TYPE_POSITION_ANALYSIS)
        }
    }

    override fun loadDataOnResume() {
        presenter?.getPortfolioRisk()
    }

    override fun getPortfolioRiskSuccess(portfolioRiskResponse: PortfolioRiskResponse) {
        // Without positions the portfolio counts as optimal, whatever the risk value.
        val risk = if (portfolioRiskResponse.position == 0) 0 else portfolioRiskResponse.risk
        val (icon, text) = when (risk) {
            0 -> R.mipmap.ic_trade_position_optimal to R.string.me_account_risk_rating_minimum
            1 -> R.mipmap.ic_trade_position_healthy to R.string.me_account_risk_rating_low
            2 -> R.mipmap.ic_trade_position_low_risk to R.string.me_account_risk_rating_moderate
            3 -> R.mipmap.ic_trade_position_moderate_risk to R.string.me_account_risk_rating_high
            4 -> R.mipmap.ic_trade_position_high_risk_icon to R.string.trade_position_risk_high
            else -> R.mipmap.ic_trade_position_extremely_high_risk to R.string.me_account_risk_rating_extensive
        }
        findViewById<ImageView>(R.id.iv_position_analysis_risk).setImageResource(icon)
        findViewById<TextView>(R.id.tv_position_analysis_risk).text = getCompatString(text)
        fillRows(R.id.ll_position_analysis_high_risk, portfolioRiskResponse.HIGH_RISK)
        fillRows(R.id.ll_position_analysis_distribution, portfolioRiskResponse.US.mapKeys { "US ${it.key}" } + portfolioRiskResponse.HK.mapKeys { "HK ${it.key}" })
    }

    /**
     * One row a key, its value a share of the portfolio shown in percent.
     */
    private fun fillRows(containerId: Int, values: Map<String, Double>) {
        val container = findViewById<LinearLayout>(containerId)
        container.removeAllViews()
        values.forEach { (key, value) ->
            val row = LayoutInflater.from(this).inflate(R.layout.list_item_label_value, container, false)
            row.findViewById<TextView>(R.id.tv_label_value_label).text = key
            row.findViewById<TextView>(R.id.tv_label_value_value).text = NumberUtil.doubleToPercentText(value)
            container.addView(row)
        }
    }

    override fun getPortfolioRiskFail(msg: String) {
        ToastUtil.showToast(msg)
    }
}
