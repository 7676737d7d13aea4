/*
 * Holds one snapshot of an account's asset figures and derives risk flags and display strings from
 * it. A newer snapshot is merged in through update, which keeps the current value wherever the
 * incoming one is NaN, empty or marked invalid. After construction and after every merge,
 * updateDanger recomputes the private risk state from excessLiquidity, netLiquidation and sma. The
 * text helpers read that state together with capability and level to choose localized strings or
 * formatted numbers. The companion object compares two snapshots to detect a drop in the remaining
 * day-trade count.
 */
package com.quaroza.tigertradeintl.http.data.response

import android.text.TextUtils
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Currency
import com.quaroza.tigertradeintl.app.model.CurrencyModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

/**
 * Only the constructor properties take part in the generated equals, hashCode, toString and copy,
 * so the risk state declared in the body is not compared or copied.
 */
data class TotalAssets(
    var updateTime: Long,
    var grossPositionValue: Double, // 持仓市值
    var netLiquidation: Double, // 总资产
    var equityWithLoan: Double,
    var initMarginReq: Double, // 初始保证金
    var maintMarginReq: Double, // 维持保证金
    var availableFunds: Double, // 可用资金
    var dayTradesRemaining: Int, // 当日买卖次数（<0表示无限制，>=0为有限制的可用次数，-2为非法值）
    var dayTradesRemainingT1: Int, // T+1
    var dayTradesRemainingT2: Int, // T+2
    var dayTradesRemainingT3: Int, // T+3
    var dayTradesRemainingT4: Int, // T+4

    var excessLiquidity: Double, // 当前预期流动性
    var buyingPower: Double, // 购买力
    var cashBalance: Double,
    var cashValue: Double, // 持仓现金
    var hkdCash: Double, // 持仓港币
    var usdCash: Double, // 持仓美元
    var cnhCash: Double, // 持仓人民币
    var nzdCash: Double, var gbpCash: Double, var eurCash: Double,
    var stockMarketValue: Double, // 股票价值
    var sma: Double,

    var currency: String,
    var capability: String,
    var level: Int, // 1-LIMITED 2-SHORTABLE 0-OTHER

    var risk: Double,
    var dailyPnL: Double,
    var leverage: Double,
    var settledCash: Double  //已结算现金
) {

    /**
     * Not a constructor parameter, so it starts at 0.0 and changes only when update copies it from
     * another instance.
     */
    private var availableBuyingPower: Double = 0.0
    private var danger: Boolean = false
    /**
     * Holds RISK_SAFE, RISK_HIGH or RISK_VERY_HIGH as set by updateDanger, and stays 0 while
     * netLiquidation is 0.
     */
    private var dayRiskLevel: Int = 0
    /**
     * Set when sma is negative; kept apart from danger so the notice text can tell overnight risk
     * from day risk.
     */
    private var smaRisk: Boolean = false // 是否过夜风险仓位

    /**
     * These private fields are declared above this block, so their initializers run first; if they
     * were moved below it, they would overwrite the values that updateDanger has just computed.
     */
    init {
        updateDanger()
    }

    /**
     * Merges field by field: a NaN double, a zero updateTime or an empty string in the incoming
     * snapshot counts as "no data" and keeps the current value. The risk state is recomputed at
     * the end.
     */
    fun update(totalAssets: TotalAssets) {
        this.updateTime = if (totalAssets.updateTime == 0L) updateTime else totalAssets.updateTime
        this.grossPositionValue = if (totalAssets.grossPositionValue.isNaN()) grossPositionValue else totalAssets.grossPositionValue
        this.netLiquidation = if (totalAssets.netLiquidation.isNaN()) netLiquidation else totalAssets.netLiquidation
        this.equityWithLoan = if (totalAssets.equityWithLoan.isNaN()) equityWithLoan else totalAssets.equityWithLoan
        this.initMarginReq = if (totalAssets.initMarginReq.isNaN()) initMarginReq else totalAssets.initMarginReq
        this.maintMarginReq = if (totalAssets.maintMarginReq.isNaN()) maintMarginReq else totalAssets.maintMarginReq
        this.availableFunds = if (totalAssets.availableFunds.isNaN()) availableFunds else totalAssets.availableFunds
        // The five day-trade counts are copied as a group, and only the first count is checked
        // against -2; T1 to T4 are never checked on their own.
        if (totalAssets.dayTradesRemaining != INVALID_DAY_TRADE_REMAINS) {
            this.dayTradesRemaining = totalAssets.dayTradesRemaining
            this.dayTradesRemainingT1 = totalAssets.dayTradesRemainingT1
            this.dayTradesRemainingT2 = totalAssets.dayTradesRemainingT2
            this.dayTradesRemainingT3 = totalAssets.dayTradesRemainingT3
            this.dayTradesRemainingT4 = totalAssets.dayTradesRemainingT4
        }
        this.excessLiquidity = if (totalAssets.excessLiquidity.isNaN()) excessLiquidity else totalAssets.excessLiquidity
        this.buyingPower = if (totalAssets.buyingPower.isNaN()) buyingPower else totalAssets.buyingPower
        this.cashBalance = if (totalAssets.cashBalance.isNaN()) cashBalance else totalAssets.cashBalance
        this.cashValue = if (totalAssets.cashValue.isNaN()) cashValue else totalAssets.cashValue
        this.hkdCash = if (totalAssets.hkdCash.isNaN()) hkdCash else totalAssets.hkdCash
        this.usdCash = if (totalAssets.usdCash.isNaN()) usdCash else totalAssets.usdCash
        this.cnhCash = if (totalAssets.cnhCash.isNaN()) cnhCash else totalAssets.cnhCash
        this.nzdCash = if (totalAssets.nzdCash.isNaN()) nzdCash else totalAssets.nzdCash
        this.gbpCash = if (totalAssets.gbpCash.isNaN()) gbpCash else totalAssets.gbpCash
        this.eurCash = if (totalAssets.eurCash.isNaN()) eurCash else totalAssets.eurCash
        this.availableBuyingPower = if (totalAssets.availableBuyingPower.isNaN()) availableBuyingPower else totalAssets.availableBuyingPower
        this.stockMarketValue = if (totalAssets.stockMarketValue.isNaN()) stockMarketValue else totalAssets.stockMarketValue
        this.sma = if (totalAssets.sma.isNaN()) sma else totalAssets.sma
        // TextUtils.isEmpty treats both null and "" as empty, so a blank currency never replaces a
        // known one.
        this.currency = if (TextUtils.isEmpty(totalAssets.currency)) currency else totalAssets.currency
        this.capability = if (TextUtils.isEmpty(totalAssets.capability)) capability else totalAssets.capability
        this.level = NumberUtil.getValidInt(totalAssets.level, level, false)
        this.risk = if (totalAssets.risk.isNaN()) risk else totalAssets.risk
        this.dailyPnL = if (totalAssets.dailyPnL.isNaN()) dailyPnL else totalAssets.dailyPnL
        this.leverage = if (totalAssets.leverage.isNaN()) leverage else totalAssets.leverage
        this.settledCash = if (totalAssets.settledCash.isNaN()) settledCash else totalAssets.settledCash

        // update risk
        updateDanger()
    }

    // 账户资产为0时不进行风险判断
    private fun updateDanger() {
        // With zero net liquidation, danger, dayRiskLevel and smaRisk keep whatever values they
        // held before.
        if (netLiquidation == 0.0) return

        // 先计算从危险到安全的判断，再根据另一个判断修正从安全到危险的情况
        var finalDanger = if (excessLiquidity < netLiquidation * 0.05) {
            // For example, with netLiquidation 100000, an excessLiquidity of 4000 (below 5000)
            // gives very high risk, 8000 (below 10000) gives high risk, and 12000 is safe.
            dayRiskLevel = RISK_VERY_HIGH
            true
        } else if (excessLiquidity < netLiquidation * 0.1) {
            dayRiskLevel = RISK_HIGH
            true
        } else {
            dayRiskLevel = RISK_SAFE
            false
        }
        // A negative sma forces danger to true even when the day level is safe, so overnight risk
        // alone is enough to flag the account.
        if (sma < 0) {
            smaRisk = true
            finalDanger = true
        } else {
            smaRisk = false
        }
        danger = finalDanger
    }

    // region 辅助
    fun getTotalAssetText(hasDecimal: Boolean) = if (hasDecimal) {
        NumberUtil.formatNumber(netLiquidation)
    } else {
        NumberUtil.formatNumber(netLiquidation, 0, 0)
    }

    /**
     * Cash accounts never report danger, whatever updateDanger computed.
     */
    fun isDanger() = if (isCash()) false else danger

    /**
     * Case-insensitive match, so "cash" and "CASH" both count as a cash account.
     */
    fun isCash() = ACCOUNT_TYPE_CASH.equals(capability, true)

    fun isMargin() = ACCOUNT_TYPE_MARGIN_REG_T.equals(capability, true)

    /**
     * Each of these three getters scales the stored amount by the factor
     * CurrencyModel.getMatchChange returns for isHK.
     */
    fun getNetLiquidation(isHK: Boolean) = CurrencyModel.getMatchChange(isHK) * netLiquidation

    fun getAvailableFunds(isHK: Boolean) = CurrencyModel.getMatchChange(isHK) * availableFunds

    fun getBuyingPower(isHK: Boolean) = CurrencyModel.getMatchChange(isHK) * buyingPower

    // 保证金受限 & regT美股 & 主币种为美币
    fun isLimitedUsdRegT(): Boolean {
        // The account is limited when level equals LEVEL_LIMITED (1).
        return isMargin() && !isEnoughCash() && isUsdMainCurrency()
    }

    private fun isEnoughCash(): Boolean {
        return level != LEVEL_LIMITED
    }

    private fun isUsdMainCurrency(): Boolean {
        return Currency.USD.name == currency
    }

    val mainCurrencyText: String get() {
        // Any currency other than USD or HKD shows the placeholder string.
        return when (currency) {
            Currency.USD.name -> getCompatString(R.string.trade_usd)
            Currency.HKD.name -> getCompatString(R.string.trade_hkd)
            else -> getCompatString(R.string.placehold_two)
        }
    }

    fun getGrossPositionValueText(): String {
        return NumberUtil.formatNumber(grossPositionValue)
    }

    fun getAvailableFundsText(): String {
        return NumberUtil.formatNumber(availableFunds)
    }

    fun getCashBalanceText(): String {
        return NumberUtil.formatNumber(cashBalance)
    }

    /**
     * Shows only today's count, while getDayTradesRemainingText also lists T+1 to T+4. Any
     * negative count, including -2, reads as unlimited.
     */
    val todayTradesRemainingText: String get() {
        return if (isCash()) {
            getCompatString(R.string.trade_not_applicable_day_trade)
        } else {
            if (dayTradesRemaining >= 0) {
                dayTradesRemaining.toString()
            } else {
                getCompatString(R.string.trade_unlimited_day_trade)
            }
        }
    }

    /**
     * Negative counts mean unlimited, so only zero or more counts as limited.
     */
    fun isDayTradeLimited() = dayTradesRemaining >= 0

    val riskLevel: Double get() {
        // The smaller of the two buffers, e.g. sma -500 and excessLiquidity 2000 give -500.
        return Math.min(sma, excessLiquidity)
    }

    fun getRiskLevelText(): String {
        return NumberUtil.formatNumber(riskLevel)
    }

    fun getRiskNoticeText(): String {
        // Day risk takes priority over overnight risk. Within day risk, the wording depends on
        // whether grossPositionValue exceeds netLiquidation, and an empty string is returned when
        // neither risk applies.
        return if (isDayRisk()) {
            if (isDayRiskVeryHigh()) {
                if (isLeverage()) {
                    getCompatString(R.string.trade_asset_risk_day_very_high)
                } else {
                    getCompatString(R.string.trade_asset_no_leverage_risk_day_very_high)
                }
            } else {
                if (isLeverage()) {
                    getCompatString(R.string.trade_asset_risk_day_high)
                }else {
                    getCompatString(R.string.trade_asset_no_leverage_risk_day_high)
                }
            }
        } else if (isOvernightRisk()) {
            getCompatString(R.string.trade_asset_risk_overnight)
        } else {
            ""
        }
    }

    fun getDayRiskLevelText(): String {
        return NumberUtil.formatNumber(excessLiquidity)
    }

    fun getOvernightRiskLevelText(): String {
        return NumberUtil.formatNumber(sma)
    }

    /**
     * An account that is neither cash nor Reg T margin gets an empty label.
     */
    fun getAccountTypeText(): CharSequence {
        return if (isCash()) {
            getCompatString(R.string.trade_account_type_cash)
        } else {
            if (isMargin()) {
                if (isEnoughCash()) {
                    getCompatString(R.string.trade_account_type_margin_reg_t)
                } else {
                    getCompatString(R.string.trade_account_type_margin_reg_t_limited)
                }
            } else {
                ""
            }
        }
    }

    fun getDailyPnLText(): String {
        return if (isCash()) {
            // Cash accounts show the placeholder instead of a daily P&L figure.
            getCompatString(R.string.placehold_two)
        } else {
            NumberUtil.formatNumber(dailyPnL)
        }
    }

    fun getDayTradesRemainingText(): String {
        return if (isCash()) {
            getCompatString(R.string.trade_not_applicable_day_trade)
        } else {
            // For example, counts 3, 2, 2, 1, 0 render as "(3,2,2,1,0)".
            if (dayTradesRemaining >= 0) {
                "(" +
                        dayTradesRemaining + "," +
                        dayTradesRemainingT1 + "," +
                        dayTradesRemainingT2 + "," +
                        dayTradesRemainingT3 + "," +
                        dayTradesRemainingT4 +
                        ")"
            } else {
                getCompatString(R.string.trade_unlimited_day_trade)
            }
        }
    }

    val buyingPowerText: String get() {
        return NumberUtil.formatNumber(buyingPower)
    }

    private fun getLeverageStatusText(): String {
        return if (isLeverage()) {
            getCompatString(R.string.trade_using_leverage)
        } else {
            getCompatString(R.string.trade_not_using_leverage)
        }
    }

    private fun isLeverage(): Boolean {
        // For example, 150000 in positions against 100000 net liquidation counts as leveraged.
        return grossPositionValue > netLiquidation
    }

    fun getIBLeverageText(): String {
        // At a leverage of 1 or less this shows the yes/no status derived from position value;
        // above 1 it shows the number itself.
        return if (leverage <= 1) {
            getLeverageStatusText()
        } else {
            NumberUtil.formatNumber(leverage, 2, 2, false)
        }
    }

    fun getMaintMarginReqText(): String {
        return NumberUtil.formatNumber(maintMarginReq)
    }

    /**
     * True for both RISK_HIGH and RISK_VERY_HIGH.
     */
    private fun isDayRisk() = dayRiskLevel != 0

    fun isDayRiskVeryHigh() = dayRiskLevel == RISK_VERY_HIGH

    fun isDayRiskHigh() = dayRiskLevel == RISK_HIGH

    fun isOvernightRisk() = smaRisk

    val settledText get() = NumberUtil.formatNumber(settledCash)
    //endregion

    companion object {

        // Compared case-insensitively against capability.
        const val ACCOUNT_TYPE_MARGIN_REG_T = "Reg T Margin"
        const val ACCOUNT_TYPE_CASH = "Cash"

        const val LEVEL_LIMITED = 1 // 没有足够现金
        const val LEVEL_SHORTABLE = 2
        const val LEVEL_OTHER = 0

        // A snapshot carrying this value as dayTradesRemaining leaves all five stored day-trade
        // counts unchanged in update.
        const val INVALID_DAY_TRADE_REMAINS = -2


        // These levels are written by updateDanger and read by isDayRisk, isDayRiskHigh and
        // isDayRiskVeryHigh.
        const val RISK_SAFE = 0
        const val RISK_HIGH = 1
        const val RISK_VERY_HIGH = 2

        // Returns false if either snapshot is null or both counts are negative. Otherwise it
        // returns true when the count goes from negative to zero or more, or when both are limited
        // and the count falls. For example, old 3 and new 2 give true, old -1 and new 0 give true,
        // and old 2 and new -1 give false.
        fun hasDayTradeDrop(oldAssets: TotalAssets?, newAssets: TotalAssets?): Boolean {
            return if (oldAssets != null && newAssets != null) {
                if (oldAssets.dayTradesRemaining >= 0 || newAssets.dayTradesRemaining >= 0) {
                    dtDropFromUnlimitedToLimited(oldAssets, newAssets) || newAssets.dayTradesRemaining >= 0 && oldAssets.dayTradesRemaining > newAssets.dayTradesRemaining
                } else {
                    false
                }
            } else {
                false
            }
        }

        fun dtDropFromUnlimitedToLimited(oldAssets: TotalAssets, newAssets: TotalAssets): Boolean {
            // Any negative old value, including -2, counts as unlimited here.
            return oldAssets.dayTradesRemaining < 0 && newAssets.dayTradesRemaining >= 0
        }
    }

}
