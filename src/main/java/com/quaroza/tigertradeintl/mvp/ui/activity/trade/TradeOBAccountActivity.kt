/*
 * Shows an account's asset and risk summary in a layout shared with the paper-account screen, and
 * refreshes it from the presenter each time the screen resumes. On resume, requestData asks the
 * presenter for the portfolio asset. If the account is cash, it also asks for the GFV summary. It
 * then refreshes OBCurrencyModel. getPortfolioAssetSuccess records the account type and fills the
 * asset and risk rows. Cash accounts get settled-cash rows and a GFV status row that getGFVSuccess
 * fills in later. Other accounts get margin rows and the risk section. isCash starts true, so the
 * first refresh always requests GFV before the account type is known.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.ob.OBCurrencyModel
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.GFVSummary
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.OBAccountContract
import com.quaroza.tigertradeintl.mvp.presenter.OBAccountPresenter
import com.quaroza.tigertradeintl.mvp.ui.openDataDefinitionActivity

class TradeOBAccountActivity : BaseInjectActivity<OBAccountPresenter>(), OBAccountContract.View {

    /**
     * Only getPortfolioAssetSuccess updates this value. requestData reads it before any response
     * has arrived, so it drives the GFV request, the account-type definition screen and the guard
     * in getGFVSuccess.
     */
    private var isCash: Boolean = true
    /**
     * Stays false until the first asset response arrives. It is only passed on to the account-type
     * definition screen.
     */
    private var isLimitedUsdRegT: Boolean = false

    /**
     * initUI looks up views in this layout, so it has to run after setContentView.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_trade_paper_account)
        initUI()
    }

    /**
     * Restyles the shared layout's toolbar and hides its subtitle. The click handlers read isCash
     * and isLimitedUsdRegT when the tap happens, so a tap before the first asset response passes
     * the defaults.
     */
    private fun initUI() {
        findViewById<ImageView>(R.id.iv_trade_paper_account_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_trade_paper_account_type_currency).setOnClickListener {
            // Passes code 4 together with the current account flags.
            openDataDefinitionActivity(this, 4, isCash, false, isLimitedUsdRegT)
        }
        findViewById<TextView>(R.id.tv_trade_paper_account_title).setTextColor(getCompatColor(R.color.base_main_text))
        findViewById<TextView>(R.id.tv_trade_paper_account_subtitle).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_trade_paper_account_bar).setBackgroundColor(getCompatColor(R.color.base_bg))
        findViewById<ImageView>(R.id.iv_trade_paper_account_back).setImageResource(R.mipmap.ic_base_toolbar_back)
        findViewById<TextView>(R.id.tv_trade_paper_account_risk).setOnClickListener {
            // Passes only code 5, with no account flags.
            openDataDefinitionActivity(this, 5)
        }
    }

    override fun initVariables() {
    }

    /**
     * Every return to the screen triggers a fresh request, so the values shown follow the latest
     * response.
     */
    override fun loadDataOnResume() {
        requestData()
    }

    private fun requestData() {
        presenter?.getPortfolioAsset()
        // Uses the account type from the previous asset response, or the default true on the first
        // resume.
        if(isCash){
            presenter?.getGFV()
        }
        // This runs whether or not the presenter calls succeed.
        OBCurrencyModel.updateCurrency()
    }

    /**
     * Fills the header and the grid of asset rows. Rows 11, 12, 21, 51 and 1 are set for every
     * account type, and the isCash branch then picks which set of rows 13 to 43 means what.
     */
    private fun updateAccountAsset(omnibusAsset: OmnibusAsset) {
        // Joins accountTypeText, one space, and the trade_in_currency format with mainCurrencyText
        // substituted.
        findViewById<TextView>(R.id.tv_trade_paper_account_type_currency).text = omnibusAsset.accountTypeText.toString() + " " + String.format(getCompatString(R.string.trade_in_currency), omnibusAsset.mainCurrencyText)

        findViewById<TextView>(R.id.tv_trade_paper_account_assets_title11).text = getString(R.string.me_account_account_value)
        findViewById<TextView>(R.id.tv_trade_paper_account_assets_value11).text = omnibusAsset.getTotalAssetText(true)
        findViewById<TextView>(R.id.tv_trade_paper_account_assets_title12).text = getString(R.string.trade_unrealized_pl)
        findViewById<TextView>(R.id.tv_trade_paper_account_assets_value12).text = NumberUtil.formatNumber(omnibusAsset.unrealizedPnl)
        // The text and its colour both come from the same unrealizedPnl value.
        findViewById<TextView>(R.id.tv_trade_paper_account_assets_value12).setTextColor(getMarketColor(omnibusAsset.unrealizedPnl))
        findViewById<TextView>(R.id.tv_trade_paper_account_assets_title21).text = getString(R.string.trade_cash_balance)
        findViewById<TextView>(R.id.tv_trade_paper_account_assets_value21).text = omnibusAsset.cashBalanceText

        findViewById<FrameLayout>(R.id.fl_trade_paper_account_assets51).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_trade_paper_account_assets_title51).text = getString(R.string.me_account_instant_funding)
        findViewById<TextView>(R.id.tv_trade_paper_account_assets_value51).text = omnibusAsset.instantFunding

        findViewById<FrameLayout>(R.id.fl_trade_paper_account_assets1).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_trade_paper_account_assets_title1).text = getCompatString(R.string.me_account_number)
        findViewById<TextView>(R.id.tv_trade_paper_account_assets_value1).text = AuthModel.getAccountNo()

        // In the cash branch, row 32 only gets its title here; its value is written by
        // getGFVSuccess. Rows 41 and 42 are hidden because position value sits in row 31.
        if(omnibusAsset.isCash){
            findViewById<FrameLayout>(R.id.fl_trade_paper_account_assets13).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_trade_paper_account_assets_title13).text = getCompatString(R.string.me_account_available_funds_for_trading)
            findViewById<TextView>(R.id.tv_trade_paper_account_assets_value13).text = omnibusAsset.availableFundsTextInCash
            findViewById<TextView>(R.id.tv_trade_paper_account_assets_title22).text = getString(R.string.me_account_settled_cash)
            findViewById<TextView>(R.id.tv_trade_paper_account_assets_value22).text = omnibusAsset.settledText

            findViewById<TextView>(R.id.tv_trade_paper_account_assets_title31).text = getString(R.string.trade_stock_pnl_position_value)
            findViewById<TextView>(R.id.tv_trade_paper_account_assets_value31).text = omnibusAsset.grossPositionValueText
            findViewById<FrameLayout>(R.id.fl_trade_paper_account_assets32).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_trade_paper_account_assets_title32).text = getCompatString(R.string.trade_gfv_status)
            findViewById<FrameLayout>(R.id.fl_trade_paper_account_assets41).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_trade_paper_account_assets42).visibility = View.GONE
        }else{
            findViewById<FrameLayout>(R.id.fl_trade_paper_account_assets13).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_trade_paper_account_assets_title13).text = getCompatString(R.string.me_account_margin_excess)
            findViewById<TextView>(R.id.tv_trade_paper_account_assets_value13).text = omnibusAsset.availableFundsText
            findViewById<TextView>(R.id.tv_trade_paper_account_assets_title22).text = getString(R.string.me_account_buying_power)
            findViewById<TextView>(R.id.tv_trade_paper_account_assets_value22).text = omnibusAsset.buyingPowerText

            findViewById<TextView>(R.id.tv_trade_paper_account_assets_title31).text = getString(R.string.trade_day_trades_left)
            findViewById<TextView>(R.id.tv_trade_paper_account_assets_value31).text = omnibusAsset.todayTradesRemainingText
            findViewById<TextView>(R.id.tv_trade_paper_account_assets_title32).text = getString(R.string.trade_leverage)
            findViewById<TextView>(R.id.tv_trade_paper_account_assets_value32).text = omnibusAsset.leverageText
            findViewById<TextView>(R.id.tv_trade_paper_account_assets_title41).text = getString(R.string.trade_stock_pnl_position_value)
            findViewById<TextView>(R.id.tv_trade_paper_account_assets_value41).text = omnibusAsset.grossPositionValueText
            findViewById<TextView>(R.id.tv_trade_paper_account_assets_title42).text = getString(R.string.me_account_maintenance_requirements)
            findViewById<TextView>(R.id.tv_trade_paper_account_assets_value42).text = omnibusAsset.maintMarginReqText
            findViewById<FrameLayout>(R.id.fl_trade_paper_account_assets43).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_trade_paper_account_assets_title43).text = getString(R.string.me_account_overnight_requirements)
            findViewById<TextView>(R.id.tv_trade_paper_account_assets_value43).text = omnibusAsset.overnightMarginReqText
        }
    }

    /**
     * Cash accounts hide the risk section title and rows 1 to 4. Other accounts show the title and
     * rows 1, 2 and 4, and fill their text.
     */
    private fun updateRiskControl(omnibusAsset: OmnibusAsset){
        if(omnibusAsset.isCash){
            findViewById<FrameLayout>(R.id.fl_trade_paper_account_risk_title).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_trade_paper_account_risk1).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_trade_paper_account_risk2).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_trade_paper_account_risk3).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_trade_paper_account_risk4).visibility = View.GONE
        }else{
            findViewById<FrameLayout>(R.id.fl_trade_paper_account_risk_title).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_trade_paper_account_risk1).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_trade_paper_account_risk2).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_trade_paper_account_risk4).visibility = View.VISIBLE

            findViewById<TextView>(R.id.tv_trade_paper_account_risk).text = getCompatString(R.string.me_account_risk_rating)
            findViewById<TextView>(R.id.tv_trade_paper_account_risk_value).text = omnibusAsset.riskRating
            // The view ids don't match their content: the "introday" views show excess liquidity,
            // and the "overnight" views show the intraday risk ratio.
            findViewById<TextView>(R.id.tv_trade_paper_account_risk_introday_title).text = getCompatString(R.string.me_account_excess_liquidity)
            findViewById<TextView>(R.id.tv_trade_paper_account_risk_introday).text = omnibusAsset.dayRiskLevelText

            findViewById<TextView>(R.id.tv_trade_paper_account_risk_overnight_title).text = getCompatString(R.string.me_account_intraday_risk_ratio)
            // Ratios arrive as fractions. For example, 0.25 becomes formatNumber(25.0) followed by
            // "%".
            findViewById<TextView>(R.id.tv_trade_paper_account_risk_overnight).text = NumberUtil.formatNumber(omnibusAsset.intradayRiskRatio * 100) + "%"
            findViewById<TextView>(R.id.tv_trade_paper_account_risk_title4).text = getCompatString(R.string.me_account_overnight_risk_ratio)
            findViewById<TextView>(R.id.tv_trade_paper_account_risk4).text = NumberUtil.formatNumber(omnibusAsset.overnightRiskRatio * 100) + "%"
        }
    }

    /**
     * OB account contract
     */

    override fun getPortfolioAssetSuccess(omnibusAsset: OmnibusAsset) {
        // The flags are stored before the redraw so the next requestData, the definition-screen
        // clicks and a pending GFV response all see this account's type.
        isCash = omnibusAsset.isCash
        isLimitedUsdRegT = omnibusAsset.isLimitedUsdRegT
        updateAccountAsset(omnibusAsset)
        updateRiskControl(omnibusAsset)
    }

    /**
     * On failure the views keep whatever the last successful update wrote.
     */
    override fun getPortfolioAssetFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun getGFVSuccess(gfv: GFVSummary) {
        // Handles a GFV request sent under the default isCash = true for an account that turns out
        // not to be cash. If the asset response arrives first, this return keeps the leverage text
        // in value 32. If the GFV response arrives first, the later asset update overwrites value
        // 32 with leverage.
        if (!isCash) return
        // Maps triggerCount to a status string: 0 is normal, 1 and 2 have their own strings, 3 is
        // restricted, and any other count, including a negative one, uses the more-than-3 string.
        findViewById<TextView>(R.id.tv_trade_paper_account_assets_value32).text = when(gfv.triggerCount){
            0 -> getCompatString(R.string.trade_gfv_status_normal)
            1 -> getCompatString(R.string.trade_gfv_normal_1)
            2 -> getCompatString(R.string.trade_gfv_normal_2)
            3 -> getCompatString(R.string.trade_gfv_restricted_3)
            else -> getCompatString(R.string.trade_gfv_restricted_more_than_3)
        }
    }

    /**
     * A GFV failure is ignored, so value 32 keeps its previous text.
     */
    override fun getGFVFail(msg: String) {
    }

    override fun showLoading() {
        // Explicitly selects the OBAccountContract.View implementation rather than any from
        // BaseInjectActivity.
        super<OBAccountContract.View>.showLoading()
    }

    override fun hideLoading() {
        // Uses the same explicit supertype selection as showLoading.
        super<OBAccountContract.View>.hideLoading()
    }
}
