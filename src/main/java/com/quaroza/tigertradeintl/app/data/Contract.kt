/*
 * Models a tradable contract's quote state and turns its prices into display text. Stored fields
 * such as latest price, previous close, bid/ask, volume, market and a halt code feed derived
 * values. Change and change ratio compare the latest price with the previous close. Every price
 * string goes through formatPrice, which takes its decimal count from getPriceAccuracy. A
 * non-empty market string overrides the stored region, so each secondary constructor sets market
 * from the region. The nested Step type holds tick increments, and the companion object supplies
 * shared index contracts.
 */
package com.quaroza.tigertradeintl.app.data

import android.graphics.Paint
import android.text.TextUtils

import base.stock.chart.interfaces.IContract

import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.sp2px
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

open class Contract() : IContract {
    private var latestPrice: Double = 0.0
    override fun getLatestPrice(): Double = latestPrice
    fun setLatestPrice(value: Double) { latestPrice = value }
    protected var secType: SecType = SecType.STK
    private var nameCN: String = ""
    var bidSize: Int = 0
    var bidPrice: Double = 0.0
    var askSize: Int = 0
    var askPrice: Double = 0.0
    protected var volume: Long = 0
    var preClose: Double = 0.0
    private var localSymbol: String? = null
    private var symbol: String = ""
    override fun getSymbol(): String = symbol
    // a non-empty market takes precedence over the stored region
    open var region: Region = Region.US
        get() = if (!TextUtils.isEmpty(market)) Region.fromString(market!!) else field
    /**
     * isUs and isHk compare this string against Region names, so a null market makes both false
     * even when region was set.
     */
    var market: String? = null

    var timestamp: Long = 0

    override fun isOption(): Boolean = secType == SecType.OPT

    override fun isUs(): Boolean = market == Region.US.name

    override fun isHk(): Boolean = market == Region.HK.name

    protected var halted: Int = 0

    open fun getPriceStep(price: Double): Step {
        return Step.DEFAULT
    }

    override fun getChangeRatio(): Double {
            // Returns 0 when either price is zero, which avoids dividing by zero; for example, 105
            // against a close of 100 gives 0.05.
            val latestPrice = getLatestPrice()
            return if (latestPrice != 0.0 && preClose != 0.0) latestPrice / preClose - 1 else 0.0
        }

    val secTypeText: String
        get() = secType.toString()

    /**
     * Always 0.01 from Step.DEFAULT, whatever getPriceStep returns for a subclass.
     */
    val precision: Double
        get() = Step.DEFAULT.increaseUnit

    override fun getStatusAndTime(): String = quoteTime.toString()

    val lotSize: Int
        get() = 1

    constructor(symbol: String, nameCN: String) : this() {
        this.symbol = symbol
        this.nameCN = nameCN
        this.secType = SecType.STK
        // Market is copied from the derived region so that the region getter, isUs and isHk all
        // agree.
        this.region = Region.getRegionBySymbol(symbol)
        this.market = region.name
    }

    constructor(symbol: String, nameCN: String, region: Region, latestPrice: Double, preClose: Double) : this() {
        this.symbol = symbol
        this.nameCN = nameCN
        this.region = region
        this.market = region.name
        this.latestPrice = latestPrice
        this.preClose = preClose
        this.secType = SecType.STK
    }

    constructor(symbol: String, nameCN: String, region: Region, secType: SecType) : this() {
        this.symbol = symbol
        this.nameCN = nameCN
        this.region = region
        this.market = region.name
        this.secType = secType
    }

    /**
     * Converts both strings with Region.fromString and SecType.get, then delegates to the typed
     * constructor.
     */
    constructor(symbol: String, nameCN: String, region: String, secType: String) : this(symbol, nameCN, Region.fromString(region), SecType.get(secType))

    override fun isStock(): Boolean = secType == SecType.STK

    val isCashExchange: Boolean
        get() = secType == SecType.CASH

    /**
     * Requires the stock type as well as the Exchange symbol check.
     */
    override fun isIndex(): Boolean = isStock && Exchange.isIndex(symbol)

    /**
     * Each halt flag compares halted with one fixed code, so at most one of these flags can be
     * true at a time.
     */
    val isChangeCode: Boolean
        get() = halted == 8

    val isIPO: Boolean
        get() = halted == 7

    val isSuspension: Boolean
        get() = halted == 3

    override fun isDelisted(): Boolean = halted == 4

    override fun getKey(): String = symbol

    val showSymbol: String
        get() = if (isHk) "$symbol.HK" else symbol

    val quoteTime: Long
        get() = timestamp

    /**
     * Only the Hong Kong market gets Hong Kong time, and every other market, including a null one,
     * uses New York time.
     */
    override fun getTimeZone(): String = if (isHk) "Asia/Hong_Kong" else "America/New_York"

    val fullName: String
        get() = "$nameCN ($symbol)"

    // 原始的nameCN，返回以前的结构
    val originNameCN: String
        get() = nameCN

    // nameCN为空返回symbol
    override fun getNameCN(): String {
        // The literal text "null", in any case, counts as empty as well.
        return if (TextUtils.isEmpty(nameCN) || nameCN.equals("null", ignoreCase = true)) symbol else nameCN
    }

    // cuts the name to the given width and appends "..." when it does not fit
    fun getBriefNameCN(maxWidthDp: Float = 125f): String {
        var briefNameCN = getNameCN()
        val paint = Paint()
        // breakText returns how many characters fit in the width at 16sp in the regular font; the
        // "..." is appended after the cut.
        val width = paint
                .apply {
                    textSize = sp2px(16f).toFloat()
                    typeface = FontUtil.regularTypeface
                }
                .breakText(briefNameCN, true, dp2px(maxWidthDp).toFloat(), null)
        if (width < briefNameCN.length) {
            briefNameCN = "${briefNameCN.substring(0, width)}..."
        }
        return briefNameCN
    }

    fun setNameCN(nameCN: String) {
        this.nameCN = nameCN
    }

    override fun getLatestPriceText(): String = getLatestPriceText(getLatestPrice())

    fun getLatestPriceText(latestPrice: Double): String {
        return formatPrice(latestPrice)
    }

    val watchlistPriceText: String
        get() = if (NumberUtil.invalidPositive(getLatestPrice())) {
            NumberUtil.INVALID_NUMBER
        } else latestPriceText

    val changeColor: Int get() = getChangeColor(getLatestPrice(), preClose)

    fun getChangeColor(latestPrice: Double, preClose: Double): Int {
        // The color depends only on the difference, through the getMarketColor extension.
        return (latestPrice - preClose).getMarketColor()
    }

    val bidText: String
        get() = formatPrice(bidPrice)

    val bidSizeText: String
        get() = NumberUtil.integerToStringWithUnit(bidSize.toLong())

    val askText: String
        get() = formatPrice(askPrice)

    val askSizeText: String get() = NumberUtil.integerToStringWithUnit(askSize.toLong())

    open val volumeText: String
        get() = NumberUtil.integerToStringWithUnit(volume)

    override fun getChangeText(): String {
        // Uses the latest price's precision, so the change shows as many decimals as the price
        // does.
        val precision = getPriceAccuracy(getLatestPrice())
        return NumberUtil.formatPriceWithSign(getChange(), precision, precision)
    }

    override fun getChange(): Double {
        return getChange(getLatestPrice(), preClose)
    }

    fun getChangeText(latestPrice: Double, preClose: Double): String {
        val precision = getPriceAccuracy(latestPrice)
        return NumberUtil.formatPriceWithSign(getChange(latestPrice, preClose), precision, precision)
    }

    // TODO 添加浮点数的精度判断逻辑
    override fun formatPrice(price: Double): String {
        val precision = getPriceAccuracy(price)
        return NumberUtil.formatNumber(price, precision, precision)
    }

    // 根据合约的市场、类型、以及最新价格返回应当保留的小数位数
    override fun getPriceAccuracy(price: Double): Int {
        // For example, an option gets 2 decimals, a Hong Kong stock gets 3 at any price, another
        // stock at 0.75 gets 4, and one at 12 gets 2; isHk reads the market string.
        return when {
            !this.isOption -> when {
                isHk -> 3
                price < 1 -> 4
                else -> 2
            }
            else -> 2
        }
    }

    override fun getChangeRatioText(): String {
        return getChangeRatioText(getLatestPrice(), preClose)
    }

    fun getChangeRatioText(latestPrice: Double, preClose: Double, addPositiveSymbol: Boolean = true): String {
        // A plus sign is added to positive ratios unless the caller passes false.
        return NumberUtil.calcChangeRatioText(latestPrice, preClose, addPositiveSymbol)
    }

    private fun getChange(latestPrice: Double, preClose: Double): Double {
        // Returns a signed difference, which is negative when the price fell.
        return latestPrice - preClose
    }

    /**
     * Base contracts report no VWAP, no China market and no futures, and subclasses may override
     * these.
     */
    override fun hasVwap(): Boolean {
        return false
    }

    override fun isCn(): Boolean {
        return false
    }

    override fun isFuture(): Boolean {
        return false
    }

    override fun isInterestFuture(): Boolean {
        return false
    }

    /**
     * Holds separate step counts and units for increasing and reducing a price.
     */
    class Step {
        private val increaseStep: Int
        val increaseUnit: Double
        val reduceStep: Int
        private val reduceUnit: Double

        constructor(increaseStep: Int, increaseUnit: Double, reduceStep: Int, reduceUnit: Double) {
            this.increaseStep = increaseStep
            this.increaseUnit = increaseUnit
            this.reduceStep = reduceStep
            this.reduceUnit = reduceUnit
        }

        /**
         * Uses the same step and unit in both directions.
         */
        constructor(step: Int, unit: Double) : this(step, unit, step, unit)

        companion object {
            private val DEFAULT_UNIT = 0.01
            private val DEFAULT_DECIMAL_LIMIT = 2
            // The default is 2 steps of 0.01.
            val DEFAULT = Step(DEFAULT_DECIMAL_LIMIT, DEFAULT_UNIT)

            // Returns the number of decimals in the minimum tick, as computed by NumberUtil.
            fun fromUnit(minTick: Double): Int {
                return NumberUtil.decimalPrecision(minTick)
            }
        }
    }

    companion object {

        const val DEFAULT_LOT_SIZE = 1

        /**
         * Has an empty symbol and name, the US region, a null market and the stock type.
         */
        val DEFAULT_CONTRACT = Contract()

        // 标普500
        val INX_CONTRACT = Contract(".INX", "标普500")

        // 纳斯达克
        val NASDAQ_CONTRACT = Contract(".IXIC", "纳斯达克")

        /**
         * Like the two index contracts above, its region is derived from its symbol by the
         * two-argument constructor.
         */
        val HSI_CONTRACT = Contract("HSI", "恒生指数")
    }
}
