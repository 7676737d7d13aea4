/*
 * Holds one instrument's quote by extending Contract with intraday, order book, extended-hours,
 * delay and auction fields, plus an optional option brief. When the contract is an option, the
 * brief's price and change ratio take the place of the inherited ones. Instances come from the
 * companion factories, which build them from watchlist rows or option holdings, or from the quote
 * constructors. Later quotes for the same key are folded in through update. Text getters format
 * the stored numbers for display, getPriceStep picks the price increment, and IndexComparator
 * orders lists by position, price, change ratio or symbol.
 */
package com.quaroza.tigertradeintl.app.data

import com.google.gson.reflect.TypeToken
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.StringUtil
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OptionBrief
import com.quaroza.tigertradeintl.http.data.response.WatchlistItem

import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Comparator
import java.util.Locale

open class StockMarket : Contract {

    /**
     * Read only while isOption is true; getLatestPrice and getChangeRatio then return 0.0 when it
     * is null instead of falling back to the inherited values.
     */
    var optionBrief: OptionBrief? = null

    /**
     * @see Region
     */
    var marketRegion: String = Region.US.name

    /**
     * Source list position; defaultCompare orders by it when sortState is 0, and both factory
     * methods take it as their first argument.
     */
    var index = 0

    /**
     * Any value above 0 makes isDelayed true and lets update accept the incoming quote even when
     * it is older than the current one.
     */
    private var delay: Int = 0
    /**
     * Only 1 and 3 are recognised, by isPreAuction and isPostAuction; any other value reads as
     * neither.
     */
    private var auction: Int = 0

    override fun getLatestPrice(): Double =
            if (!isOption) super.getLatestPrice() else optionBrief?.latestPrice ?: 0.0

    override fun getChangeRatio(): Double =
            if (!isOption) super.getChangeRatio() else optionBrief?.getChangeRatio() ?: 0.0

    /**
     * Parses the second space-separated token of symbol as yyyyMMdd. A symbol with no space throws
     * on index 1, and that or any parse failure is printed and yields 0.
     */
    val optionExpiry: Long
        get() {
            return try {
                TimeUtil.fromString(symbol.split(" ")[1], "yyyyMMdd")
            } catch (e: Exception) {
                e.printStackTrace()
                0
            }
        }

    val isDelayed: Boolean
        get() = delay > 0

    val isPreAuction: Boolean
        get() = auction == 1

    val isPostAuction: Boolean
        get() = auction == 3

    /**
     * isShortable tests this against 1.5, so SHORTABLE_IF_AVAILABLE (2.0) and SHORTABLE_OK (3.0)
     * count as shortable, while SHORTABLE_NOT_AVAILABLE (1.0) and the default 0.0 do not.
     */
    private var shortable: Double = 0.0
    val isShortable: Boolean
        get() = shortable > 1.5

    var serverTime: Long = 0
    var latestTime: String? = null
    var marketStatus: String? = null
    var open: Double = 0.0
    var high: Double = 0.0
    var low: Double = 0.0
    /**
     * isHourTrading, isPreMarket, isPostMarket and getHourTradingTagText compare this tag against
     * two fixed strings.
     */
    private var hourTradingTag: String? = null
    private var hourTradingTime: String? = null
    var hourTradingPrice: Double = 0.0
    var hourTradingPreClose: Double = 0.0
    private var hourTradingVolume: Long = 0
    var hourTradingTimestamp: Long = 0

    /**
     * Leaves every field at its default: marketRegion US, delay and auction 0.
     */
    constructor() {}

    /**
     * Both factory methods use this constructor. It converts secType through SecType.get and sets
     * halted, delay and the extended-hours fields, but not marketRegion, which keeps its US
     * default.
     */
    constructor(
        index: Int,
        nameCN: String,
        symbol: String,
        region: Region,
        secType: String,
        latestPrice: Double,
        preClose: Double,
        timestamp: Long,
        halted: Int,
        hourTradingTag: String?,
        hourTradingTime: String?,
        hourTradingPrice: Double,
        hourTradingPreClose: Double,
        hourTradingVolume: Long,
        hourTradingTimestamp: Long,
        delay: Int,
        auction: Int
    ) : super(symbol, nameCN, region, latestPrice, preClose) {
        this.index = index
        this.timestamp = timestamp
        this.secType = SecType.get(secType)
        this.halted = halted
        this.delay = delay
        this.hourTradingTag = hourTradingTag
        this.hourTradingTime = hourTradingTime
        this.hourTradingPrice = hourTradingPrice
        this.hourTradingPreClose = hourTradingPreClose
        this.hourTradingVolume = hourTradingVolume
        this.hourTradingTimestamp = hourTradingTimestamp
        this.auction = auction
    }

    /**
     * Full quote including shortable, the intraday range and the order book; delay stays 0, so
     * isDelayed is false.
     */
    constructor(
        serverTime: Long, timestamp: Long, symbol: String, name: String,
        region: Region, shortable: Double, latestTime: String, marketStatus: String?,
        open: Double, high: Double, low: Double,
        latestPrice: Double, preClose: Double,
        volume: Long, askSize: Int, bidSize: Int, askPrice: Double, bidPrice: Double,
        hourTradingTag: String?, hourTradingTime: String?, hourTradingPrice: Double,
        hourTradingPreClose: Double, hourTradingVolume: Long, hourTradingTimestamp: Long, auction: Int
    ) : super(symbol, name, region, latestPrice, preClose) {
        this.timestamp = timestamp
        this.shortable = shortable
        this.serverTime = serverTime
        this.latestTime = latestTime
        this.marketStatus = marketStatus
        this.open = open
        this.high = high
        this.low = low
        this.volume = volume
        this.askSize = askSize
        this.bidSize = bidSize
        this.askPrice = askPrice
        this.bidPrice = bidPrice
        this.hourTradingTag = hourTradingTag
        this.hourTradingTime = hourTradingTime
        this.hourTradingPrice = hourTradingPrice
        this.hourTradingPreClose = hourTradingPreClose
        this.hourTradingVolume = hourTradingVolume
        this.hourTradingTimestamp = hourTradingTimestamp
        this.auction = auction
    }

    /**
     * Passes the symbol as the name too; every quote field keeps its default.
     */
    constructor(symbol: String) : super(symbol, symbol)

    /**
     * Quote without extended-hours fields.
     */
    constructor(
        market: String, serverTime: Long, timestamp: Long, symbol: String, name: String,
        region: Region, shortable: Double, latestTime: String, marketStatus: String?,
        open: Double, high: Double, low: Double,
        latestPrice: Double, preClose: Double,
        volume: Long, askSize: Int, bidSize: Int, askPrice: Double, bidPrice: Double, auction: Int
    ) : super(symbol, name, region, latestPrice, preClose) {
        this.timestamp = timestamp
        this.shortable = shortable
        this.serverTime = serverTime
        this.latestTime = latestTime
        this.marketStatus = marketStatus
        this.open = open
        this.high = high
        this.low = low
        this.volume = volume
        this.askSize = askSize
        this.bidSize = bidSize
        this.askPrice = askPrice
        this.bidPrice = bidPrice
        // This is the only place marketRegion is set outside the field initialiser. Upper-casing
        // with Locale.US makes "hk" equal Region.HK.name, the value formatLastestTime checks.
        this.marketRegion = market.toUpperCase(Locale.US)
        this.auction = auction
    }

    /**
     * Merges another quote for the same key into this one; a quote with a different key changes
     * nothing. Each field goes through a StringUtil or NumberUtil helper, which receives the
     * incoming value first and the current value second. marketStatus, shortable, delay, auction,
     * index, halted and optionBrief are not touched here.
     */
    fun update(stockMarket: StockMarket) {
        if (stockMarket.key == this.key) {
            // an older quote is ignored unless it comes from delayed data
            if (quoteTime > stockMarket.quoteTime && stockMarket.delay == 0) return
            hourTradingTag = StringUtil.getValidString(stockMarket.hourTradingTag, hourTradingTag)
            hourTradingTime =
                StringUtil.getValidString(stockMarket.hourTradingTime, hourTradingTime)
            hourTradingPrice =
                NumberUtil.getValidPositive(stockMarket.hourTradingPrice, hourTradingPrice)
            hourTradingPreClose =
                NumberUtil.getValidPositive(stockMarket.hourTradingPreClose, hourTradingPreClose)
            hourTradingVolume =
                NumberUtil.getValidLong(stockMarket.hourTradingVolume, hourTradingVolume)
            hourTradingTimestamp =
                NumberUtil.getValidLong(stockMarket.hourTradingTimestamp, hourTradingTimestamp)

            serverTime = NumberUtil.getValidLong(stockMarket.serverTime, serverTime)
            timestamp = NumberUtil.getValidLong(stockMarket.timestamp, timestamp)
            latestPrice = NumberUtil.getValidPositive(stockMarket.latestPrice, latestPrice)
            preClose = NumberUtil.getValidPositive(stockMarket.preClose, preClose)
            latestTime = StringUtil.getValidString(stockMarket.latestTime, latestTime)
            askSize = NumberUtil.getValidInt(stockMarket.askSize, askSize)
            bidSize = NumberUtil.getValidInt(stockMarket.bidSize, bidSize)
            askPrice = NumberUtil.getValidPositive(stockMarket.askPrice, askPrice)
            bidPrice = NumberUtil.getValidPositive(stockMarket.bidPrice, bidPrice)
            volume = NumberUtil.getValidLong(stockMarket.volume, volume)
            open = NumberUtil.getValidPositive(stockMarket.open, open)
            high = NumberUtil.getValidPositive(stockMarket.high, high)
            low = NumberUtil.getValidPositive(stockMarket.low, low)
        }
    }


    /**
     * With the NaN price and preClose from the factory methods, this result is NaN.
     */
    val hourTradingChange: Double
        get() = hourTradingPrice - hourTradingPreClose

    /**
     * Feeds only hourTradingChangeRatioText.
     */
    private val hourTradingChangeRatio: Double
        get() = NumberUtil.calcRatio(hourTradingPrice, hourTradingPreClose)

    /**
     * True only for the two tag values that getHourTradingTagText maps to detail_pre and
     * detail_post.
     */
    val isHourTrading: Boolean get() {
        return "盘前" == hourTradingTag || "盘后" == hourTradingTag
    }

    /**
     * Only the two known tags are localised through string resources; any other tag, including
     * null, is returned as is.
     */
    fun getHourTradingTagText(): String? {
        return when (hourTradingTag) {
            "盘前" -> getCompatString(R.string.detail_pre)
            "盘后" -> getCompatString(R.string.detail_post)
            else -> hourTradingTag
        }
    }

    val highText: String
        get() = formatPrice(high)

    val lowText: String
        get() = formatPrice(low)

    val openText: String
        get() = formatPrice(open)

    val preCloseText: String
        get() = formatPrice(preClose)

    override val volumeText: String
        get() = NumberUtil.nonNegativeToStringWithUnit(volume)

    val hourTradingPriceText: String
        get() = formatPrice(hourTradingPrice)

    val hourTradingChangeText: String
        get() = NumberUtil.changeToString(hourTradingChange, hourTradingPrice)

    val hourTradingChangeRatioText: String
        get() = NumberUtil.doubleToSignedPercentText(hourTradingChangeRatio)

    val hourTradingVolumeText: String
        get() = NumberUtil.integerToStringWithUnit(hourTradingVolume)

    val isPreMarket: Boolean
        get() = "盘前" == hourTradingTag

    val isPostMarket: Boolean
        get() = "盘后" == hourTradingTag

    /**
     * HK always gets 0.001. Elsewhere 0.0001 applies only when both latestPrice and price lie in
     * [0, 1). For example, latestPrice 0.5 with price 1.2 gives Step(2, 0.01), because price is
     * not below 1.
     */
    override fun getPriceStep(price: Double): Step {
        return if (isHk) {
            Step(3, 0.001)
        } else if (latestPrice >= 0 && latestPrice < 1 && price >= 0 && price < 1) {
            Step(4, 0.0001)
        } else {
            Step(2, 0.01)
        }
    }

    /**
     * sortState 0 keeps the natural order, 1 reverses the order of the compared values, and any
     * other non-zero value sorts them ascending. A watchlistGroup of "POSITION" switches to
     * positionCompare.
     */
    class IndexComparator(
        var sortIndex: Int,
        var sortState: Int,
        var watchlistGroup: String
    ) : Comparator<StockMarket> {

        /**
         * Nulls sort after all non-null items. Every other result is clamped to -1, 0 or 1.
         */
        override fun compare(lhs: StockMarket?, rhs: StockMarket?): Int {
            return when {
                lhs == null && rhs == null -> 0
                lhs == null -> 1
                rhs == null -> -1
                watchlistGroup == "POSITION" -> normalization(positionCompare(lhs, rhs))
                else -> normalization(defaultCompare(lhs, rhs))
            }
        }

        /**
         * Sorts by symbol when sortState is 0, otherwise by the sign of the changeRatio
         * difference, flipped when sortState is 1.
         */
        private fun positionCompare(lhs: StockMarket, rhs: StockMarket): Int {
            return when (sortState) {
                0 ->
                    lhs.symbol.compareTo(rhs.symbol)
                else ->
                    Math.signum(lhs.changeRatio - rhs.changeRatio).toInt() * if (sortState == 1) -1 else 1
            }
        }

        private fun defaultCompare(lhs: StockMarket, rhs: StockMarket): Int {
            when (sortState) {
                0 -> return lhs.index - rhs.index
                else -> {
                    // Delisted or suspended items go after all others and are ordered by symbol
                    // among themselves. The sortState flip is not applied here, so they stay at
                    // the end in both directions.
                    if (lhs.isDelisted || lhs.isSuspension) {
                        return if (rhs.isDelisted || rhs.isSuspension)
                            lhs.symbol.compareTo(rhs.symbol)
                        else
                            1
                    } else if (rhs.isDelisted || rhs.isSuspension) {
                        return -1
                    } else {
                        // sortIndex 1 compares price, 2 change ratio and 0 symbol; any other value
                        // makes items equal. Example: sortState 1, sortIndex 1, prices 10 and 12:
                        // signum(-2) is -1.0, times -1 gives 1, so the 10 sorts after the 12.
                        val result = when (sortIndex) {
                            1 -> Math.signum(lhs.latestPrice - rhs.latestPrice)
                            2 -> Math.signum(lhs.changeRatio - rhs.changeRatio)
                            0 -> lhs.symbol.compareTo(rhs.symbol).toDouble()
                            else -> 0.0
                        }
                        return result.toInt() * if (sortState == 1) -1 else 1
                    }
                }
            }
        }

        /**
         * Index differences can exceed one, so they are clamped. For example, 7 - 3 = 4 becomes 1.
         */
        private fun normalization(result: Int) =
            when {
                result == 0 -> 0
                result > 0 -> 1
                else -> -1
            }
    }

    /**
     * Joins marketStatus and the formatted time with a single space.
     */
    override fun getStatusAndTime(): String {
        return marketStatus + " " + formatLastestTime()
    }

    /**
     * The zone comes from marketRegion, not from the region passed to super. The HK pattern has no
     * zone letter, so " HKT" is appended; every other region uses New York time, with the zone
     * printed by the z pattern.
     */
    open fun formatLastestTime(): String {
        return if (marketRegion == Region.HK.name)
            TimeUtil.toString(timestamp, "MMM dd hh:mm:ss a", "Asia/Hong_Kong") + " HKT"
        else
            TimeUtil.toString(timestamp, "MMM dd hh:mm:ss a z", "America/New_York")
    }

    override fun toString(): String {
        return "StockMarket $symbol, $index, $optionBrief"
    }

    companion object {
        /**
         * The anonymous TypeToken subclass keeps the ArrayList<StockMarket> element type at
         * runtime, so Gson can deserialize lists of this class.
         */
        val TYPE_TOKEN_LIST: Type = object : TypeToken<ArrayList<StockMarket>>() {}.type

        /**
         * isShortable compares these values with 1.5.
         */
        const val SHORTABLE_NOT_AVAILABLE = 1.0
        const val SHORTABLE_IF_AVAILABLE = 2.0
        const val SHORTABLE_OK = 3.0


        /**
         * When hourTrading is absent, the tag and time become null, the price and preClose NaN,
         * and the volume and timestamp -1. nameCN defaults to "" and auction to 0. A null secType
         * throws NullPointerException at the !! call.
         */
        fun fromWatchlistItem(index: Int, watchlistItem: WatchlistItem): StockMarket {
            val pre = watchlistItem.hourTrading?.tag
            val preP = watchlistItem.hourTrading?.latestPrice ?: Double.NaN
            val preC = watchlistItem.hourTrading?.preClose ?: Double.NaN
            val preT = watchlistItem.hourTrading?.latestTime
            val preV = watchlistItem.hourTrading?.volume ?: -1L
            val preTimestamp = watchlistItem.hourTrading?.timestamp ?: -1L
            return StockMarket(
                index,
                watchlistItem.nameCN ?: "",
                watchlistItem.symbol,
                Region.convertRegion(watchlistItem.market),
                watchlistItem.secType!!,
                watchlistItem.latestPrice,
                watchlistItem.preClose,
                watchlistItem.timestamp,
                watchlistItem.halted,
                pre,
                preT,
                preP,
                preC,
                preV,
                preTimestamp,
                watchlistItem.delay,
                watchlistItem.auction ?: 0
            )
        }


        /**
         * Following the constructor's parameter order, holding.symbol fills the name and optionKey
         * fills the symbol. The region is always derived from US and the timestamp is the current
         * time. halted, delay and auction are 0, and no extended-hours data is set. Either null
         * field throws at its !! call.
         */
        fun fromHolding(index: Int, holding: Holding): StockMarket {
            return StockMarket(
                index,
                holding.symbol!!, holding.optionKey!!, Region.convertRegion(Region.US.toString()),
                SecType.OPT.value,
                holding.latestPrice,
                holding.preClose,
                System.currentTimeMillis(),
                0,
                null,
                null,
                Double.NaN,
                Double.NaN,
                -1,
                -1,
                0, 0
            )
        }
    }

}
