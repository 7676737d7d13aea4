/*
 * Displays a trading account's assets: each time the screen resumes it asks the presenter for the
 * asset summary and the positions and refreshes CurrencyModel, then fills the views as the
 * presenter calls back. The asset callback stores the account type flags that the currency label's
 * click handler reads later, and switches the layout between a cash variant and a margin variant
 * that shows more rows and a risk section. The position callback adds up unrealized P/L across
 * holdings, converted with CurrencyModel's rates. A repay button, shown only when the non-base
 * currency balance is negative enough, opens a confirm dialog that calls closeCashBalance, whose
 * result appears in an ExchangeDialog.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.CurrencyModel
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.TotalAssets
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.TradeAccountContract
import com.quaroza.tigertradeintl.mvp.presenter.TradeAccountPresenter
import com.quaroza.tigertradeintl.mvp.ui.openDataDefinitionActivity
import com.quaroza.tigertradeintl.widget.base.BaseDialog
import com.quaroza.tigertradeintl.widget.dialog.ExchangeDialog
import kotlinx.android.synthetic.main.activity_trade_account.*
import kotlin.math.abs

/**
 * 账户资产界面
 */
class TradeAccountActivity : BaseInjectActivity<TradeAccountPresenter>(), TradeAccountContract.View {

    /**
     * Synthetic view properties look views up in the content view, so setContentView must run
     * before initUI touches any of them.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_trade_account)

        initUI()
    }

    override fun initVariables() {
    }

    /**
     * Both flags are overwritten by getPortfolioAssetSuccess; until the first asset response
     * arrives, a click on the currency label passes true and false.
     */
    private var isCash: Boolean = true
    private var isLimitedUsdRegT: Boolean = false

    @SuppressLint("SetTextI18n")
    private fun initUI() {

        iv_trade_account_back.setOnClickListener{
            this@TradeAccountActivity.finish()
        }

        // The lambda reads isCash and isLimitedUsdRegT when it is clicked, not when it is set up,
        // so it always passes the values from the latest asset response.
        tv_trade_account_type_currency.setOnClickListener{
            openDataDefinitionActivity(this@TradeAccountActivity,4,isCash,isLimitedUsdRegT = isLimitedUsdRegT)
        }

        tv_trade_account_risk.setOnClickListener{
            openDataDefinitionActivity(this@TradeAccountActivity,5)
        }


    }

    /**
     * Runs on every resume, so the figures are fetched again whenever the user comes back to this
     * screen.
     */
    override fun loadDataOnResume() {
        requestData()
    }

    /**
     * The three calls are issued back to back and nothing here waits for one before the next, so
     * unrealized P/L is converted with whatever rates CurrencyModel holds when the position
     * callback runs.
     */
    private fun requestData(){
        presenter?.getPortfolioAsset()
        presenter?.getPortfolioPosition()
        CurrencyModel.updateCurrency()
    }

    /**
     * 基本信息
     */
    @SuppressLint("SetTextI18n")
    private fun updateAccountAsset(totalAssets: TotalAssets) {

        // Header text is the account type followed by the trade_in_currency template with the main
        // currency text filled in.
        tv_trade_account_type_currency.text = "${totalAssets.getAccountTypeText()} ${String.format(getCompatString(R.string.trade_in_currency),totalAssets.mainCurrencyText)}"

        with(tv_trade_account_assets_title11){
            text = getString(R.string.me_account_account_value)
        }
        with(tv_trade_account_assets_value11){
            text = totalAssets.getTotalAssetText(true)
        }
        with(tv_trade_account_assets_title12){
            text = getString(R.string.trade_unrealized_pl)
        }
        with(tv_trade_account_assets_title21){
            text = getString(R.string.trade_cash_balance)
        }
        with(tv_trade_account_assets_value21){
            text = totalAssets.getCashBalanceText()
        }

        // The same views serve both account types, so each branch sets visibility, text and colour
        // again. Without that, a switch between cash and margin across refreshes would leave stale
        // rows or colours on screen.
        if (totalAssets.isCash()){
            with(tv_trade_account_assets_title22){
                text = getString(R.string.trade_gross_position_value)
            }
            with(tv_trade_account_assets_value22){
                text = totalAssets.getGrossPositionValueText()
                // Resets the colour because the margin branch paints this view with the market
                // colour for daily P/L.
                setTextColor(getCompatColor(R.color.base_main_text))
            }
            with(tv_trade_account_assets_title31){
                text = getString(R.string.me_account_available_funds_for_trading)
            }
            with(tv_trade_account_assets_value31){
                text = totalAssets.getAvailableFundsText()
            }
            with(fl_trade_account_assets32){
                visibility = View.GONE
            }
            with(fl_trade_account_assets41){
                visibility = View.GONE
            }
            with(fl_trade_account_assets42){
                visibility = View.GONE
            }
            with(fl_trade_account_assets51){
                visibility = View.GONE
            }
        }else{
            with(fl_trade_account_assets32){
                visibility = View.VISIBLE
            }
            with(fl_trade_account_assets41){
                visibility = View.VISIBLE
            }
            with(fl_trade_account_assets42){
                visibility = View.VISIBLE
            }
            with(fl_trade_account_assets51){
                visibility = View.VISIBLE
            }
            with(tv_trade_account_assets_title22){
                text = getString(R.string.trade_daily_pl)
            }
            with(tv_trade_account_assets_value22){
                text = totalAssets.getDailyPnLText()
                setTextColor(getMarketColor(totalAssets.dailyPnL))
            }
            with(tv_trade_account_assets_title31){
                text = getString(R.string.trade_buying_power)
            }
            with(tv_trade_account_assets_value31){
                text = totalAssets.buyingPowerText
            }
            with(tv_trade_account_assets_title32){
                text = getString(R.string.trade_day_trades_left)
            }
            with(tv_trade_account_assets_value32){
                text = totalAssets.getDayTradesRemainingText()
            }
            with(tv_trade_account_assets_title41){
                text = getString(R.string.trade_leverage)
            }
            with(tv_trade_account_assets_value41){
                text = totalAssets.getIBLeverageText()
            }
            with(tv_trade_account_assets_title42){
                text = getString(R.string.trade_gross_position_value)
            }
            with(tv_trade_account_assets_value42){
                text = totalAssets.getGrossPositionValueText()
            }
            with(tv_trade_account_assets_title51){
                text = getString(R.string.me_account_maintenance_requirements)
            }
            with(tv_trade_account_assets_value51){
                text = totalAssets.getMaintMarginReqText()
            }
        }

        //多币种信息比较特殊,单独处理
        val flagSuffix = "(${getCompatString(R.string.trade_base_currency)})"
        // The base-currency suffix goes only on the title whose code equals totalAssets.currency;
        // for any other currency neither title gets it.
        tv_trade_account_usd_balance_title.text = "${getCompatString(R.string.trade_usd)}${if (totalAssets.currency == "USD") flagSuffix else ""}"
        tv_trade_account_hkd_balance_title.text = "${getCompatString(R.string.trade_hkd)}${if (totalAssets.currency == "HKD") flagSuffix else ""}"
        with(tv_trade_account_usd_balance_value){
            text = NumberUtil.formatNumber(totalAssets.usdCash)
        }
        with(tv_trade_account_hkd_balance_value){
            text = NumberUtil.formatNumber(totalAssets.hkdCash)
        }
        // Both branches set a colour because a TextView keeps its last colour; without the else
        // branch, a balance that went from negative to positive would stay red.
        if (totalAssets.usdCash < 0){
            tv_trade_account_usd_balance_value.setTextColor(getCompatColor(R.color.base_markets_red))
        }else{
            tv_trade_account_usd_balance_value.setTextColor(getCompatColor(R.color.base_main_text))
        }

        if (totalAssets.hkdCash < 0){
            tv_trade_account_hkd_balance_value.setTextColor(getCompatColor(R.color.base_markets_red))
        }else{
            tv_trade_account_hkd_balance_value.setTextColor(getCompatColor(R.color.base_main_text))
        }

        // With a USD base, the button appears only when hkdCash is negative and its magnitude
        // reaches CurrencyModel.getValueHKDOfFiveDollars(). For example, if that returned 40,
        // hkdCash -50 would show the button and hkdCash -20 would hide it.
        if (totalAssets.currency == "USD"){
            if (totalAssets.hkdCash < 0 && abs(totalAssets.hkdCash) >= CurrencyModel.getValueHKDOfFiveDollars()){
                with(btn_trade_account_repay){
                    visibility = View.VISIBLE
                    // The listener captures this refresh's totalAssets and is replaced on every
                    // refresh, so the dialog always quotes the latest negative balance as a
                    // positive amount.
                    setOnClickListener{
                        val dialog = BaseDialog(this@TradeAccountActivity)
                        with(dialog){
                            setTitle(getCompatString(R.string.trade_convert_usd_to_hkd))
                            setContent(String.format(getCompatString(R.string.trade_convert_usd_to_hkd_content),NumberUtil.formatNumber(abs(totalAssets.hkdCash))))
                            setBtnLeftText(getCompatString(R.string.no))
                            setBtnRightText(getCompatString(R.string.yes))
                            setOnSuccess {
                                // Passes the localized HKD label and "HK" to the presenter, then
                                // closes the dialog; the outcome comes back through
                                // closeCashBalanceSuccess or closeCashBalanceFail.
                                presenter?.closeCashBalance(getCompatString(R.string.trade_hkd),"HK")
                                dismiss()
                            }
                            show()
                        }
                    }
                }
            }else{
                with(btn_trade_account_repay){
                    visibility = View.GONE
                }
            }
        }else if (totalAssets.currency == "HKD"){
            // Here the usdCash magnitude is compared with a fixed 5 and not with a CurrencyModel
            // value: -5 shows the button, -4.99 hides it.
            if (totalAssets.usdCash < 0 && abs(totalAssets.usdCash) >= 5){
                with(btn_trade_account_repay){
                    visibility = View.VISIBLE
                    setOnClickListener{
                        val dialog = BaseDialog(this@TradeAccountActivity)
                        with(dialog){
                            setTitle(getCompatString(R.string.trade_convert_hkd_to_usd))
                            setContent(String.format(getCompatString(R.string.trade_convert_hkd_to_usd_content),NumberUtil.formatNumber(abs(totalAssets.usdCash))))
                            setBtnLeftText(getCompatString(R.string.no))
                            setBtnRightText(getCompatString(R.string.yes))
                            setOnSuccess {
                                // Same flow as the HKD case but with the USD label and "US".
                                presenter?.closeCashBalance(getCompatString(R.string.trade_usd),"US")
                                dismiss()
                            }
                            show()
                        }
                    }
                }
            }else{
                with(btn_trade_account_repay){
                    visibility = View.GONE
                }
            }
        }else{
            // Any base currency other than USD or HKD never offers the repay action.
            with(btn_trade_account_repay){
                visibility = View.GONE
            }
        }
    }

    /**
     * 浮动盈亏
     */
    @SuppressLint("SetTextI18n")
    private fun updateUnrealizedPL(holdings: List<Holding>){
        // Converts each holding's unrealPnl into the main currency before adding it. For example,
        // 100 at a rate of 0.128 plus -5 at 1.0 gives 12.8 - 5 = 7.8. An empty list leaves the sum
        // at 0.0.
        var sum = 0.0
        for (holding in holdings){
            sum +=  holding.unrealPnl * CurrencyModel.getExchangeRateVsMainCurrency(holding.currency)
        }

        with(tv_trade_account_assets_value12){
            text = NumberUtil.formatNumber(sum, 2, 2)
            // Colour follows the sign of the converted total, not of any single holding.
            setTextColor(getMarketColor(sum))
        }

    }

    /**
     * 风控信息
     */
    private fun updateRiskControl(totalAssets: TotalAssets){

        // Cash accounts hide all three risk containers; margin accounts show them and fill the
        // overall, intraday and overnight risk texts.
        if (totalAssets.isCash()){
            with(fl_trade_account_risk_title){
                visibility = View.GONE
            }
            with(fl_trade_account_risk1){
                visibility = View.GONE
            }
            with(fl_trade_account_risk2){
                visibility = View.GONE
            }
        }else{
            with(fl_trade_account_risk_title){
                visibility = View.VISIBLE
            }
            with(fl_trade_account_risk1){
                visibility = View.VISIBLE
            }
            with(fl_trade_account_risk2){
                visibility = View.VISIBLE
            }
            with(tv_trade_account_risk_value){
                text = totalAssets.getRiskLevelText()
            }
            with(tv_trade_account_risk_introday){
                text = totalAssets.getDayRiskLevelText()
            }
            with(tv_trade_account_risk_overnight){
                text = totalAssets.getOvernightRiskLevelText()
            }
        }
    }

    /**
     * The flags are stored before the views are updated, so label clicks after this point use the
     * new account type.
     */
    override fun getPortfolioAssetSuccess(totalAssets: TotalAssets) {
        isCash = totalAssets.isCash()
        isLimitedUsdRegT = totalAssets.isLimitedUsdRegT()
        updateAccountAsset(totalAssets)
        updateRiskControl(totalAssets)
    }

    /**
     * Only the asset failure is reported to the user; a position failure changes nothing, so the
     * last unrealized P/L value stays on screen.
     */
    override fun getPortfolioAssetFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun getPortfolioPositionSuccess(holdings: List<Holding>) {
        updateUnrealizedPL(holdings)
    }

    override fun getPortfolioPositionFail(msg: String) {

    }

    /**
     * The currency returned by the presenter is handed to the dialog for its success message.
     */
    override fun closeCashBalanceSuccess(currency: String) {
       ExchangeDialog(this).apply {
           isSuccess = true
           this.currency = currency
           show()
       }
    }

    /**
     * The presenter's error message is shown in the same dialog type with isSuccess false.
     */
    override fun closeCashBalanceFail(msg: String) {
        ExchangeDialog(this).apply {
            isSuccess = false
            errorMsg = msg
            show()
        }
    }

}
