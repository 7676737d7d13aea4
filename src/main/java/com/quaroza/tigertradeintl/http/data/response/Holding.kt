/*
 * Holds one position row from a response and turns its raw numbers into display text and derived
 * values. The region comes from market, or from the symbol when market is empty, and it drives the
 * HK-only formatting, such as the ".HK" suffix and three-decimal market value. Option cost scaling
 * depends on both isOption and AuthModel.isMarsco(). writeToParcel and CREATOR handle the nineteen
 * constructor fields in one shared order.
 */
package com.quaroza.tigertradeintl.http.data.response

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Currency
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.data.SecType
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import java.util.Locale
import kotlin.math.abs
import kotlin.math.floor

data class Holding(
    // 证券类型
    val secType: String = SecType.STK.toString(),

    // 代码,
    val symbol: String = "",

    // 名字
    val nameCN: String = "",

    // 市场
    val market: String = "US",

    val originSymbol: String = "",

    // 最新价
    val latestPrice: Double = 0.0,

    // 昨收
    val preClose: Double = 0.0,

    // 仓位
    val position: Double = 0.0,

    // 持仓成本
    val averageCost: Double = 0.0,

    // 未实现盈亏
    val unrealPnl: Double = 0.0,

    // 已实现盈亏
    val realPnl: Double = 0.0,

    // 持仓市值
    val marketValue: Double = 0.0,

    // 交易货币
    val currency: String = Currency.USD.name,

    // 未实现盈亏比例
    val unrealPnlPercent: Double = 0.0,

    // 到期时间
    val expiry: String? = null,

    // 执行价
    val strike: String? = null,

    // Call Or Put ( CALL: 看涨，PUT：看跌）
    val right: String? = null,

    // 乘数
    val multiplier: Double = 1.0,

    val positionsPercent: Double = 0.0  //持仓占比
) : Parcelable {
    /**
     * Declared in the body, so it is left out of equals, hashCode and copy, and it is not
     * parceled, so it comes back as 0 after unparceling.
     */
    var index: Int = 0

    val region: Region
        get() {
            // 以返回的market为准
            return if (!TextUtils.isEmpty(market)) {
                Region.fromString(market)
            } else {
                // Only reached when market is null or empty; the returned market always wins
                // otherwise.
                Region.getRegionBySymbol(symbol)
            }
        }

    val showSymbol: String
        get() = if (isHK) "${symbol}.HK" else symbol


    val isHK: Boolean
        get() = region == Region.HK

    val isUS: Boolean
        get() = region == Region.US

    val isOption: Boolean
        get() = secType == SecType.OPT.value

    /**
     * Uppercasing with Locale.US keeps the key the same on every device locale; a null expiry,
     * strike or right is printed as "null".
     */
    val optionKey: String
        get() = "$symbol $expiry $strike ${right?.uppercase(Locale.US)}"

    /**
     * "$$strike" puts a literal dollar sign before the strike, e.g. symbol "AAPL", strike "150",
     * right "CALL" gives "AAPL $150 CALL".
     */
    val symbolStrikeRight: String
        get() = "$symbol $$strike $right"

    /**
     * A null strike is parsed as "0.0".
     */
    val strikeDouble: Double
        get() = NumberUtil.parseDouble(strike ?: "0.0")

    val expiryDate: String get() {
        var dateStr = TimeUtil.toString(expiryLong, "MMM dd, yyyy")
        // The year is dropped whenever the formatted text contains the current year, so a
        // same-year expiry reads like "MMM dd Exp".
        if (dateStr.contains(TimeUtil.getCurrentYear())) {
            dateStr = TimeUtil.toString(expiryLong, "MMM dd")
        }
        return "$dateStr Exp"
    }

    val expiryLong: Long get() {
        // A null or empty expiry yields 0.
        if (expiry.isNullOrEmpty()) return 0
        // Eight characters are read as yyyyMMdd, and any other length is parsed as a plain long.
        return if (expiry.length == 8) {
            TimeUtil.fromString(expiry, "yyyyMMdd")
        } else {
            NumberUtil.parseLong(expiry)
        }
    }

    val unrealPnlText: String
        /** 盈亏相关  */
        get() = NumberUtil.formatPriceWithSign(unrealPnl, isHK = isHK)

    /**
     * With averageCost 2.5 and position 3, an option under isMarsco costs 750; otherwise the cost
     * is 7.5.
     */
    private val totalCost: Double
        get() = if (isOption && AuthModel.isMarsco()) averageCost * position * 100.0
        else averageCost * position

    /**
     * abs keeps the sign of unrealPnl for short positions; a zero totalCost gives Infinity or NaN
     * from Double division instead of throwing.
     */
    val unrealPnlRate: Double
        get() = unrealPnl / abs(totalCost)

    val unrealPnlRateText: String
        get() = NumberUtil.doubleToSignedPercentText(unrealPnlRate)

    /**
     * toInt truncates toward zero, e.g. 2.7 becomes 2 and -2.7 becomes -2.
     */
    val positionInteger: Int
        get() = position.toInt()

    val positionText: String
        get() {
            // 整数显示
            return if (position == floor(position) && !position.isInfinite()) {
                NumberUtil.formatNumber(position, 0, 0)
            } else {
                NumberUtil.formatNumber(position, 3, 3)
            }
        }

    val marketValueText: String
        get() {
            // 港股三位小数
            return if (isHK) NumberUtil.formatNumber(marketValue, 3, 3)
            else NumberUtil.formatNumber(marketValue)
        }

    val averageCostPerShareText: String
        get() {
            // This is the reverse of the totalCost branch: a non-Marsco option cost of 250 shows
            // as 2.50, and this branch does not pass isHK.
            return if (isOption && !AuthModel.isMarsco()) NumberUtil.formatPrice(averageCost / 100.0)
            else NumberUtil.formatPrice(averageCost, isHK = isHK)
        }

    val averageCostPerShare: Double
        get() {
            return if (isOption && !AuthModel.isMarsco()) averageCost / 100.0
            else averageCost
        }

    val latestPriceText: String
        get() {
            return NumberUtil.formatPrice(latestPrice)
        }

    val epsText: String
        get() {
            // A zero position or multiplier shows the placeholder instead of dividing by zero.
            return if (position == 0.0 || multiplier == 0.0) {
                getCompatString(R.string.placehold_two)
            } else {
                // Per-unit P&L: unrealPnl 300, position -2 and multiplier 100 give 300 / 2 / 100 =
                // 1.5.
                NumberUtil.formatPriceWithSign(unrealPnl / abs(position) / multiplier, isHK = isHK)
            }
        }

    val positionsPercentText: String
        get() {
            return if (abs(positionsPercent) < 0.0001) {
                // Magnitudes below 0.0001 show a less-than label, picked by sign, and exactly 0
                // counts as non-negative.
                if (positionsPercent >= 0) {
                    getCompatString(R.string.trade_position_less_than)
                } else {
                    getCompatString(R.string.trade_position_less_than_minus)
                }
            } else {
                NumberUtil.doubleToPercentText(positionsPercent)
            }
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This write order must match the read order in createFromParcel, or fields shift into
        // each other.
        dest.writeString(secType)
        dest.writeString(symbol)
        dest.writeString(nameCN)
        dest.writeString(market)
        dest.writeString(originSymbol)
        dest.writeDouble(latestPrice)
        dest.writeDouble(preClose)
        dest.writeDouble(position)
        dest.writeDouble(averageCost)
        dest.writeDouble(unrealPnl)
        dest.writeDouble(realPnl)
        dest.writeDouble(marketValue)
        dest.writeString(currency)
        dest.writeDouble(unrealPnlPercent)
        dest.writeString(expiry)
        dest.writeString(strike)
        dest.writeString(right)
        dest.writeDouble(multiplier)
        dest.writeDouble(positionsPercent)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Holding> = object : Parcelable.Creator<Holding> {
            override fun createFromParcel(source: Parcel): Holding {
                // The !! reads match the non-null constructor strings, while expiry, strike and
                // right stay nullable.
                return Holding(
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readDouble(),
                    source.readDouble(),
                    source.readDouble(),
                    source.readDouble(),
                    source.readDouble(),
                    source.readDouble(),
                    source.readDouble(),
                    source.readString()!!,
                    source.readDouble(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readDouble(),
                    source.readDouble()
                )
            }

            override fun newArray(size: Int): Array<Holding?> {
                return arrayOfNulls(size)
            }
        }
    }
}
