/*
 * Shows an account summary screen that also serves as a hub to other account screens. initViews
 * inflates the layout and wires each row to a navigation helper. loadDataOnResume asks the
 * presenter for asset and position data and refreshes currency data. The presenter answers through
 * the success and fail callbacks, which fill the text views. Unrealized P&L is summed here, using
 * whatever exchange rates CurrencyModel holds when the position callback runs.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.graphics.Typeface
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.transferLink
import com.quaroza.tigertradeintl.app.flutter.FlutterModel
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.CurrencyModel
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.tryFingerprintSensitive
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.TotalAssets
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.TradeAccountContract
import com.quaroza.tigertradeintl.mvp.presenter.TradeAccountPresenter
import com.quaroza.tigertradeintl.mvp.ui.openDepositWithdrawalRecordActivity
import com.quaroza.tigertradeintl.mvp.ui.openDividendRecordActivity
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.openStatementDateSelectActivity
import com.quaroza.tigertradeintl.mvp.ui.openTradeAccountActivity

class TigerAccountActivity : BaseInjectActivity<TradeAccountPresenter>(),
    TradeAccountContract.View {

    override fun initVariables() {
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // setContentView must run before every findViewById below, or the lookups would find no
        // views.
        setContentView(R.layout.activity_tiger_account)
        findViewById<ImageView>(R.id.iv_tiger_account_back).setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.rl_tiger_account_account).setOnClickListener {
            openTradeAccountActivity(this)
        }
        findViewById<FrameLayout>(R.id.rl_tiger_account_deposits_withdrawals_records).setOnClickListener {
            openDepositWithdrawalRecordActivity(this)
        }
        findViewById<FrameLayout>(R.id.rl_tiger_account_dividend_records).setOnClickListener {
            openDividendRecordActivity(this)
        }
        findViewById<FrameLayout>(R.id.rl_tiger_account_statements).setOnClickListener {
            openStatementDateSelectActivity(this)
        }
        findViewById<FrameLayout>(R.id.rl_tiger_account_currency_exchange).setOnClickListener {
            FlutterModel.openExchangeCurrencyPage(this)
        }
        // Bold is applied only when getIsNonChinese returns false; otherwise the label keeps the
        // typeface set in the layout.
        if (!LanguageUtil.getIsNonChinese()) {
            val tvExchange = findViewById<TextView>(R.id.tv_tiger_account_currency_exchange)
            tvExchange.typeface = Typeface.DEFAULT_BOLD
        }
        findViewById<FrameLayout>(R.id.rl_tiger_account_position_transfer).setOnClickListener {
            openHtmlActivity(this, transferLink)
        }
        findViewById<FrameLayout>(R.id.rl_tiger_account_deposit_funds).setOnClickListener {
            AuthModel.gotoDeposit(this)
        }
        findViewById<FrameLayout>(R.id.rl_tiger_account_withdrawal_funds).setOnClickListener {
            AuthModel.gotoWithdraw(this)
        }

    }

    /**
     * tryFingerprintSensitive is called before any data request is issued. Each call re-fetches
     * everything, so figures reflect changes made on the screens opened from this one.
     */
    override fun loadDataOnResume() {
        tryFingerprintSensitive(this)
        requestData()
    }

    /**
     * presenter is nullable. If it is null, both portfolio requests are skipped with no error, but
     * CurrencyModel.updateCurrency still runs.
     */
    private fun requestData() {
        presenter?.getPortfolioAsset()
        presenter?.getPortfolioPosition()
        CurrencyModel.updateCurrency()
    }

    override fun getPortfolioAssetSuccess(totalAssets: TotalAssets) {
        // The title and the account currency label both insert mainCurrencyText, through two
        // different format strings fetched by two different helpers.
        val title =
            String.format(
                getString(R.string.trade_account_value_currency),
                totalAssets.mainCurrencyText
            )
        findViewById<TextView>(R.id.tv_tiger_account_total_assets_title).text = title
        findViewById<TextView>(R.id.tv_tiger_account_account_currency).text =
            String.format(
                getCompatString(R.string.trade_in_currency),
                totalAssets.mainCurrencyText
            )
        // Both total asset views receive the same getTotalAssetText(true) result.
        findViewById<TextView>(R.id.tv_tiger_account_total_assets).text =
            totalAssets.getTotalAssetText(true)
        findViewById<TextView>(R.id.tv_tiger_account_total_assets2).text =
            totalAssets.getTotalAssetText(true)
        findViewById<TextView>(R.id.tv_tiger_account_risk_ctrl_val).text =
            NumberUtil.formatNumber(totalAssets.riskLevel)
        findViewById<TextView>(R.id.tv_tiger_account_daily_pl).text =
            totalAssets.getDailyPnLText()
        // The daily P&L colour is set only for non-cash accounts. For cash accounts the view keeps
        // its current or layout colour, while its text is still updated.
        if (!totalAssets.isCash()) {
            findViewById<TextView>(R.id.tv_tiger_account_daily_pl)
                .setTextColor(getMarketColor(totalAssets.dailyPnL))
        }
    }

    /**
     * Asset failures show the message as a toast, while position failures are ignored.
     */
    override fun getPortfolioAssetFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun getPortfolioPositionSuccess(holdings: List<Holding>) {
        // Sum of unrealized P&L converted to the main currency
        var unrealPnl = 0.0
        holdings.forEach {
            unrealPnl += it.unrealPnl * CurrencyModel.getExchangeRateVsMainCurrency(it.currency)
        }
        // The same summed value drives both the text, through formatNumber with arguments 2 and 2,
        // and the market colour.
        findViewById<TextView>(R.id.tv_tiger_account_unrealized_pl).text =
            NumberUtil.formatNumber(unrealPnl, 2, 2)
        findViewById<TextView>(R.id.tv_tiger_account_unrealized_pl).setTextColor(
            getMarketColor(unrealPnl)
        )
    }

    override fun closeCashBalanceFail(msg: String) {
    }

    override fun closeCashBalanceSuccess(currency: String) {

    }

    /**
     * No toast is shown here, so the unrealized P&L view keeps whatever it showed before.
     */
    override fun getPortfolioPositionFail(msg: String) {
    }

    override fun showLoading() {
        // The qualified super call delegates to TradeAccountContract.View's implementation rather
        // than BaseInjectActivity's.
        super<TradeAccountContract.View>.showLoading()
    }

    override fun hideLoading() {
        // Delegates to the same interface's implementation as showLoading, so both loading calls
        // go to TradeAccountContract.View.
        super<TradeAccountContract.View>.hideLoading()
    }
}
