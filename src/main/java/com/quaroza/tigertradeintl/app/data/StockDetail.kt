/*
 * Holds a detailed quote for one stock on top of StockMarket: share counts, earnings, ETF
 * leverage, ADR ratio, split and symbol-change notices, listing date, HK lot size and a market
 * status code. Two companion factories map server responses into the two constructors. One takes a
 * general response that carries after-hours fields; the other takes an HK response that carries
 * lot size and currency. Each factory also pushes a status value into QuoteTime and turns any
 * failure into a ServerException with code 2000. The text getters are recomputed on every read
 * from the current price, volume and share fields.
 */
package com.quaroza.tigertradeintl.app.data

import android.text.SpannableString
import android.text.TextUtils

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.QuoteTime
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.StringUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.data.response.HKStockDetailResponse
import com.quaroza.tigertradeintl.http.data.response.IPODetail
import com.quaroza.tigertradeintl.http.data.response.NextMarketStatus
import com.quaroza.tigertradeintl.http.data.response.Notice
import com.quaroza.tigertradeintl.http.data.response.Rights
import com.quaroza.tigertradeintl.http.data.response.Split
import com.quaroza.tigertradeintl.http.data.response.StockDetailResponse
import com.quaroza.tigertradeintl.http.data.response.SymbolChange

import java.util.Date
import java.util.Locale

class StockDetail : StockMarket {

    /**
     * Multiplied by latestPrice in marketValue, so a zero count gives a zero market value.
     */
    var shares: Long = 0 //股数（股数总和）
    /**
     * Only the sign is checked, in priceEarningTtmText; the value is also the divisor of
     * priceEarning.
     */
    private var eps: Double = 0.toDouble() //每股收益Earnings Per Share,>0才准确
    var notice: Notice? = null
    /**
     * isEtf tests only for non-zero; etfLeveraged needs an absolute value of at least 2, so -3
     * counts as leveraged and 1.5 does not.
     */
    private var etf: Double = 0.toDouble() //杠杆倍数，0表示非ETF,正数表示正向杠杆,负数表示反向杠杆
    var nextMarketStatus: NextMarketStatus? = null
    /** 昨日收盘价，用于复权  */
    var adjPreClose: Double = 0.toDouble()

    /**
     * Leaves every field at its default, so isAdr and isEtf are false and hkLotSize reads as 1.
     */
    constructor() : super() {}

    /**
     * Used by fromStockDetailResponse. It passes the after-hours fields to super and sets adrRate
     * and tradingStatus. It sets neither hkLotSize, currency nor marketRegion here.
     */
    constructor(
        serverTime: Long,
        timestamp: Long,
        symbol: String,
        name: String,
        region: Region,
        shortable: Double,
        latestTime: String,
        marketStatus: String,
        shares: Long,
        eps: Double,
        open: Double,
        high: Double,
        low: Double,
        latestPrice: Double,
        preClose: Double,
        floatShares: Long,
        volume: Long,
        amount: Double,
        askSize: Int,
        bidSize: Int,
        askPrice: Double,
        bidPrice: Double,
        hourTradingTag: String?,
        hourTradingTime: String?,
        hourTradingPrice: Double,
        hourTradingPreClose: Double,
        hourTradingVolume: Long,
        hourTradingTimestamp: Long,
        etf: Double,
        notice: Notice?,
        nextMarketStatus: NextMarketStatus?,
        halted: Int,
        auction: Int,
        adrRate: Double,
        rights: Rights?,
        amplitude: Double,
        exchange: String?,
        symbolChange: SymbolChange?,
        split: Split?,
        listingDate: Long?,
        adjPreClose: Double,
        tradingStatus: Int,
        marketStatusCode: Int,
        ipoDetail: IPODetail?
    ) : super(
        serverTime, timestamp, symbol, name, region, shortable, latestTime, marketStatus,
        open, high, low, latestPrice, preClose, volume, askSize, bidSize, askPrice, bidPrice,
        hourTradingTag, hourTradingTime, hourTradingPrice, hourTradingPreClose, hourTradingVolume, hourTradingTimestamp, auction
    ) {

        this.floatShares = floatShares //股数（流通股总和）
        this.shares = shares //股数（股数总和）
        this.eps = eps //每股收益Earnings Per Share,>0才准确
        this.notice = notice
        this.etf = etf
        this.nextMarketStatus = nextMarketStatus
        // Stores server time minus local time at the moment of construction; for example, a server
        // clock 1500 ms ahead gives 1500.
        diff = serverTime - Date().time

        this.halted = halted

        this.adrRate = adrRate
        this.rights = rights
        this.amount = amount
        this.amplitude = amplitude  //振幅(如0.012345 => 1.23%)
        this.exchange = exchange
        this.symbolChange = symbolChange
        this.split = split
        this.listingDate = listingDate
        this.adjPreClose = adjPreClose

        this.region = region
        this.tradingStatus = tradingStatus
        this.marketStatusCode = marketStatusCode
        this.ipoDetail = ipoDetail
    }

    /**
     * Used by fromHKStockDetailResponse. It has no after-hours fields, adrRate or tradingStatus,
     * so adrRate stays 0 and isAdr is false. It stores lot size and currency instead.
     */
    constructor(
        market: String,
        serverTime: Long,
        timestamp: Long,
        symbol: String,
        name: String,
        region: Region,
        shortable: Double,
        latestTime: String,
        marketStatus: String,
        shares: Long,
        eps: Double,
        open: Double,
        high: Double,
        low: Double,
        latestPrice: Double,
        preClose: Double,
        floatShares: Long,
        volume: Long,
        amount: Double,
        askSize: Int,
        bidSize: Int,
        askPrice: Double,
        bidPrice: Double,
        etf: Double,
        notice: Notice?,
        nextMarketStatus: NextMarketStatus?,
        halted: Int,
        auction: Int,
        rights: Rights?,
        amplitude: Double,
        exchange: String?,
        symbolChange: SymbolChange?,
        split: Split?,
        listingDate: Long?,
        adjPreClose: Double,
        lotSize: Int,
        marketStatusCode: Int,
        currency: String?,
        ipoDetail: IPODetail?
    ) : super(
        market, serverTime, timestamp, symbol, name, region, shortable, latestTime, marketStatus,
        open, high, low, latestPrice, preClose, volume, askSize, bidSize, askPrice, bidPrice, auction
    ) {

        // Upper-casing with Locale.US keeps the result independent of the device locale, so it can
        // be compared with enum names such as Region.US.name.
        this.marketRegion = market.uppercase(Locale.US)
        this.floatShares = floatShares //股数（流通股总和）
        this.shares = shares  //股数（股数总和）
        this.eps = eps  //每股收益Earnings Per Share,>0才准确
        this.notice = notice
        this.etf = etf
        this.nextMarketStatus = nextMarketStatus
        diff = serverTime - Date().time

        this.halted = halted

        this.rights = rights
        this.amount = amount
        this.amplitude = amplitude  //振幅(如0.012345 => 1.23%)
        this.exchange = exchange
        this.symbolChange = symbolChange
        this.split = split
        this.listingDate = listingDate
        this.adjPreClose = adjPreClose
        // Stored as received; the hkLotSize getter turns a 0 into 1 when it is read.
        this.hkLotSize = lotSize
        this.region = region
        this.marketStatusCode = marketStatusCode
        this.currency = currency
        this.ipoDetail = ipoDetail
    }

    //港股  是否有分拆
    fun showSplit(): Boolean {
        // Needs a split whose two factors differ and which is inside its own display window; equal
        // factors mean the share count does not change.
        return split != null && split!!.forFactor != split!!.toFactor && split!!.isDuringShow()
    }

    fun isSplit(): Boolean {
        // True only when forFactor is below toFactor, for example 1 for 2; with 2 for 1 or equal
        // factors it is false.
        return split != null && split!!.forFactor < split!!.toFactor
    }

    //港股
    fun getSplitTips(): String {
        // Returns an empty string when there is no split; otherwise the split builds the text for
        // this symbol.
        return if (split != null) {
            split!!.getSplitTips(symbol)
        } else {
            ""
        }
    }

    /**
     * amount is cut to a Long before formatting, so 12345.9 is formatted as 12345.
     */
    val turnoverAmountText: String
        get() = NumberUtil.integerToStringWithUnit(amount.toLong())

    //股数（流通股总和）
    private var floatShares: Long = 0

    /**
     * Percentage text of the ratio that getTurnoverRate computes.
     */
    val turnoverRateText: String
        get() = NumberUtil.positiveDoubleToPercentageString(getTurnoverRate())

    //成交量/流通股总数
    private fun getTurnoverRate(): Double {
        // Double division, so a floatShares of 0 gives Infinity or NaN rather than an exception;
        // for example, volume 500000 over 10000000 float shares gives 0.05.
        return volume.toDouble() / floatShares
    }

    val amplitudeText: String
        get() = NumberUtil.doubleToPercentText(amplitude)

    //振幅(如0.012345 => 1.23%)
    private var amplitude: Double = 0.toDouble()

    /**动态**/
    val priceEarningTtmText: String
        get() = if (eps < 0) getCompatString(R.string.detail_loss) else NumberUtil.formatPrice(priceEarning)

    // 美股盘前/盘后时段可改为展示盘前盘后价格
    fun getPriceInfoText(fromQuote: Boolean = false): SpannableString? {
        // Only when the caller asks for quote mode, the market is US, hour trading is active and
        // the status code is 1 (same value as MARKET_STATUS_CODE_PRE) or post-market. The text is
        // then built from the after-hours price against the after-hours previous close.
        if (fromQuote && marketRegion == Region.US.name && isHourTrading && (marketStatusCode == 1 || marketStatusCode == MARKET_STATUS_CODE_POST)) {
            val changeRatio = getChangeRatioText(hourTradingPrice, hourTradingPreClose)
            return StringUtil.getColorTextSpannable(
                "${getLatestPriceText(hourTradingPrice)}  ${
                    getChangeText(
                        hourTradingPrice,
                        hourTradingPreClose
                    )
                } (${changeRatio})", getChangeColor(hourTradingPrice, hourTradingPreClose)
            )
        }
        // Every other case uses the regular-session price, change and ratio, colored by
        // changeColor.
        val changeRatio = getChangeRatioText(latestPrice, preClose)
        return StringUtil.getColorTextSpannable(
            "${getLatestPriceText()}  ${getChangeText()} (${changeRatio})",
            changeColor
        )
    }

    //动态市盈率 = 最新价/每股盈利(动)
    private val priceEarning: Double
        get() = latestPrice / eps

    //市值
    val marketValueText: String
        get() = NumberUtil.doubleToStringWithUnit(marketValue, false)

    private val marketValue: Double
        get() = shares * latestPrice

    val floatMarketValueText: String
        get() = if (floatShares == 0L) getCompatString(R.string.placehold_two) else NumberUtil.doubleToStringWithUnit(
            floatShares * latestPrice,
            false
        )

    val epsText: String
        get() =  NumberUtil.formatNumber(eps)


    var rights: Rights? = null
    /**
     * Set by both constructors and not read anywhere in this class.
     */
    private var diff: Long = 0 //服务器时间与本地时间差值
    var amount: Double = 0.toDouble()         //成交额

    val isAdr: Boolean
        get() {
            // An adrRate of 0, which is the default and the factory fallback for a missing rate,
            // gives false, and so does exactly 1.0.
            return !NumberUtil.invalidPositive(adrRate) && adrRate != 1.0
        }

    val adrRateText: String
        get() {
            return if (isAdr) {
                // A rate of 1 or more is written as "1:" plus the rate, with two decimals only
                // when it has a fractional part: 5 is formatted with no decimals, 2.5 with two. A
                // rate below 1 is inverted instead, so 0.25 becomes 4 written with five decimals,
                // followed by ":1(DR:Stock)".
                if (adrRate >= 1) {
                    "1:" + NumberUtil.formatNumber(adrRate, if (adrRate - adrRate.toInt() > 0) 2 else 0) + "(DR:Stock)"
                } else {
                    NumberUtil.formatNumber(1 / adrRate, 5) + ":1(DR:Stock)"
                }
            } else {
                getCompatString(R.string.placehold_two)
            }
        }

    //ADR 0表示非,>=1正向周期,<1 反向周期
    private var adrRate: Double = 0.toDouble()

    val isEtf: Boolean
        get() {
            // Any non-zero leverage, positive or negative, marks an ETF.
            return etf != 0.0
        }

    fun etfLeveraged(): Boolean {
        // Leverage of 2 or more in either direction, for example 2 or -2.
        return isEtf && Math.abs(etf) >= 2
    }

    fun isOTC(): Boolean {
        // A null or empty exchange gives false. Otherwise the test is a substring match against
        // the fixed space-separated list text, so "OTCQB" matches.
        return if (TextUtils.isEmpty(exchange)) {
            false
        } else "PINK OTCQB OTCQX GREY".contains(exchange!!)
    }

    var exchange: String? = null

    var symbolChange: SymbolChange? = null
    var split: Split? = null

    /**
     * Null means no listing date; isTodayIPO then returns false and iPODate falls back to the
     * current time.
     */
    private var listingDate: Long? = 0L

    /**********港股*******************/
    var hkLotSize: Int = 1
        get() = if (field == 0) 1 else field
    /**
     * Set only by the general constructor; the HK constructor leaves it at 0.
     */
    private var tradingStatus: Int = 0
    var ipoDetail: IPODetail? = null

    /**
     * Compared with the MARKET_STATUS_CODE_* constants below, for example in getPriceInfoText.
     */
    var marketStatusCode: Int = 0

    val isSymbolChanged: Boolean
        get() = symbolChange != null && !TextUtils.isEmpty(symbolChange!!.newSymbol) && !TextUtils.isEmpty(
            symbolChange!!.executeDate
        ) && symbolChange!!.isDuringShow()

    val isTodayIPO: Boolean
        get() {
            // Compares only the calendar day of the listing date and of QuoteTime.serverTime as
            // "yyyy-MM-dd" strings, so the time of day is ignored.
            return listingDate != null && TimeUtil.toString(
                listingDate!!,
                "yyyy-MM-dd"
            ) == TimeUtil.toString(QuoteTime.serverTime, "yyyy-MM-dd")
        }

    val iPODate: String
        get() {
            // With no listing date the local current time is formatted, so the text shows today's
            // date.
            return TimeUtil.toString(
                listingDate ?: System.currentTimeMillis(),
                "yyyy-MM-dd"
            )
        }


    var currency: String? = null

    //港股
    val HKLotSize: Int get() {
        // Reads hkLotSize, whose getter already turns 0 into 1, so this returns the same value.
        return if (hkLotSize == 0) 1 else hkLotSize
    }

    /**
     * 港股步长
     */
    fun getHKStep(): Double {
        // Price-band table of HK price steps: the first band whose upper bound is not below
        // latestPrice decides the step. For example, 15 falls in the (10, 20] band and gives 0.02,
        // while any price above 9995 gives 0.0.
        return when {
            latestPrice <= 0.25 -> 0.001                    //[0 , 0.250]
            latestPrice <= 0.5 -> 0.005                     //(0.250, 0.500]
            latestPrice <= 10 -> 0.01                       //(0.500, 10.000]
            latestPrice <= 20 -> 0.02                       //(10.000,20.000]
            latestPrice <= 100 -> 0.05                      //(20.000, 100.000]
            latestPrice <= 200 -> 0.1                       //(100.000, 200.000]
            latestPrice <= 500 -> 0.2                       //(200.000, 500.000]
            latestPrice <= 1000 -> 0.5                      //(500.000, 1000.000]
            latestPrice <= 2000 -> 1.0                      //(1,000.000, 2,000.000]
            latestPrice <= 5000 -> 2.0                      //(2,000.000, 5,000.000]
            latestPrice <= 9995 -> 5.0                      //(5,000.000, 9,995.000)
            else -> 0.0
        }
    }

    /**
     * Status code values that marketStatusCode is compared against.
     */
    companion object {

        /**
         * 盘前
         */
        const val MARKET_STATUS_CODE_PRE = 1
        /**
         * 交易
         */
        const val MARKET_STATUS_CODE_TRADING = 2
        /**
         * 午间休市
         */
        const val MARKET_STATUS_CODE_NOON_CLOSED = 3
        /**
         * 盘后
         */
        const val MARKET_STATUS_CODE_POST = 4
        /**
         * 收盘
         */
        const val MARKET_STATUS_CODE_CLOSED = 5

        /**
         * 未开启
         */
        const val MARKET_STATUS_CODE_NOT_YET_OPENED = 0
        /**
         * 提前收市
         */
        const val MARKET_STATUS_CODE_EARLY_CLOSED = 6

        /**
         * 休市
         */
        const val MARKET_STATUS_CODE_MARKET_CLOSED = 7

        /**
         * Copies each response field into a local and builds the general-market instance, with
         * serverTime taken as the reference for diff.
         */
        fun fromStockDetailResponse(serverTime: Long, data: StockDetailResponse): StockDetail {
            return try {
                val timestamp = data.timestamp
                val symbol = data.symbol
                val name = data.nameCN
                val region = Region.convertRegion(data.market)
                val shortable = data.shortable
                val latestTime = data.latestTime
                val marketStatus = data.marketStatus
                val shares = data.shares
                val eps = data.eps
                val open = data.open
                val high = data.high
                val low = data.low
                val latestPrice = data.latestPrice
                val preClose = data.preClose
                val floatShares = data.floatShares
                val volume = data.volume
                val amount = data.amount
                val askSize = data.askSize
                val bidSize = data.bidSize
                val askPrice = data.askPrice
                val bidPrice = data.bidPrice
                // When the response has no hourTrading block these stay null, -1 and NaN, so the
                // after-hours text built in getPriceInfoText has no price to show.
                var hourTradingTag: String? = null
                var hourTradingTime: String? = null
                var hourTradingVolume: Long = -1
                var hourTradingTimestamp: Long = -1
                var hourTradingPreClose = Double.NaN
                var hourTradingPrice = Double.NaN
                if (data.hourTrading != null) {
                    hourTradingTag = data.hourTrading!!.tag
                    hourTradingPrice = data.hourTrading!!.latestPrice
                    hourTradingPreClose = data.hourTrading!!.preClose
                    hourTradingTime = data.hourTrading!!.latestTime
                    hourTradingVolume = data.hourTrading!!.volume
                    hourTradingTimestamp = data.hourTrading!!.timestamp
                }
                val etf = data.etf
                val notice = data.notice
                val nextMarketStatus = data.nextMarketStatus
                val halted = data.halted
                // Missing auction becomes 0 and missing adrRate becomes 0.0, which makes isAdr
                // false.
                val auction = data.auction ?: 0
                val adrRate = data.adrRate ?: 0.0
                val rights = data.rights
                val amplitude = data.amplitude
                val exchange = data.exchange
                val symbolChange = data.symbolChange
                val split = data.split
                val listingDate = data.listingDate
                val adjPreClose = data.adjPreClose
                val tradingStatus = data.tradingStatus
                val ipoDetail = data.ipoDetail
                val marketStatusCode: Int = data.marketStatusCode
                // Updates the shared QuoteTime status before construction, so the update has
                // already happened even if the constructor then throws.
                QuoteTime.updateTradingStatus(data.tradingStatus)
                StockDetail(
                    serverTime, timestamp, symbol, name, region, shortable, latestTime, marketStatus,
                    shares, eps, open, high, low, latestPrice, preClose, floatShares, volume, amount, askSize, bidSize, askPrice, bidPrice,
                    hourTradingTag, hourTradingTime, hourTradingPrice, hourTradingPreClose, hourTradingVolume, hourTradingTimestamp,
                    etf, notice, nextMarketStatus, halted, auction, adrRate, rights, amplitude, exchange, symbolChange, split, listingDate,
                    adjPreClose, tradingStatus, marketStatusCode, ipoDetail
                )
            } catch (e: Exception) {
                // Any exception from reading the fields or constructing is turned into a
                // ServerException with code 2000, keeping the original message.
                throw ServerException(2000, "build StockDetail fail", e.message)
            }
        }

        /**
         * HK counterpart of fromStockDetailResponse, without after-hours fields and ADR rate but
         * with lot size and trade currency.
         */
        fun fromHKStockDetailResponse(serverTime: Long, data: HKStockDetailResponse): StockDetail {
            return try {
                val timestamp = data.timestamp
                val symbol = data.symbol
                val name = data.nameCN
                val region = Region.convertRegion(data.market)
                // The raw market string goes to the constructor, which upper-cases it into
                // marketRegion.
                val market = data.market
                val shortable = data.shortable
                val latestTime = data.latestTime
                val marketStatus = data.marketStatus
                val shares = data.shares
                val eps = data.eps
                val open = data.open
                val high = data.high
                val low = data.low
                val latestPrice = data.latestPrice
                val preClose = data.preClose
                val floatShares = data.floatShares
                val volume = data.volume
                val amount = data.amount
                val askSize = data.askSize
                val bidSize = data.bidSize
                val askPrice = data.askPrice
                val bidPrice = data.bidPrice
                val etf = data.etf
                val notice = data.notice
                val nextMarketStatus = data.nextMarketStatus
                val halted = data.halted
                val auction = data.auction ?: 0
                val rights = data.rights
                val amplitude = data.amplitude
                val exchange = data.exchange
                val symbolChange = data.symbolChange
                val split = data.split
                val listingDate = data.listingDate
                val adjPreClose = data.adjPreClose
                val lotSize = data.lotSize
                val marketStatusCode: Int = data.marketStatusCode
                val ipoDetail = data.ipoDetail
                val currency = data.tradeCurrency
                // Pushes the HK status code into QuoteTime instead of the trading status.
                QuoteTime.updateHKMarketStatusCode(data.marketStatusCode)
                StockDetail(
                    market, serverTime, timestamp, symbol, name, region, shortable, latestTime,
                    marketStatus, shares, eps, open, high, low, latestPrice, preClose, floatShares, volume, amount, askSize, bidSize, askPrice, bidPrice,
                    etf, notice, nextMarketStatus, halted, auction, rights, amplitude, exchange, symbolChange, split, listingDate,
                    adjPreClose, lotSize, marketStatusCode, currency, ipoDetail
                )
            } catch (e: Exception) {
                // Same error code as the general factory, with a different message.
                throw ServerException(2000, "build HK StockDetail fail", e.message)
            }
        }
    }
}
