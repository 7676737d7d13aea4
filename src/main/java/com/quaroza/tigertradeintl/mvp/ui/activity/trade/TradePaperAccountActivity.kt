/*
 * Shows a paper or contest trading account's asset summary and, for margin accounts, its risk
 * figures. Each resume calls requestData, which asks the presenter for the portfolio asset of
 * accountId and refreshes the currency model. The presenter answers through
 * getPortfolioAssetSuccess or getPortfolioAssetFail. On success the account's cash and
 * limited-RegT flags are stored for the currency tap handler, then the asset rows and the risk
 * block are filled. accountId is read in requestData, so initVariables must have run before the
 * first resume.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.os.Bundle
import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.CurrencyModel
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.model.ob.OBCurrencyModel
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.StatusBarUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.TradePaperAccountContract
import com.quaroza.tigertradeintl.mvp.presenter.TradePaperAccountPresenter
import com.quaroza.tigertradeintl.mvp.ui.openDataDefinitionActivity
import kotlinx.android.synthetic.main.activity_trade_paper_account.*

class TradePaperAccountActivity : BaseInjectActivity<TradePaperAccountPresenter>(), TradePaperAccountContract.View {
    // Filled from the "accountId" intent extra in initVariables; being lateinit, any read before
    // that throws.
    private lateinit var accountId: String
    // Stays true until a successful load replaces it, so a tap on the currency label before data
    // arrives passes this default.
    private var isCash: Boolean = true
    // Like isCash, false until getPortfolioAssetSuccess copies the value from the loaded asset.
    private var isLimitedUsdRegT = false
    override fun initVariables() {
        accountId = intent.getStringExtra("accountId")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_trade_paper_account)
        // Colours the status bar with the paper colour, after setContentView so the layout is
        // already in place.
        StatusBarUtil.setStatusBar(this, getCompatColor(R.color.paper_statusbar), false, isFullMode())
        initUI()
    }

    private fun initUI() {
        iv_trade_paper_account_back.setOnClickListener {
            finish()
        }
        tv_trade_paper_account_type_currency.setOnClickListener {
            // Reads isCash and isLimitedUsdRegT when tapped, not when the listener is set, so it
            // uses the latest loaded values.
            openDataDefinitionActivity(this, 4, isCash, isPaper = true, isLimitedUsdRegT = isLimitedUsdRegT)
        }
        // Chosen once when the views are built, so a change of PaperAccountModel.isContestMode
        // while the screen is open is not shown.
        if (PaperAccountModel.isContestMode) {
            tv_trade_paper_account_subtitle.text = getCompatString(R.string.me_contest_trading_account)
        } else {
            tv_trade_paper_account_subtitle.text = getCompatString(R.string.me_paper_trading_account)
        }
        tv_trade_paper_account_risk.setOnClickListener {
            openDataDefinitionActivity(this, 5, isPaper = true)
        }
    }

    override fun loadDataOnResume() {
        // Runs on every resume, so coming back from the definition screen fetches fresh values.
        requestData()
    }

    private fun requestData() {
        // If presenter is null the asset request is skipped, but the currency refresh below still
        // runs.
        presenter?.getPortfolioAsset(accountId)
        // Marsco users refresh OBCurrencyModel, all others CurrencyModel.
        if (AuthModel.isMarsco())
            OBCurrencyModel.updateCurrency()
        else
            CurrencyModel.updateCurrency()
    }

    private fun updateAccountAsset(stat: OmnibusAsset) {
        // Joins the account type text, a space, and the trade_in_currency string with the main
        // currency text filled into its format placeholder.
        tv_trade_paper_account_type_currency.text = stat.accountTypeText.toString() + " " + String.format(getCompatString(R.string.trade_in_currency), stat.mainCurrencyText)
        //头部净资产，浮动盈亏
        tv_trade_paper_account_assets_title11.text = getString(R.string.me_account_account_value)
        tv_trade_paper_account_assets_value11.text = stat.getTotalAssetText(true)
        tv_trade_paper_account_assets_title12.text = getString(R.string.trade_unrealized_pl)
        tv_trade_paper_account_assets_value12.text = NumberUtil.formatNumber(stat.unrealizedPnl)
        // The text and its colour both come from unrealizedPnl, so they always match.
        tv_trade_paper_account_assets_value12.setTextColor(getMarketColor(stat.unrealizedPnl))
        //现金资产
        tv_trade_paper_account_assets_title21.text = getString(R.string.trade_cash_balance)
        tv_trade_paper_account_assets_value21.text = stat.cashBalanceText
        //可用资金
        fl_trade_paper_account_assets13.visibility = View.VISIBLE
        tv_trade_paper_account_assets_title13.text = getCompatString(R.string.me_account_margin_excess)
        tv_trade_paper_account_assets_value13.text = stat.availableFundsText

        // Row 22 is shared: cash accounts show gross position value there, margin accounts show
        // buying power and move gross position value down to row 41.
        if (stat.isCash) {
            //gross position value
            tv_trade_paper_account_assets_title22.text = getString(R.string.trade_gross_position_value)
            tv_trade_paper_account_assets_value22.text = stat.grossPositionValueText
            fl_trade_paper_account_assets31.visibility = View.GONE

            fl_trade_paper_account_assets32.visibility = View.GONE
            fl_trade_paper_account_assets41.visibility = View.GONE
            fl_trade_paper_account_assets42.visibility = View.GONE
        } else {
            // Row 31 is hidden in both branches; the margin layout uses rows 32, 41, 42 and 43
            // instead.
            fl_trade_paper_account_assets31.visibility = View.GONE
            //购买力
            tv_trade_paper_account_assets_title22.text = getString(R.string.me_account_buying_power)
            tv_trade_paper_account_assets_value22.text = stat.paperBuyingPowerText
            // 杠杆率
            tv_trade_paper_account_assets_title32.text = getString(R.string.trade_leverage)
            tv_trade_paper_account_assets_value32.text = stat.leverageText

            //gross position value
            tv_trade_paper_account_assets_title41.text = getString(R.string.trade_gross_position_value)
            tv_trade_paper_account_assets_value41.text = stat.grossPositionValueText
            // 维持保证金占用
            tv_trade_paper_account_assets_title42.text = getString(R.string.me_account_maintenance_requirements)
            tv_trade_paper_account_assets_value42.text = stat.maintMarginReqText
            // 隔夜保证金占用
            fl_trade_paper_account_assets43.visibility = View.VISIBLE
            tv_trade_paper_account_assets_title43.text = getString(R.string.me_account_overnight_requirements)
            tv_trade_paper_account_assets_value43.text = stat.overnightMarginReqText
        }

    }

    private fun updateRiskControl(stat: OmnibusAsset) {
        //风险控制，仅对于margin才有
        if (stat.isCash) {
            fl_trade_paper_account_risk_title.visibility = View.GONE
            fl_trade_paper_account_risk1.visibility = View.GONE
            fl_trade_paper_account_risk2.visibility = View.GONE
            fl_trade_paper_account_risk3.visibility = View.GONE
            fl_trade_paper_account_risk4.visibility = View.GONE
        } else {
            fl_trade_paper_account_risk_title.visibility = View.VISIBLE

            fl_trade_paper_account_risk1.visibility = View.VISIBLE
            tv_trade_paper_account_risk.text = getCompatString(R.string.me_account_risk_rating)
            tv_trade_paper_account_risk_value.text = stat.riskRating

            fl_trade_paper_account_risk2.visibility = View.VISIBLE
            tv_trade_paper_account_risk_introday_title.text = getCompatString(R.string.me_account_excess_liquidity)
            tv_trade_paper_account_risk_introday.text = stat.dayRiskLevelText

            tv_trade_paper_account_risk_overnight_title.text = getCompatString(R.string.me_account_intraday_risk_ratio)
            // The ratio is scaled by 100 before formatting, so 0.25 becomes 25 and then "25%".
            tv_trade_paper_account_risk_overnight.text = NumberUtil.formatNumber(100 * stat.intradayRiskRatio) + "%"

            fl_trade_paper_account_risk4.visibility = View.VISIBLE
            tv_trade_paper_account_risk_title4.text = getCompatString(R.string.me_account_overnight_risk_ratio)
            tv_trade_paper_account_risk4.text = NumberUtil.formatNumber(100 * stat.overnightRiskRatio) + "%"
        }
    }

    override fun getPortfolioAssetSuccess(stat: OmnibusAsset) {
        // The flags are saved before the views are updated, so the currency tap handler matches
        // what is on screen.
        isCash = stat.isCash
        isLimitedUsdRegT = stat.isLimitedUsdRegT
        updateAccountAsset(stat)
        updateRiskControl(stat)

    }

    override fun getPortfolioAssetFail(msg: String) {
        // A failure only shows the message; values from an earlier successful load stay on screen.
        ToastUtil.showToast(msg)
    }
}
