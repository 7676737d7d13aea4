/*
 * Keeps market-time state shared across the app. update accepts server timestamps, keeps only
 * increasing ones and recomputes four flags that tell whether that time falls in the US and HK
 * regular and extended windows. The trading status codes are set by their own setters and read by
 * the predicates, independently of those flags. On weekends all four flags are false.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil

object QuoteTime {

    // 开盘前的容差时间（60秒）
    private const val BEFORE_MARKET_OPEN_MILLIS = -60 * 1000L

    var serverTime = 0L

    // 是否处于美股盘前盘后交易时间
    var duringUsExtendedMarket = false

    // 是否处于美股交易时段
    var duringUsMarket = false

    // 是否处于港股盘前盘后交易时间
    var duringHkExtendedMarket = false

    // 是否处于港股交易时段
    var duringHkMarket = false

    // 美股盘状态
    private var currentTradingStatus: Int = 0

    // 港股盘状态
    private var currentHKMarketStatusCode: Int = 0

    fun update(time: Long) {
        // Equal or older timestamps are ignored, so the flags keep their last values and never
        // move backwards in time.
        if (time > serverTime) {
            serverTime = time
            detectOutsideMarket(time)
        }
    }

    fun updateTradingStatus(status: Int) {
        this.currentTradingStatus = status
    }

    fun updateHKMarketStatusCode(marketStatusCode: Int) {
        this.currentHKMarketStatusCode = marketStatusCode
    }

    fun isUSMarketTrading(): Boolean {
        return currentTradingStatus == 2
    }

    fun isUSPreMarketTrading(): Boolean {
        return currentTradingStatus == 1
    }

    fun isUSPostMarketTrading(): Boolean {
        return currentTradingStatus == 3
    }

    /**
     * HK counts both code 2 and code 3 as trading, while the US check accepts only 2.
     */
    fun isHKMarketTrading(): Boolean {
        return currentHKMarketStatusCode == 2
            || currentHKMarketStatusCode == 3
    }

    // 美股是否处于非交易时间
    fun isUSNonTradingHours(): Boolean {
        return currentTradingStatus == 0
    }

    // 美股是否处于盘前或盘后交易时间
    fun isUSPreCloseTradingHours(): Boolean {
        return currentTradingStatus == 1
            || currentTradingStatus == 3
    }

    private fun detectOutsideMarket(timestamp: Long) {
        // Every flag is reset first, so the weekend return leaves all of them false.
        duringUsExtendedMarket = false
        duringUsMarket = false
        duringHkExtendedMarket = false
        duringHkMarket = false
        if (TimeUtil.isWeekEnd(timestamp)) {
            return
        } else {
            // 美股开盘时间
            val usOpenTimeMillis = TimeUtil.getMarketOpenTimeMillis(timestamp, Region.US)
            // 美股开盘时间戳和当前时间戳的差值
            val timeOpenDiff = timestamp - usOpenTimeMillis
            // 是否在美股交易时段: 当前时间大于开盘时间前60秒 && 当前时间小于开盘后6小时30分
            duringUsMarket = timeOpenDiff > (BEFORE_MARKET_OPEN_MILLIS
                    ) && timeOpenDiff < (6 * 3_600_000 + 30 * 60_000L)
            // 当前时间戳与盘前开始时间（开盘前5小时30分）的差值
            val timeExtendedOpenDiff = timestamp - (usOpenTimeMillis
                    - (5 * 3_600_000 + 30 * 60_000L))
            // 是否在美股盘前盘后交易时段: 当前时间大于盘前开始时间前60秒 && 差值小于16小时
            duringUsExtendedMarket = timeExtendedOpenDiff > (BEFORE_MARKET_OPEN_MILLIS
                    ) &&
                    timeExtendedOpenDiff < (16 * 3_600_000 + 0 * 60_000L)

            // 港股开盘时间
            val hkOpenTimeMillis = TimeUtil.getMarketOpenTimeMillis(timestamp, Region.HK)
            // 港股开盘时间戳和当前时间戳的差值
            val hkTimeOpenDiff = timestamp - hkOpenTimeMillis
            // 是否在港股交易时段: 当前时间大于开盘时间前60秒 && 当前时间小于开盘后5小时30分
            duringHkMarket = hkTimeOpenDiff > (BEFORE_MARKET_OPEN_MILLIS
                    ) && hkTimeOpenDiff < (5 * 3_600_000 + 30 * 60_000L)
            // 当前时间戳与港股开盘前30分钟的差值
            val hkTimeExtendedOpenDiff = timestamp - (hkOpenTimeMillis
                    - 30 * 60_000L)
            // 是否在港股盘前盘后交易时段: 当前时间大于开盘前30分钟再前60秒 && 差值小于6小时10分
            duringHkExtendedMarket = hkTimeExtendedOpenDiff > (BEFORE_MARKET_OPEN_MILLIS
                    ) &&
                    hkTimeExtendedOpenDiff < (6 * 3_600_000 + 10 * 60_000L)

        }
    }
}
