/*
 * Holds one account's asset snapshot from a response, merges newer snapshots into it, and derives
 * display text and risk flags from the numbers. A new object and each update call end by running
 * updateDanger. That method turns excessLiquidation, netLiquidation and overnightLiquidation into
 * the private danger, smaRisk and dayRiskLevel state, which the risk getters then read. In update,
 * a NaN double or an empty string means "no new value", so the current value is kept; the
 * day-trade counters are kept when the incoming count equals INVALID_DAY_TRADE_REMAINS. The text
 * getters recompute on every access, formatting numbers through NumberUtil or picking string
 * resources.
 */
package com.quaroza.tigertradeintl.http.data.response

import android.text.TextUtils

import base.stock.chart.tools.ResourceUtil

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Currency
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

import kotlin.math.max
import kotlin.math.min

data class OmnibusAsset(
        var accountType: String,
        var cashBalance: Double, //净现金额
        var accruedDividend: Double, //应计股息
        var accruedInterest: Double, //应计利息
        var grossPositionValue: Double, //总持仓市值
        var equityWithLoan: Double, //含贷金额
        var netLiquidation: Double,
        var initMarginReq: Double,
        var maintainMarginReq: Double,
        var excessEquity: Double,
        var excessLiquidation: Double,
        var overnightLiquidation: Double,
        var buyingPower: Double,
        var availableBuyingPower: Double,
        var riskRate: Double,
        var availableEE: Double, //可用现金额
        var lockedEE: Double,
        var leverage: Double,
        var level: Int,
        var unrealizedPnl: Double,
        var todayRealizedPnl: Double,
        var assetsByCurrency: List<AssetByCurrency>,
        var currency: String,
        var intradayRiskLevel: String,
        var overnightRiskLevel: String,
        var dayTradesRemaining: Int, //剩余日内交易次数
        var dayTradesRemainingT1: Int,
        var dayTradesRemainingT2: Int,
        var dayTradesRemainingT3: Int,
        var dayTradesRemainingT4: Int,
        var settledCash: Double,    //已结算现金
        var pdtStatus: String,      //日内交易状态
        var pdtBuyingPower: Double, //日内交易购买力
        var pdtAvailableBuyingPower: Double, //可用购买力
        var overnightMarginReq: Double, //隔夜保证金
        var intradayRiskRatio: Double,
        var overnightRiskRatio: Double,
        var instantDeposit: Double,
        var availableT2SettledCash: Double
) {
    // "true" when settled long positions may be sold short without the paper short-selling notice.
    var settledLongPositionForShort: String? = null
    // Set only by updateDanger: true when intraday excess is under 10% of net liquidation or
    // overnight liquidation is negative. It is read only through isDanger.
    private var danger: Boolean = false
    // Mirrors overnightLiquidation < 0 as of the latest updateDanger run.
    private var smaRisk: Boolean = false
    // Derived only in updateDanger: 2 below 5% of net liquidation, 1 below 10%, otherwise 0.
    private var dayRiskLevel: Int = 0   // 日内风险等级 0无风险 1有风险 2风险很高

    // Kotlin runs property initializers and init blocks in textual order. The three private fields
    // must stay above this block, or their initializers would reset what updateDanger just
    // computed.
    init {
        updateDanger()
    }

    // Copies a newer snapshot field by field, replacing a value only when the incoming one is
    // usable. assetsByCurrency and settledLongPositionForShort are not touched here and keep their
    // current values.
    fun update(omnibusAssets: OmnibusAsset) {
        accountType = if (TextUtils.isEmpty(omnibusAssets.accountType)) this.accountType else omnibusAssets.accountType
        cashBalance = if(omnibusAssets.cashBalance.isNaN()) cashBalance else omnibusAssets.cashBalance
        accruedDividend = if(omnibusAssets.accruedDividend.isNaN()) accruedDividend else omnibusAssets.accruedDividend
        accruedInterest = if(omnibusAssets.accruedInterest.isNaN()) accruedInterest else omnibusAssets.accruedInterest
        grossPositionValue = if(omnibusAssets.grossPositionValue.isNaN()) grossPositionValue else omnibusAssets.grossPositionValue
        equityWithLoan = if(omnibusAssets.equityWithLoan.isNaN()) equityWithLoan else omnibusAssets.equityWithLoan
        netLiquidation = if(omnibusAssets.netLiquidation.isNaN()) netLiquidation else omnibusAssets.netLiquidation
        initMarginReq = if(omnibusAssets.initMarginReq.isNaN()) initMarginReq else omnibusAssets.initMarginReq
        maintainMarginReq = if(omnibusAssets.maintainMarginReq.isNaN()) maintainMarginReq else omnibusAssets.maintainMarginReq
        excessEquity = if(omnibusAssets.excessEquity.isNaN()) excessEquity else omnibusAssets.excessEquity
        excessLiquidation = if(omnibusAssets.excessLiquidation.isNaN()) excessLiquidation else omnibusAssets.excessLiquidation
        overnightLiquidation = if(omnibusAssets.overnightLiquidation.isNaN()) overnightLiquidation else omnibusAssets.overnightLiquidation
        buyingPower = if(omnibusAssets.buyingPower.isNaN()) buyingPower else omnibusAssets.buyingPower
        availableBuyingPower = if(omnibusAssets.availableBuyingPower.isNaN()) availableBuyingPower else omnibusAssets.availableBuyingPower
        riskRate = if(omnibusAssets.riskRate.isNaN()) riskRate else omnibusAssets.riskRate
        availableEE = if(omnibusAssets.availableEE.isNaN()) availableEE else omnibusAssets.availableEE
        lockedEE = if(omnibusAssets.lockedEE.isNaN()) lockedEE else omnibusAssets.lockedEE
        leverage = if(omnibusAssets.leverage.isNaN()) leverage else omnibusAssets.leverage
        level = NumberUtil.getValidInt(omnibusAssets.level, this.level, false)
        currency = if (TextUtils.isEmpty(omnibusAssets.currency)) this.currency else omnibusAssets.currency
        intradayRiskLevel =
                if (TextUtils.isEmpty(omnibusAssets.intradayRiskLevel)) this.intradayRiskLevel
                else omnibusAssets.intradayRiskLevel
        overnightRiskLevel =
                if (TextUtils.isEmpty(omnibusAssets.overnightRiskLevel)) this.overnightRiskLevel
                else omnibusAssets.overnightRiskLevel
        // A single check on dayTradesRemaining governs all five counters, so T1 to T4 are replaced
        // only together with it. If the incoming count is -2, all five stay as they are.
        if (omnibusAssets.dayTradesRemaining != INVALID_DAY_TRADE_REMAINS) {
            dayTradesRemaining = omnibusAssets.dayTradesRemaining
            dayTradesRemainingT1 = omnibusAssets.dayTradesRemainingT1
            dayTradesRemainingT2 = omnibusAssets.dayTradesRemainingT2
            dayTradesRemainingT3 = omnibusAssets.dayTradesRemainingT3
            dayTradesRemainingT4 = omnibusAssets.dayTradesRemainingT4
        }
        settledCash = if(omnibusAssets.settledCash.isNaN()) settledCash else omnibusAssets.settledCash
        pdtStatus = if(TextUtils.isEmpty(omnibusAssets.pdtStatus)) pdtStatus else omnibusAssets.pdtStatus
        pdtBuyingPower = if(omnibusAssets.pdtBuyingPower.isNaN()) pdtBuyingPower else omnibusAssets.pdtBuyingPower
        pdtAvailableBuyingPower = if(omnibusAssets.pdtAvailableBuyingPower.isNaN()) pdtAvailableBuyingPower else omnibusAssets.pdtAvailableBuyingPower
        overnightMarginReq = if(omnibusAssets.overnightMarginReq.isNaN()) overnightMarginReq else omnibusAssets.overnightMarginReq
        intradayRiskRatio = if(omnibusAssets.intradayRiskRatio.isNaN()) intradayRiskRatio else omnibusAssets.intradayRiskRatio
        overnightRiskRatio = if(omnibusAssets.overnightRiskRatio.isNaN()) overnightRiskRatio else omnibusAssets.overnightRiskRatio
        instantDeposit = if(omnibusAssets.instantDeposit.isNaN()) instantDeposit else omnibusAssets.instantDeposit
        availableT2SettledCash = if(omnibusAssets.availableT2SettledCash.isNaN()) availableT2SettledCash else omnibusAssets.availableT2SettledCash
        // Must run after netLiquidation, excessLiquidation and overnightLiquidation are merged;
        // otherwise the flags would reflect the previous values.
        updateDanger()
    }

    private fun updateDanger() {
        // With zero net liquidation, every threshold below would be 0, so any negative excess
        // would look very high risk. Returning early leaves the flags as the last run (or the
        // defaults false/0) left them.
        if (netLiquidation == 0.0) {
            return
        }
        // Check order matters: the 5% test comes first so it is not masked by the 10% test.
        // Example with netLiquidation 10000: excess 400 is under 500, giving level 2; excess 800
        // is under 1000, giving level 1; excess 1500 gives level 0 and danger false.
        danger = when {
            excessLiquidation < 0.05 * netLiquidation -> {
                dayRiskLevel = 2
                true
            }
            excessLiquidation < netLiquidation * 0.1 -> {
                dayRiskLevel = 1
                true
            }
            else -> {
                dayRiskLevel = 0
                false
            }
        }
        // Runs after the intraday check and can only raise danger, never clear it. Example:
        // intraday level 0 with overnightLiquidation -1 gives danger true and smaRisk true while
        // dayRiskLevel stays 0.
        if (overnightLiquidation < 0) {
            smaRisk = true
            danger = true
        } else {
            smaRisk = false
        }
    }

    fun getTotalAssetText(hasDecimal: Boolean): String {
        return if (hasDecimal) NumberUtil.formatNumber(netLiquidation)
        else NumberUtil.formatNumber(netLiquidation, 0, 0)
    }

    // Cash accounts get the cash label. Margin accounts get the Reg T or the limited Reg T label,
    // depending on whether level is 1. Any other accountType yields empty text.
    val accountTypeText: CharSequence
        get() = if (isCash) {
            getCompatString(R.string.trade_account_type_cash)
        } else if (isMargin) {
            if (isEnoughCash)
                getCompatString(R.string.trade_account_type_margin_reg_t)
            else
                getCompatString(R.string.trade_account_type_margin_reg_t_limited)
        } else ""

    // Comparison ignores case, so "cash" and "Cash" both match; the same holds for isMargin.
    val isCash: Boolean
        get() = "CASH".equals(accountType, ignoreCase = true)

    val isMargin: Boolean
        get() = "MARGIN".equals(accountType, ignoreCase = true)

    val grossPositionValueText: String
        get() = NumberUtil.formatNumber(grossPositionValue)

    val availableFundsText: String
        get() = NumberUtil.formatNumber(availableEE)

    val availableFundsTextInCash: String
        get() = NumberUtil.formatNumber(availableBuyingPower)

    val settledText: String
        get() = NumberUtil.formatNumber(availableT2SettledCash)

    val cashBalanceText: String
        get() = NumberUtil.formatNumber(cashBalance)

    val instantFunding: String
        get() = NumberUtil.formatNumber(instantDeposit)

    // Exact, case-sensitive match, unlike isCash and isMargin.
    private val isUsdMainCurrency: Boolean
        get() = Currency.USD.name == currency

    val mainCurrencyText: String
        get() {
            // Any currency other than USD or HKD falls back to the placeholder string.
            if (currency == Currency.USD.name) {
                return getCompatString(R.string.trade_usd)
            } else if (currency == Currency.HKD.name) {
                return getCompatString(R.string.trade_hkd)
            } else return getCompatString(R.string.placehold_two)
        }

    /**
     * 是否是额度内的现金
     */
    private val isEnoughCash: Boolean
        get() = level != 1

    /**
     * 是有限制的 USD Reg T账户
     */
    val isLimitedUsdRegT: Boolean
        get() = isMargin && isUsdMainCurrency && !isEnoughCash

    // Cash accounts never report danger, whatever updateDanger computed.
    val isDanger: Boolean
        get() = !isCash && danger

    val dayRiskLevelText: String
        get() = NumberUtil.formatNumber(excessLiquidation)

    val overnightRiskLevelText: String
        get() = NumberUtil.formatNumber(overnightLiquidation)

    // Only a pdtStatus of exactly "NONE" selects the regular available buying power. Any other
    // status, including an empty one, uses the PDT figure.
    val buyingPowerOB: Double
        get() = if (pdtStatus == "NONE") availableBuyingPower
                else pdtAvailableBuyingPower

    val buyingPowerText: String
        get() = NumberUtil.formatNumber(buyingPowerOB)

    // True for both dayRiskLevel 1 and 2.
    val isDayRisk: Boolean
        get() = dayRiskLevel != 0

    val isDayRiskVeryHigh: Boolean
        get() = dayRiskLevel == 2

    val isDayRiskHigh: Boolean
        get() = dayRiskLevel == 1

    val isOvernightRisk: Boolean
        get() = smaRisk

    // Example: grossPositionValue 12000 against netLiquidation 10000 counts as leveraged; an equal
    // value does not.
    val isLeverage: Boolean
        get() = grossPositionValue > netLiquidation

    val isHighLeverage: Boolean
        get() = leverage >= 1.8

    // Intraday risk takes priority, so when both intraday and overnight risk are set, only the
    // intraday notice is shown. The intraday wording also changes with isLeverage. With no risk
    // the text is empty.
    val riskNoticeText: String
        get() {
            when {
                isDayRisk -> {
                    if (isDayRiskVeryHigh) {
                        return if (!isLeverage)
                            getCompatString(R.string.trade_asset_no_leverage_risk_day_very_high)
                        else getCompatString(R.string.trade_asset_risk_day_very_high)
                    } else {
                        return if (!isLeverage)
                            getCompatString(R.string.trade_asset_no_leverage_risk_day_high)
                        else getCompatString(R.string.trade_asset_risk_day_high)
                    }
                }
                isOvernightRisk -> return getCompatString(R.string.trade_asset_risk_overnight)
                else -> return ""
            }
        }

    // A leverage of exactly 1.0 still shows the "not using leverage" text; only values above 1 are
    // formatted.
    val leverageText: String
        get() = if (leverage <= 1) ResourceUtil.getString(R.string.trade_not_using_leverage)
                else NumberUtil.formatNumber(leverage) 

    val maintMarginReqText: String
        get() = NumberUtil.formatNumber(maintainMarginReq)

    val overnightMarginReqText: String
        get() = NumberUtil.formatNumber(overnightMarginReq)

    // Cash accounts are checked first. A count of 0 or more is shown as the number, and any
    // negative count shows the unlimited text.
    val todayTradesRemainingText: String
        get() = when {
                isCash -> getCompatString(R.string.trade_not_applicable_day_trade)
                dayTradesRemaining >= 0 -> dayTradesRemaining.toString()
                else -> getCompatString(R.string.trade_unlimited_day_trade)
            }

    // Rates the larger of the two ratios. Example: intraday 0.4 and overnight 0.6 gives 0.6, which
    // is moderate; exactly 0.9 is still high. The else branch is reached only when the maximum is
    // NaN, since every comparison with NaN is false.
    val riskRating: String get() {
        return when {
            max(intradayRiskRatio, overnightRiskRatio) <= 0.3 -> getCompatString(R.string.me_account_risk_rating_minimum)
            max(intradayRiskRatio, overnightRiskRatio) <= 0.5 -> getCompatString(R.string.me_account_risk_rating_low)
            max(intradayRiskRatio, overnightRiskRatio) <= 0.85 -> getCompatString(R.string.me_account_risk_rating_moderate)
            max(intradayRiskRatio, overnightRiskRatio) <= 0.9 -> getCompatString(R.string.me_account_risk_rating_high)
            max(intradayRiskRatio, overnightRiskRatio) > 0.9 ->  getCompatString(R.string.me_account_risk_rating_extensive)
            else ->  getCompatString(R.string.me_account_risk_rating_minimum)
        }
    }

    // Formats the same value as availableFundsText.
    val paperSettledText: String get() {
        return  NumberUtil.formatNumber(availableEE)
    }

    // Only margin accounts at level 2 are halved: 10000 becomes 5000. Cash accounts and other
    // levels show availableBuyingPower unchanged.
    val paperBuyingPower: Double
        get() {
            val buyingPower = if (isMargin) {
                if (level == 2) {
                    availableBuyingPower / 2.0
                } else {
                    availableBuyingPower
                }
            } else {
                availableBuyingPower
            }
            return buyingPower
        }

    val paperBuyingPowerText: String
        get() = NumberUtil.formatNumber(paperBuyingPower)

    /**
     * 安全边际：当日风险等级值 与 隔夜风险等级值 取最小值
     */
    val paperRiskLevel: Double
        get() = min(overnightLiquidation, excessLiquidation)

    /**
     * 风险等级
     */
    val paperRiskLevelText: String
        get() = NumberUtil.formatNumber(paperRiskLevel)

    companion object {
        // update treats an incoming dayTradesRemaining equal to this value as absent. Other
        // negative counts are stored and shown as unlimited by todayTradesRemainingText.
        const val INVALID_DAY_TRADE_REMAINS = -2
    }
}
