/*
 * Fills a stock detail summary from a StockDetail, with one layout for indices and one for stocks.
 * updateData always sets high, low, open and previous close. For an index it hides the extra rows
 * and the arrow and removes the title click. For a stock it shows and fills them and makes the
 * title open the fundamentals screen.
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
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.mvp.ui.openStockFundamentalActivity

/**
 * 股票详情 - 概览 View
 */
class StockDetailPortFundamental : LinearLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        inflate(context, R.layout.layout_stock_detail_port_fundamental, this)
    }

    fun updateData(stockDetail: StockDetail) {
        findViewById<TextView>(R.id.tv_fundamental_high).text = stockDetail.highText
        findViewById<TextView>(R.id.tv_fundamental_low).text = stockDetail.lowText
        findViewById<TextView>(R.id.tv_fundamental_open).text = stockDetail.openText
        findViewById<TextView>(R.id.tv_fundamental_close).text = stockDetail.preCloseText

        // Hidden rows are not cleared, and the null listener drops any listener a previous stock
        // call attached.
        if (stockDetail.isIndex) {
            findViewById<FrameLayout>(R.id.fl_fundamental_day_range).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_fundamental_vol).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_fundamental_pe_ratio).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_fundamental_mkt_cap).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_fundamental_arrow).visibility = View.GONE
            findViewById<FrameLayout>(R.id.fl_fundamental_title).setOnClickListener(null)
        } else {
            // Rows are shown again because this view may have displayed an index before.
            findViewById<FrameLayout>(R.id.fl_fundamental_day_range).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_fundamental_vol).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_fundamental_pe_ratio).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_fundamental_mkt_cap).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_fundamental_vol).text = stockDetail.volumeText
            findViewById<TextView>(R.id.tv_fundamental_day_range).text = stockDetail.amplitudeText
            findViewById<TextView>(R.id.tv_fundamental_pe_ratio).text = stockDetail.priceEarningTtmText
            findViewById<TextView>(R.id.tv_fundamental_mkt_cap).text = stockDetail.marketValueText
            findViewById<ImageView>(R.id.iv_fundamental_arrow).visibility = View.VISIBLE
            // A fresh listener per call captures this stockDetail, so taps open the last symbol
            // passed in.
            findViewById<FrameLayout>(R.id.fl_fundamental_title).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    openStockFundamentalActivity(context, stockDetail.symbol)
                    FirebaseAnalyticsModel.logEvent("stockdetail_info")
                }
            })
        }
    }

    /**
     * Changes only the arrow; the next updateData call resets it by stock type.
     */
    fun updateArrowVisibility(show: Boolean) {
        findViewById<ImageView>(R.id.iv_fundamental_arrow).visibility = if (show) View.VISIBLE else View.GONE
    }
}
