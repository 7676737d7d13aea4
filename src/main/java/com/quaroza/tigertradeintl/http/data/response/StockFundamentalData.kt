/*
 * Holds one stock's quote and fundamental figures and turns them into display strings. Each text
 * property is a getter that recomputes on every read: ratios and market values are derived from
 * the stored fields, then formatted through NumberUtil. Zero or undefined inputs map to
 * placeholders, either NumberUtil.INVALID_NUMBER or resource strings read through getCompatString,
 * so callers always get a string.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

/**
 * As a data class, equality and copy cover every constructor field, including region, which
 * defaults to Region.US when omitted.
 */
data class StockFundamentalData(

    /**
     * 最新价
     */
    val latestPrice: Double,

    /**
     * 开盘价
     */
    val open: Double,

    /**
     * 昨收价
     */
    val preClose: Double,

    /**
     * 最高价
     */
    val high: Double,

    /**
     * 最低价
     */
    val low: Double,

    /**
     * 振幅
     */
    val amplitude: Double,

    /**
     * 交易量
     */
    val volume: Long,

    /**
     * 股票总股数
     */
    val shares: Long,

    /**
     * 流通股数
     */
    val floatShares: Long,

    /**
     * 52周最高价
     */
    val week52High: Double,

    /**
     * 52周最低价
     */
    val week52Low: Double,

    /**
    每股收益
     */
    val eps: Double,

    /**
    股息金额
     */
    val dividePrice: Double,

    /**
    股息率
     */
    val divideRate: Double,

    /**
    机构持股
     */
    val institutionHeld: Double,

    /**
     * 预估每股收益
     */
    val lyrEps: Double,


    val pbRate: String?,

    val description: String?,

    val websiteUrl: String?,

    val business: String?,
    val roa : String?,
    val roe : String?,

    val region : Region = Region.US,
) {
    /**
     * 市盈率 = 股价 / 每股稅後盈利
     */
    private val priceEarning: Double
        get() = latestPrice / eps

    /**
     * 预估市盈率 = 股价 / 预估每股收益
     */
    private val priceEarningLYR: Double
        get() = latestPrice / lyrEps

    /**
     * 市盈率 = 股价 / 稅後盈利
     */
    val priceEarningText: String
        get() = priceEarning.let {
            // Branch order matters: the NaN, infinity and zero check runs before the sign check,
            // so a zero eps never reaches the loss branch. For example, price 10 with eps 0 gives
            // Infinity, which shows INVALID_NUMBER.
            when {
                // Double division never throws: an eps of 0.0 with a non-zero price gives
                // Infinity, and a zero price with a non-zero eps gives 0.0; both zero gives NaN.
                it.isNaN() || it.isInfinite() || it == 0.0 -> {
                    // Tells a missing eps apart from a zero price. For example, price 0 with eps 2
                    // gives 0.0, which shows "0.00".
                    if (eps == 0.0) NumberUtil.INVALID_NUMBER else "0.00"
                }
                // A negative eps shows the loss label instead of a negative ratio. For example,
                // price 10 with eps -2 gives -5.0, which shows the loss label.
                eps < 0 -> getCompatString(R.string.detail_loss)
                else -> NumberUtil.formatPrice(it)
            }
        }

    /**
     * 预估市盈率 = 股价 / 预估每股收益
     */
    val priceEarningLYRText: String
        get() = priceEarningLYR.let {
            // Follows the same branch order as priceEarningText, but keyed on lyrEps instead of
            // eps.
            when {
                it.isNaN() || it.isInfinite() || it == 0.0 -> {
                    // A zero lyrEps shows INVALID_NUMBER. Any other input that lands here, such as
                    // a zero price, shows "0.00".
                    if (lyrEps == 0.0) NumberUtil.INVALID_NUMBER else "0.00"
                }
                // A negative lyrEps shows the loss label, matching how epslyrText treats the sign.
                lyrEps < 0 -> getCompatString(R.string.detail_loss)
                else -> NumberUtil.formatPrice(it)
            }
        }

    /**
     *股票市值
     *市值=股价*股票总股数
     */
    private val marketValue: Double
        get() = shares * latestPrice

    /**
     * 股票市值
     * 市值=股价*股票总股数
     */
    val marketValueText: String
        get() = NumberUtil.doubleToStringWithUnit(marketValue, false)

    /**
     * 总股数
     */
    val totalSharesText: String
        get() = NumberUtil.integerToStringWithUnit(shares)

    /**
     *流通股数
     */
    val floatSharesText: String
        get() = if(floatShares == 0L) getCompatString(R.string.placehold_two) else NumberUtil.integerToStringWithUnit(floatShares)

    /**
     *流通市值
     * 流通市值=流通股数*股价
     */
    val floatMarketValueText: String
        get() = if(floatShares==0L) getCompatString(R.string.placehold_two) else NumberUtil.doubleToStringWithUnit(latestPrice*floatShares, false)

    /**
     *每股收益
     */
    val epsText: String
        get() = NumberUtil.formatNumber(eps)

    /**
     * 预估EPS
     */
    val epslyrText: String
        get() = if(lyrEps == 0.0) getCompatString(R.string.placehold_two) else NumberUtil.formatNumber(lyrEps)

    /**
     * 当日最高
     */
    val highText: String
        get() = NumberUtil.formatPrice(high)

    /**
     * 当日最低
     */
    val lowText: String
        get() = NumberUtil.formatPrice(low)

    /**
     * 52周最高/52周最低
     */
    val week52HighText: String
        get() = NumberUtil.formatPrice(week52High)

    /**
     * Unlike floatSharesText or epslyrText, a zero value here gets no placeholder and is passed
     * straight to formatPrice.
     */
    val week52LowText: String
        get() = NumberUtil.formatPrice(week52Low)

    /**
     * 股息
     */
    val dividePriceText: String
        get() = if(dividePrice == 0.0) "0.00" else NumberUtil.formatPrice(dividePrice)

    /**
     * 股息率
     */
    val divideRateText: String
        get() = if(divideRate == 0.0) "0.00%" else NumberUtil.doubleToPercentText(divideRate)

    /**
     * 振幅
     */
    private val amplitudeText: String
        get() = NumberUtil.doubleToPercentText(amplitude)

}
