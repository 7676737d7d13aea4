/*
 * Shows an option's daily price stats and open interest, plus implied volatility, delta and volume
 * from OptionCalcUtils. The latest option, stock and dividend data are cached in three fields.
 * updateFundamental merges each non-null argument into that cache, so callers can deliver the
 * pieces separately and in any order. Nothing is drawn until an option detail has arrived. The
 * computed fields also need a stock detail, while a missing dividend counts as zero. Clicking the
 * title opens the fundamentals screen for the cached option, and does nothing before one exists.
 */
package com.quaroza.tigertradeintl.widget.option

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.model.OptionCalcUtils
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.CorporateActions
import com.quaroza.tigertradeintl.mvp.ui.openOptionFundamentalActivity
import kotlin.math.abs

class OptionDetailFundamental @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * These are set only by updateFundamental and are never reset to null, so each holds the last
     * value delivered.
     */
    private var optionDetail: OptionDetail? = null
    private var stockDetail: StockDetail? = null
    private var dividend: CorporateActions.Dividend? = null

    init {
        View.inflate(context, R.layout.layout_option_detail_fundamental, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        findViewById<FrameLayout>(R.id.fl_option_fundamental_title).setOnClickListener {
            // optionDetail is read at click time, so the screen opens for the most recently cached
            // option.
            optionDetail?.let { optionDetail ->
                openOptionFundamentalActivity(
                    context,
                    optionDetail.symbol,
                    optionDetail.expiry,
                    optionDetail.strike,
                    optionDetail.right.value
                )
            }
        }
    }

    /**
     * A null argument means "keep the cached value", so callers can pass one piece by name, but a
     * value can never be cleared.
     */
    fun updateFundamental(
        optionDetail: OptionDetail? = null,
        stockDetail: StockDetail? = null,
        dividend: CorporateActions.Dividend? = null
    ) {
        optionDetail?.let { this.optionDetail = it }
        stockDetail?.let { this.stockDetail = it }
        dividend?.let { this.dividend = it }
        this.optionDetail?.let { optionDetail ->
            val na = getCompatString(R.string.placehold_two)
            findViewById<TextView>(R.id.tv_option_fundamental_high).text =
                if (optionDetail.high == 0.0) na else NumberUtil.formatNumber(optionDetail.high)
            findViewById<TextView>(R.id.tv_option_fundamental_open).text =
                if (optionDetail.open == 0.0) na else NumberUtil.formatNumber(optionDetail.open)
            findViewById<TextView>(R.id.tv_option_fundamental_low).text =
                if (optionDetail.low == 0.0) na else NumberUtil.formatNumber(optionDetail.low)
            findViewById<TextView>(R.id.tv_option_fundamental_close).text =
                if (optionDetail.preClose == 0.0) na else NumberUtil.formatNumber(optionDetail.preClose)
            findViewById<TextView>(R.id.tv_option_fundamental_oi).text =
                NumberUtil.nonNegativeToStringWithUnit(optionDetail.openInt.toLong())
            // Without a cached stock detail, the IV, delta and volume fields keep whatever text
            // they had before.
            this.stockDetail?.let { stockDetail ->
                calcOptionIndex(optionDetail, stockDetail)
            }

        }
    }

    private fun calcOptionIndex(optionDetail: OptionDetail, stockDetail: StockDetail) {
        val recentlyDividendTime: Long
        val amount: Double
        // also runs its block exactly once, so the two vals are definitely assigned; with no
        // dividend, both fall back to 0.
        dividend.also {
            recentlyDividendTime = it?.executeDateLong ?: 0L
            amount = it?.amount ?: 0.0
        }
        // The bid/ask midpoint is used as the option price, e.g. bid 1.20 and ask 1.30 give 1.25.
        val un = (optionDetail.bidPrice + optionDetail.askPrice) / 2
        // The strike is stored as text and is parsed to a double here; the call may return null.
        OptionCalcUtils.calcOptionIndex(
            optionDetail.serverTime,
            optionDetail.ratesBonds,
            optionDetail.expiryLong,
            recentlyDividendTime,
            stockDetail.latestPrice,
            un,
            amount,
            NumberUtil.parseDouble(optionDetail.strike),
            optionDetail.right
        )?.also { result ->
            findViewById<TextView>(R.id.tv_option_fundamental_iv).text = NumberUtil.doubleToPercentText(result.sigma)
            // Delta is written only when the result carries an index.
            result.index?.also {
                findViewById<TextView>(R.id.tv_option_fundamental_delta).text = NumberUtil.formatNumber(it.delta, 3, 3)
                val leverage = NumberUtil.formatNumber(abs(it.delta * stockDetail.latestPrice / un), 2, 2, false)
            }
            // Volume is written inside the result block, so it updates only when the calculation
            // succeeds.
            findViewById<TextView>(R.id.tv_option_fundamental_vol).text =
                NumberUtil.nonNegativeToStringWithUnit(optionDetail.volume) + " ${getCompatString(R.string.options_contracts)}"
        }
    }
}
