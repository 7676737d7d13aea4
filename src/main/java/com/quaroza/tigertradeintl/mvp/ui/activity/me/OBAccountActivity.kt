/*
 * Shows an omnibus account summary screen. initViews inflates the layout, fixes which sections
 * appear and wires each row to another screen or page. Each time loadDataOnResume runs, it calls
 * tryFingerprintSensitive, asks the presenter for portfolio assets and refreshes currency data
 * through OBCurrencyModel. The presenter answers through getPortfolioAssetSuccess, which fills the
 * labels, or getPortfolioAssetFail, which only shows a toast. Margin and cash accounts share the
 * same text views under different titles, so the success callback's branch decides what each slot
 * means and which sections are visible.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.transferLink
import com.quaroza.tigertradeintl.app.flutter.FlutterModel
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.ob.OBCurrencyModel
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.tryFingerprintSensitive
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.OBAccountContract
import com.quaroza.tigertradeintl.mvp.presenter.OBAccountPresenter
import com.quaroza.tigertradeintl.mvp.ui.openTradeOBAccountActivity
import com.quaroza.tigertradeintl.mvp.ui.openOBTransferHistoryActivity
import com.quaroza.tigertradeintl.mvp.ui.openStatementsActivity
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.openStatementCustomDateActivity

class OBAccountActivity : BaseInjectActivity<OBAccountPresenter>(), OBAccountContract.View {
    override fun initVariables() {
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_tiger_account)

        // The currency-exchange row is hidden and the account-number block shown each time the
        // views are built.
        findViewById<FrameLayout>(R.id.rl_tiger_account_currency_exchange).visibility = View.GONE
        findViewById<FrameLayout>(R.id.fl_tiger_account_number).visibility = View.VISIBLE

        findViewById<ImageView>(R.id.iv_tiger_account_back).setOnClickListener { finish() }
        findViewById<RelativeLayout>(R.id.rl_tiger_account_account).setOnClickListener {
            openTradeOBAccountActivity(this)
        }
        findViewById<FrameLayout>(R.id.rl_tiger_account_deposits_withdrawals_records).setOnClickListener {
            openOBTransferHistoryActivity(this)
        }
        findViewById<FrameLayout>(R.id.rl_tiger_account_dividend_records).setOnClickListener {
            FlutterModel.openDividendsPage(this@OBAccountActivity)
        }
        // The same statements screen is opened with argument 0 here and with 1 from the
        // tax-documents row below.
        findViewById<FrameLayout>(R.id.rl_tiger_account_statements).setOnClickListener {
            openStatementsActivity(this, 0)
        }

        findViewById<FrameLayout>(R.id.rl_tiger_account_position_transfer).setOnClickListener {
            openHtmlActivity(this, transferLink)
        }
        findViewById<FrameLayout>(R.id.rl_tiger_account_deposit_funds).setOnClickListener {
            AuthModel.gotoDeposit(this@OBAccountActivity)
        }
        findViewById<FrameLayout>(R.id.rl_tiger_account_withdrawal_funds).setOnClickListener {
            AuthModel.gotoWithdraw(this@OBAccountActivity)
        }


        // These two rows are made visible before their listeners are attached; trade confirms goes
        // to the custom-date statement screen rather than the statements list.
        findViewById<FrameLayout>(R.id.rl_tiger_account_trade_confirms).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.rl_tiger_account_tax_documents).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.rl_tiger_account_trade_confirms).setOnClickListener {
            openStatementCustomDateActivity(this)
        }
        findViewById<FrameLayout>(R.id.rl_tiger_account_tax_documents).setOnClickListener {
            openStatementsActivity(this, 1)
        }
    }

    override fun loadDataOnResume() {
        // tryFingerprintSensitive is called before the request, so it always runs first each time
        // this hook fires.
        tryFingerprintSensitive(this)
        requestData()
    }

    private fun requestData() {
        // The presenter is nullable: when it is null no asset request is sent and no callback
        // arrives, but the currency update below still runs.
        presenter?.getPortfolioAsset()
        OBCurrencyModel.updateCurrency()
    }

    override fun getPortfolioAssetSuccess(assets: OmnibusAsset) {
        // The account number comes from AuthModel, not from the returned assets.
        findViewById<TextView>(R.id.tv_tiger_account_total_assets1).text = AuthModel.getAccountNo()
        // The main currency text is substituted into each string resource's placeholder, so a
        // mainCurrencyText of "USD" appears in both the title and the account-currency label.
        findViewById<TextView>(R.id.tv_tiger_account_total_assets_title).text =
            getString(R.string.trade_account_value_currency).format(assets.mainCurrencyText)
        findViewById<TextView>(R.id.tv_tiger_account_account_currency).text =
            getCompatString(R.string.trade_in_currency).format(assets.mainCurrencyText)

        findViewById<TextView>(R.id.tv_tiger_account_total_assets).text = assets.getTotalAssetText(true)

        findViewById<TextView>(R.id.tv_tiger_account_total_assets2_title).text =
            getCompatString(R.string.me_account_account_value)
        // The same total-asset text is shown a second time under the account-value title.
        findViewById<TextView>(R.id.tv_tiger_account_total_assets2).text = assets.getTotalAssetText(true)

        findViewById<TextView>(R.id.tv_tiger_account_unrealized_pl).text =
            NumberUtil.formatNumber(assets.unrealizedPnl)
        // The text colour is chosen by getMarketColor from the unrealized P&L value itself.
        findViewById<TextView>(R.id.tv_tiger_account_unrealized_pl).setTextColor(assets.unrealizedPnl.getMarketColor())

        // For margin accounts the daily P&L slot shows gross position value, the cash-balance and
        // buying-power blocks are shown, and the funds-available and upgrade blocks are hidden.
        if (assets.isMargin) {
            findViewById<TextView>(R.id.tv_tiger_account_daily_pl_title).text =
                getCompatString(R.string.trade_stock_pnl_position_value)
            findViewById<TextView>(R.id.tv_tiger_account_daily_pl).text = assets.grossPositionValueText

            findViewById<FrameLayout>(R.id.fl_tiger_account_cash_balance).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tiger_account_cash_balance).text = assets.cashBalanceText

            findViewById<FrameLayout>(R.id.fl_tiger_account_buying_power).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_tiger_account_buying_power).text = assets.buyingPowerText

            findViewById<FrameLayout>(R.id.tv_tiger_account_funds_available).visibility = View.GONE

            findViewById<FrameLayout>(R.id.rl_tiger_account_upgrade_to_margin).visibility = View.GONE
        } else {
            // For cash accounts the risk-control slot shows available funds and the daily P&L slot
            // shows cash balance; the cash-balance, buying-power and funds-available frames keep
            // whatever visibility they already had.
            findViewById<TextView>(R.id.tv_tiger_account_risk_ctrl_val_title).text =
                getCompatString(R.string.me_account_available_funds_for_trading)
            findViewById<TextView>(R.id.tv_tiger_account_risk_ctrl_val).text = assets.availableFundsTextInCash

            findViewById<TextView>(R.id.tv_tiger_account_daily_pl_title).text =
                getCompatString(R.string.trade_cash_balance)
            findViewById<TextView>(R.id.tv_tiger_account_daily_pl).text = assets.cashBalanceText

            findViewById<FrameLayout>(R.id.rl_tiger_account_upgrade_to_margin).visibility = View.VISIBLE
            // A new listener is attached on every successful response, replacing the previous one.
            findViewById<FrameLayout>(R.id.rl_tiger_account_upgrade_to_margin).setOnClickListener {
                FlutterModel.openUpgradeToMarginPage(this@OBAccountActivity)
            }
        }
    }

    override fun getPortfolioAssetFail(msg: String) {
        // Only the message is shown; labels keep the values from the last successful response.
        ToastUtil.showToast(msg)
    }
}
