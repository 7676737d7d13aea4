/*
 * Fills a price summary view with an option's latest price, change, change ratio, ask, bid and
 * volume, all read from one OptionDetail. The latest price, the change and the change ratio share
 * one color, taken from the sign of changeNumber through getMarketColor. Ask and bid are each
 * colored from their own change number. The view keeps no state, and every update looks its
 * TextViews up again.
 */
package com.quaroza.tigertradeintl.widget.option

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

class OptionDetailBasicPrice @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    init {
        // Inflating with this as the parent attaches the layout's TextViews as children, so the
        // findViewById calls in updateBasicPrice can find them.
        View.inflate(context, R.layout.layout_option_detail_basic_price, this)
    }

    /**
     * Each call overwrites all six texts from the given detail, so calling it repeatedly with
     * fresh data leaves nothing stale behind.
     */
    fun updateBasicPrice(optionDetail: OptionDetail) {
        with(optionDetail) {
            val chg = changeNumber
            val chgRate = changeRatio
            // The color comes from the change, not the price, so a latest price of 3.10 with a
            // change of -0.20 is drawn in the down color along with its change fields.
            val colorRes = chg.getMarketColor()
            // Ask and bid are colored from their own change values, so they can differ in color
            // from the latest price row.
            val askColorRes = askChangeNumber.getMarketColor()
            val bidColorRes = bidChangeNumber.getMarketColor()
            findViewById<TextView>(R.id.tv_option_detail_basic_price_latest).setText(NumberUtil.formatNumber(latestPrice))
            findViewById<TextView>(R.id.tv_option_detail_basic_price_chg).setText(
                NumberUtil.formatPriceWithSign(chg)
            )
            findViewById<TextView>(R.id.tv_option_detail_basic_price_chg_ratio).setText(
                NumberUtil.doubleToSignedPercentText(chgRate)
            )
            findViewById<TextView>(R.id.tv_option_detail_basic_price_latest).setTextColor(colorRes)
            findViewById<TextView>(R.id.tv_option_detail_basic_price_chg).setTextColor(colorRes)
            findViewById<TextView>(R.id.tv_option_detail_basic_price_chg_ratio).setTextColor(
                colorRes
            )
            findViewById<TextView>(R.id.tv_option_detail_basic_price_ask).setText(
                NumberUtil.formatNumber(askPrice)
            )
            findViewById<TextView>(R.id.tv_option_detail_basic_price_ask).setTextColor(askColorRes)
            findViewById<TextView>(R.id.tv_option_detail_basic_price_bid).setText(
                NumberUtil.formatNumber(bidPrice)
            )
            findViewById<TextView>(R.id.tv_option_detail_basic_price_bid).setTextColor(bidColorRes)
            // The count is formatted with a unit, then a space and the localized contracts label
            // are appended.
            findViewById<TextView>(R.id.tv_option_detail_basic_price_vol).setText(
                NumberUtil.nonNegativeToStringWithUnit(volume) + " ${getCompatString(R.string.options_contracts)}"
            )
        }
    }
}
