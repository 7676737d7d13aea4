/*
 * Fills a contract detail header with a name, a price with an optional session label, a change
 * line and a volume line. It is fed either by option data or by stock data together with the
 * current chart state. setNameAndPriceOfContract chooses where the values come from: the chart's
 * highlight texts, extended-hours prices, the day's prices, or the first candle of the chart
 * period. The private setters then write the child views, and setChange passes the chosen color to
 * an optional listener. The inShareCapture flag turns off price animation for contract updates,
 * and getChangeTextSuffix appends a label naming the period the change covers.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.util.AttributeSet
import android.util.Pair
import android.view.LayoutInflater
import android.widget.FrameLayout

import base.stock.chart.data.ChartPeriod
import base.stock.chart.utils.ChartDataContainer

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.model.QuoteTime
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.layout_contract_detail_primary.view.*

import org.joda.time.DateTime
import org.joda.time.DateTimeConstants
import org.joda.time.DateTimeZone
import org.joda.time.Days

class ContractDetailPrimary @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {


    /**
     * Called with the change color each time setChange runs, so outside code can match that color;
     * it stays null until setOnSetChangeColorListener is called.
     */
    private var onSetChangeColorListener: ((Int) -> Unit)? = null

    /**
     * While true, setNameAndPriceOfContract passes anim = false to setPrice, so contract price
     * updates do not animate.
     */
    private var inShareCapture = false

    init {
        // attachToRoot is true, so the layout's views become children of this FrameLayout, and the
        // synthetic tv_primary_* references find them here.
        LayoutInflater.from(context).inflate(R.layout.layout_contract_detail_primary, this, true)
    }


    /**
     * Android calls this after inflating this view from XML; init has already added the child
     * layout by then, so tv_primary_price exists.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        tv_primary_price.setTypeface(FontUtil.getSemiboldTypeface())
        tv_primary_price.setRiseColor(getMarketColor(true))
        tv_primary_price.setFallColor(getMarketColor(false))
    }


    fun setOnSetChangeColorListener(listener: (Int) -> Unit) {
        onSetChangeColorListener = listener
    }

    /**
     * Both the change line and the volume line take the color getMarketColor returns for
     * changeNumber. setPrice is called with its default anim = true here, and inShareCapture is
     * not consulted.
     */
    fun setNameAndPriceOfOption(
            name: String,
            optionDetail: OptionDetail
    ) {
        val changeNumber = optionDetail.changeNumber
        val changeRatio = optionDetail.changeRatio

        val changeColor = getMarketColor(changeNumber)

        setName(name)
        setPrice(price = NumberUtil.formatNumber(optionDetail.latestPrice))
        setChange(
                text = "${NumberUtil.formatPriceWithSign(changeNumber)} (${NumberUtil.doubleToPercentText(changeRatio)})",
                color = changeColor
        )
        setVolume(
                text = "${getCompatString(R.string.detail_volume)}   ${NumberUtil.nonNegativeToStringWithUnit(optionDetail.volume)} ${getCompatString(R.string.options_contracts)}",
                color = changeColor
        )
    }

    /**
     * Any running color animation on the price is stopped before the flag changes.
     */
    fun setInShareCapture(inShareCapture: Boolean) {
        tv_primary_price.checkForStopColorAnimator()
        this.inShareCapture = inShareCapture
    }

    /**
     * Chart state is read through the lambdas at call time. latestHighlightInfoTexts holds
     * preformatted strings under the keys CLOSE, CHG, CHG_RATIO and VOLUME, and only each Pair's
     * first value is used.
     */
    fun setNameAndPriceOfContract(
            stockDetail: StockDetail,
            isChartMountain: () -> Boolean,
            isChartHasHighlight: () -> Boolean,
            getChartCurrentPeriod: () -> ChartPeriod,
            latestHighlightInfoTexts: LinkedHashMap<String, Pair<String, Int>>?,
            priceAnim: Boolean = true,
            latestQuoteTimestamp: Long?
    ) {

        setName(stockDetail.nameCN)

        var changeColor: Int
        val changeText: String
        val priceText: String
        val priceSubContent: String
        val volumeText: String
        // Green is the fallback color, and it is kept when the candle branch finds no data.
        changeColor = getCompatColor(R.color.base_markets_green)
        // Only pre- and post-market periods get a label beside the price; every other period
        // clears it to "".
        priceSubContent = when (getChartCurrentPeriod()) {
            ChartPeriod.simplePre -> getCompatString(R.string.contract_detail_pre)
            ChartPeriod.simplePost -> getCompatString(R.string.contract_detail_post)
            else -> ""
        }

        // The highlighted chart point is shown only for a mountain chart that has a highlight and
        // a non-null map. Any missing key shows NumberUtil.INVALID_NUMBER in its place.
        if (isChartMountain() && isChartHasHighlight() && latestHighlightInfoTexts != null) {
            val close = latestHighlightInfoTexts["CLOSE"]?.first ?: NumberUtil.INVALID_NUMBER
            val chg = latestHighlightInfoTexts["CHG"]?.first ?: NumberUtil.INVALID_NUMBER
            val chg_ratio = latestHighlightInfoTexts["CHG_RATIO"]?.first ?: NumberUtil.INVALID_NUMBER
            changeText = "$chg ($chg_ratio)"
            volumeText = "${getCompatString(R.string.detail_volume)}   ${latestHighlightInfoTexts["VOLUME"]?.first ?: NumberUtil.INVALID_NUMBER}"

            priceText = close

            // The color is red only if the change text is valid and starts with "-". For example,
            // "-1.20" gives red, while "+1.20" and "0.00" give green.
            changeColor = if (chg != NumberUtil.INVALID_NUMBER && chg.startsWith("-")) {
                getCompatColor(R.color.base_markets_red)
            } else {
                getCompatColor(R.color.base_markets_green)
            }

        } else {
            when (getChartCurrentPeriod()) {
                ChartPeriod.simplePre -> {
                    // Pre-market compares hourTradingPrice with hourTradingPreClose, and the
                    // volume line is cleared.
                    priceText = stockDetail.getLatestPriceText(stockDetail.hourTradingPrice)
                    val changeRatioText = stockDetail.getChangeRatioText(stockDetail.hourTradingPrice, stockDetail.hourTradingPreClose)
                    changeText = "${stockDetail.getChangeText(stockDetail.hourTradingPrice, stockDetail.hourTradingPreClose)} " +
                            "(${changeRatioText}) ${getChangeTextSuffix(getChartCurrentPeriod.invoke(), stockDetail, latestQuoteTimestamp)}"
                    volumeText = ""

                    changeColor = stockDetail.getChangeColor(stockDetail.hourTradingPrice, stockDetail.hourTradingPreClose)
                }

                // This branch matches the pre-market one; only the suffix differs, because
                // getChangeTextSuffix maps simplePost to its own label.
                ChartPeriod.simplePost -> {
                    priceText = stockDetail.getLatestPriceText(stockDetail.hourTradingPrice)
                    val changeRatioText = stockDetail.getChangeRatioText(stockDetail.hourTradingPrice, stockDetail.hourTradingPreClose)
                    changeText = "${stockDetail.getChangeText(stockDetail.hourTradingPrice, stockDetail.hourTradingPreClose)} " +
                            "(${changeRatioText}) ${getChangeTextSuffix(getChartCurrentPeriod.invoke(), stockDetail, latestQuoteTimestamp)}"
                    volumeText = ""

                    changeColor = stockDetail.getChangeColor(stockDetail.hourTradingPrice, stockDetail.hourTradingPreClose)
                }
                // The one-day change compares latestPrice with the previous close.
                ChartPeriod.simpleOneDay -> {
                    priceText = stockDetail.getLatestPriceText()
                    val changeRatioText = stockDetail.getChangeRatioText(stockDetail.latestPrice, stockDetail.preClose)
                    changeText = "${stockDetail.getChangeText()} (${changeRatioText}) ${getChangeTextSuffix(getChartCurrentPeriod.invoke(), stockDetail, latestQuoteTimestamp)}"
                    volumeText = ""

                    changeColor = stockDetail.getChangeColor(stockDetail.latestPrice, stockDetail.preClose)
                }
                else -> {
                    priceText = stockDetail.getLatestPriceText()
                    // Longer periods measure the change from the open of the first cached candle
                    // for the period. For example, a latestPrice of 110 and a first open of 100
                    // are passed to the change, ratio and color helpers.
                    val candleList = ChartDataContainer.getInstance().getCandleData(stockDetail, getChartCurrentPeriod())
                    if (candleList != null && candleList.entries?.isNotEmpty() == true) {
                        changeText = "${stockDetail.getChangeText(stockDetail.latestPrice, candleList.entries[0].open!!.toDouble())} (" +
                                "${stockDetail.getChangeRatioText(stockDetail.latestPrice, candleList.entries[0].open!!.toDouble())}) ${getChangeTextSuffix(getChartCurrentPeriod.invoke(), stockDetail, latestQuoteTimestamp)}"
                        volumeText = ""
                        changeColor = stockDetail.getChangeColor(stockDetail.latestPrice, candleList.entries[0].open.toDouble())
                    } else {
                        // With no candles, the change and volume lines are blank and the color
                        // stays the green default.
                        changeText = ""
                        volumeText = ""
                    }
                }
            }
        }

        // The price animates only if the caller allows it and a share capture is not in progress.
        setPrice(price = priceText, priceSubContent = priceSubContent, anim = priceAnim && !inShareCapture)
        setChange(text = changeText, color = changeColor)
        // The volume text uses the same color as the change text.
        setVolume(text = volumeText, color = changeColor)
    }

    /**
     * Periods not listed in the when give null, which becomes an empty suffix.
     */
    private fun getChangeTextSuffix(chartPeriod: ChartPeriod, stockDetail: StockDetail, latestQuoteTimestamp: Long?): String {

        val suffixResId = when (chartPeriod) {
            ChartPeriod.simplePre -> R.string.contract_detail_primary_change_period_pre
            ChartPeriod.simplePost -> R.string.contract_detail_primary_change_period_post
            ChartPeriod.simpleFiveDay -> R.string.contract_detail_primary_change_period_5d
            ChartPeriod.simpleOneMonth -> R.string.contract_detail_primary_change_period_1m
            ChartPeriod.simpleThreeMonth -> R.string.contract_detail_primary_change_period_3m
            ChartPeriod.simpleOneYear -> R.string.contract_detail_primary_change_period_1y
            ChartPeriod.simpleYTD -> R.string.contract_detail_primary_change_period_ytd
            ChartPeriod.simpleFiveYear -> R.string.contract_detail_primary_change_period_5y
            ChartPeriod.simpleAll -> R.string.contract_detail_primary_change_period_all
            ChartPeriod.simpleOneDay -> {
                // && binds tighter than ||, so the default one-day label is used when the status
                // code is neither 0 nor 7, or when there is no timestamp.
                if (stockDetail.marketStatusCode != 0 && stockDetail.marketStatusCode != 7 || latestQuoteTimestamp == null) {
                    R.string.contract_detail_primary_change_period_1d_default
                } else {
                    // Weeks and weekdays are worked out in the market's own zone: Hong Kong for HK
                    // stocks, New York for all others.
                    val zoneIdString = if (stockDetail.isHk) {
                        "Asia/Hong_Kong"
                    } else {
                        "America/New_York"
                    }
                    val dt1 = DateTime(latestQuoteTimestamp, DateTimeZone.forID(zoneIdString))
                    // The quote time is compared with QuoteTime.serverTime.
                    val dt2 = DateTime(QuoteTime.serverTime, DateTimeZone.forID(zoneIdString))
                    // Only the week number is compared, not the year. For example, a Tuesday quote
                    // seen on Thursday of the same week gets the Tuesday label.
                    if (dt1.weekOfWeekyear == dt2.weekOfWeekyear) {
                        when (dt1.dayOfWeek) {
                            DateTimeConstants.MONDAY -> R.string.contract_detail_primary_change_period_1d_monday
                            DateTimeConstants.TUESDAY -> R.string.contract_detail_primary_change_period_1d_tuesday
                            DateTimeConstants.WEDNESDAY -> R.string.contract_detail_primary_change_period_1d_wednesday
                            DateTimeConstants.THURSDAY -> R.string.contract_detail_primary_change_period_1d_thursday
                            DateTimeConstants.FRIDAY -> R.string.contract_detail_primary_change_period_1d_friday
                            DateTimeConstants.SATURDAY -> R.string.contract_detail_primary_change_period_1d_saturday
                            DateTimeConstants.SUNDAY -> R.string.contract_detail_primary_change_period_1d_sunday
                            else -> R.string.contract_detail_primary_change_period_1d_other
                        }
                    } else {
                        // Stepping the server time back one week tests whether the quote fell in
                        // the previous week, for example a Friday in week 10 seen on Monday of
                        // week 11.
                        val lastDt2 = dt2.minusWeeks(1)
                        if (dt1.weekOfWeekyear == lastDt2.weekOfWeekyear) {
                            // daysBetween counts from the server time to the quote time, so an
                            // earlier quote gives a negative count. Friday to the next Monday is
                            // -3, which passes the <= 7 test.
                            val daysBetween = Days.daysBetween(dt2, dt1)
                            if (daysBetween.days <= 7) {
                                when (dt1.dayOfWeek) {
                                    DateTimeConstants.MONDAY -> R.string.contract_detail_primary_change_period_1d_last_monday
                                    DateTimeConstants.TUESDAY -> R.string.contract_detail_primary_change_period_1d_last_tuesday
                                    DateTimeConstants.WEDNESDAY -> R.string.contract_detail_primary_change_period_1d_last_wednesday
                                    DateTimeConstants.THURSDAY -> R.string.contract_detail_primary_change_period_1d_last_thursday
                                    DateTimeConstants.FRIDAY -> R.string.contract_detail_primary_change_period_1d_last_friday
                                    DateTimeConstants.SATURDAY -> R.string.contract_detail_primary_change_period_1d_last_saturday
                                    DateTimeConstants.SUNDAY -> R.string.contract_detail_primary_change_period_1d_last_sunday
                                    else -> R.string.contract_detail_primary_change_period_1d_other
                                }
                            } else {
                                R.string.contract_detail_primary_change_period_1d_other
                            }
                        } else {
                            // A quote older than the previous week gets the generic label.
                            R.string.contract_detail_primary_change_period_1d_other
                        }
                    }
                }
            }
            else -> null
        }

        return if (suffixResId != null) {
            getCompatString(suffixResId)
        } else {
            ""
        }
    }

    /**
     * A name longer than 20 characters is drawn at 18 instead of 24. For example, a 21-character
     * name gets 18f and a 20-character name gets 24f.
     */
    fun setName(content: String) {
        tv_primary_name.text = content
        if (content.length > 20) {
            tv_primary_name.setTextSize(18f)
        } else {
            tv_primary_name.setTextSize(24f)
        }
    }

    /**
     * Animation also requires a non-blank price already on screen, so the first value shown never
     * animates.
     */
    private fun setPrice(price: String, priceSubContent: String = "", anim: Boolean = true) {
        val old = tv_primary_price.getText().trim()
        tv_primary_price.setText(text = price, anim = old.isNotEmpty() && anim)
        tv_primary_price_sub_content.text = priceSubContent
    }

    private fun setChange(text: String, color: Int) {
        tv_primary_change.text = text
        tv_primary_change.setTextColor(color)

        // The listener runs after the text color is applied and receives the same color value.
        onSetChangeColorListener?.invoke(color)
    }

    private fun setVolume(text: String, color: Int) {
        tv_primary_volume.text = text
        tv_primary_volume.setTextColor(color)
    }

}
