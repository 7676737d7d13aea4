/*
 * Inflates a fundamentals panel into itself and fills it from a StockDetail. updateData first
 * writes the four price texts that both kinds of symbol use. It then switches between an index
 * layout, which shows day range and turnover rows with no arrow and no tap action, and a stock
 * layout, which shows volume, PE, day range and market cap rows, the arrow, and a title tap that
 * opens the fundamentals screen. Views are looked up by id on every call rather than cached.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.mvp.ui.openStockFundamentalActivity

class HKStockDetailPortFundamental : LinearLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below can find them. Both shorter constructors delegate here, so
        // every construction path inflates.
        inflate(context, R.layout.layout_hk_stock_detail_port_fundamental, this)
    }

    /**
     * Each branch sets the visibility of every row the other branch toggles. This lets the same
     * view be reused for an index and then a stock, or the reverse, without rows left over from
     * the earlier call.
     */
    fun updateData(stockDetail: StockDetail) {
        findViewById<TextView>(R.id.tv_fundamental_high).text = stockDetail.highText
        findViewById<TextView>(R.id.tv_fundamental_low).text = stockDetail.lowText
        findViewById<TextView>(R.id.tv_fundamental_open).text = stockDetail.openText
        findViewById<TextView>(R.id.tv_fundamental_close).text = stockDetail.preCloseText
        if (stockDetail.isIndex) {
            findViewById<FrameLayout>(R.id.fl_fundamental_vol).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_fundamental_pe_ratio).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_fundamental_day_range).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_fundamental_mkt_cap).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_fundamental_arrow).visibility = View.GONE

            findViewById<FrameLayout>(R.id.fl_fundamental_day_range_index).visibility =
                View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_fundamental_turnover).visibility = View.VISIBLE

            // Clearing the listener drops any tap action left by an earlier stock call, so an
            // index title does nothing when tapped.
            findViewById<FrameLayout>(R.id.fl_fundamental_title).setOnClickListener(null)
            findViewById<TextView>(R.id.tv_fundamental_day_range_index).text =
                stockDetail.amplitudeText
            findViewById<TextView>(R.id.tv_fundamental_turnover).text = stockDetail.volumeText

        } else {
            findViewById<FrameLayout>(R.id.fl_fundamental_day_range).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_fundamental_vol).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_fundamental_pe_ratio).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_fundamental_mkt_cap).visibility = View.VISIBLE

            findViewById<FrameLayout>(R.id.fl_fundamental_day_range_index).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_fundamental_turnover).visibility = View.GONE

            findViewById<TextView>(R.id.tv_fundamental_vol).text = stockDetail.volumeText
            findViewById<TextView>(R.id.tv_fundamental_day_range).text = stockDetail.amplitudeText
            findViewById<TextView>(R.id.tv_fundamental_pe_ratio).text =
                stockDetail.priceEarningTtmText
            findViewById<TextView>(R.id.tv_fundamental_mkt_cap).text =
                stockDetail.marketValueText

            findViewById<ImageView>(R.id.iv_fundamental_arrow).visibility = View.VISIBLE
            // The lambda captures this stockDetail, and a later updateData replaces the listener,
            // so a tap uses the most recent stock. A null currency falls back to HKD.
            findViewById<FrameLayout>(R.id.fl_fundamental_title).setOnClickListener {
                openStockFundamentalActivity(context,
                    stockDetail.symbol,
                    stockDetail.marketRegion,
                    stockDetail.currency ?: "HKD"
                )
            }
        }
    }

    /**
     * Only the arrow is touched. Both branches of updateData set the arrow's visibility, so this
     * must be called after updateData for its effect to last.
     */
    fun updateArrowVisibility(show: Boolean) {
        findViewById<ImageView>(R.id.iv_fundamental_arrow).visibility =
            if (show) View.VISIBLE else View.GONE
    }


}
