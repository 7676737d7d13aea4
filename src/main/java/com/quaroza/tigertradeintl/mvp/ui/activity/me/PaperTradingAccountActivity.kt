/*
 * Shows a paper trading account's asset summary and lets the user reset the account. The account
 * id comes from the launching intent, initViews builds the layout and click handlers, and
 * loadDataOnResume requests assets and refreshes currency data through requestData. The presenter
 * reports back through the View callbacks, which fill the text views. A successful reset switches
 * accountId to the default paper account and reloads after a one-second delay. The reset tip shows
 * whole days since the last reset.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.CurrencyModel
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.model.ob.OBCurrencyModel
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.tryFingerprintSensitive
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.StatusBarUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.VirtualAccountResetRecordResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.TradePaperAccountContract
import com.quaroza.tigertradeintl.mvp.presenter.TradePaperAccountPresenter
import com.quaroza.tigertradeintl.mvp.ui.openTradePaperAccountActivity
import com.quaroza.tigertradeintl.widget.base.BaseDialog
import kotlinx.android.synthetic.main.activity_paper_trading_account.*

/**
 * 模拟交易账户
 */
class PaperTradingAccountActivity : BaseInjectActivity<TradePaperAccountPresenter>(),
    TradePaperAccountContract.View {
    private lateinit var accountId: String
    override fun initVariables() {
        // The id is read once here and is replaced only after a successful reset.
        accountId = intent.getStringExtra("accountId")
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_paper_trading_account)
        StatusBarUtil.setStatusBar(
            this,
            getCompatColor(R.color.paper_statusbar),
            false,
            isFullMode()
        )
        iv_paper_trading_account_back.setOnClickListener { finish() }
        // The lambda reads accountId at click time, so after a reset it opens the default paper
        // account.
        rl_paper_trading_account_account.setOnClickListener {
            openTradePaperAccountActivity(this, accountId)
        }
        btn_paper_trading_account_reset.setOnClickListener {
            BaseDialog(this).apply {
                content = getCompatString(R.string.paper_reset_account_tips)
                btnLeftText = getCompatString(R.string.trade_cancel)
                btnRightText = getCompatString(R.string.domain_reset)
                isPaperDialog = true
                // The reset always targets the default paper account id parsed to a Long, not the
                // accountId field. The dialog is dismissed right after the request is sent, before
                // any result arrives.
                onSuccess = {
                    getPresenter()?.resetVirtualAccount(
                        NumberUtil.parseLong(PaperAccountModel.defaultPaperAccountId)
                    )
                    dismiss()
                }
                show()
            }
        }
    }

    override fun loadDataOnResume() {
        tryFingerprintSensitive(this)
        requestData()
    }

    private fun requestData() {
        getPresenter()?.getPortfolioAsset(accountId)
        // The asset request is sent first either way. Currency data then comes from
        // OBCurrencyModel when AuthModel.isMarsco() is true, and from CurrencyModel otherwise.
        if (AuthModel.isMarsco())
            OBCurrencyModel.updateCurrency()
        else
            CurrencyModel.updateCurrency()
    }

    override fun getPortfolioAssetSuccess(omnibusAsset: OmnibusAsset) {
        tv_paper_trading_account_currency.text = String.format(getCompatString(R.string.trade_in_currency), omnibusAsset.mainCurrencyText)
        tv_paper_trading_account_total_assets.text = omnibusAsset.getTotalAssetText(true)
        tv_paper_trading_account_position_value.text = omnibusAsset.grossPositionValueText
        tv_paper_trading_account_cash_balance.text = omnibusAsset.cashBalanceText
        tv_paper_trading_account_buying_power.text = omnibusAsset.paperBuyingPowerText
        tv_paper_trading_account_unrealized_pl.text = NumberUtil.formatNumber(omnibusAsset.unrealizedPnl)
        // The colour comes from getMarketColor applied to the same unrealized P&L value that is
        // shown as text.
        tv_paper_trading_account_unrealized_pl.setTextColor(omnibusAsset.unrealizedPnl.getMarketColor())
        val paperAccountInfo = PaperAccountModel.defaultPaperAccount
        // A missing account or a zero reset_timestamp clears the tip text instead of showing a day
        // count.
        if (paperAccountInfo != null && paperAccountInfo.reset_timestamp != 0L) {
            val currentTime = System.currentTimeMillis()
            // reset_timestamp is in seconds; result is whole days since the reset
            val subTime =
                (currentTime - paperAccountInfo.reset_timestamp * 1000) / 86400000L
            // Integer division truncates the day count. A reset 2.5 days ago gives 216,000,000 /
            // 86,400,000 = 2, shown as "2 days". Under one day gives 0, which reads "0 day"
            // because only values above 1 take the plural.
            val subTimeStr = if (subTime > 1) "$subTime days" else "$subTime day"
            tv_paper_trading_account_reset_tips.text = String.format(getCompatString(R.string.paper_last_reset_time), subTimeStr)
        } else {
            tv_paper_trading_account_reset_tips.text = ""
        }
    }

    override fun getPortfolioAssetFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun getVirtualAccountResetRecordSuccess(resetRecordResponse: VirtualAccountResetRecordResponse) {
        // Failed or empty responses leave the tip unchanged. Otherwise only the last item in the
        // list is used.
        if (resetRecordResponse.is_succ && resetRecordResponse.data.items.isNotEmpty()) {
            val currentTime = System.currentTimeMillis()
            val lastItem = resetRecordResponse.data.items.last()
            val subTime =
                (currentTime - lastItem.operation_timestamp * 1000) / 86400000L
            val subTimeStr = if (subTime > 1) "$subTime days" else "$subTime day"
            tv_paper_trading_account_reset_tips.text = String.format(getCompatString(R.string.paper_last_reset_time), subTimeStr)
        }
    }

    override fun resetVirtualAccountSuccess() {
        ToastUtil.showToast(getCompatString(R.string.paper_reset_paper_trading_account_success))
        // postDelayed runs the reload one second later on the main thread. It also points
        // accountId at the default paper account for later loads and clicks.
        iv_paper_trading_account_back.postDelayed({
            accountId = PaperAccountModel.defaultPaperAccountId
            requestData()
        }, 1000)

    }

    override fun resetVirtualAccountFail(msg: String) {
        ToastUtil.showToast(msg)
    }
}
