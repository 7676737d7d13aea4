/*
 * A card that lists up to five constituents of a market index, each with its symbol, name, price
 * and signed change ratio. updateConstituent clears the container and rebuilds the rows from the
 * first topic's data. Each row is a JSON array that is read by position. Rows that are too short
 * or fail to parse are left out.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.MarketIndexResponse
import com.quaroza.tigertradeintl.mvp.ui.openConstituentStockActivity
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity

class StockDetailPortConstituent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    init {
        View.inflate(context, R.layout.layout_stock_detail_port_constituent, this)
    }

    fun updateConstituent(stockDetail: StockDetail, marketIndexResponse: MarketIndexResponse) {
        findViewById<FrameLayout>(R.id.fl_stock_detail_port_constituent_title).setOnClickListener {
            openConstituentStockActivity(context, stockDetail.nameCN, stockDetail.symbol)
        }

        findViewById<LinearLayout>(R.id.ll_stock_detail_port_constituent_container).removeAllViews()
        // topics must be non-empty, because first() throws on an empty list and that call is
        // outside the try block.
        marketIndexResponse.topics.first().data.forEach { jsonArray ->
            if (findViewById<LinearLayout>(R.id.ll_stock_detail_port_constituent_container).childCount >= 5) {
                return@forEach
            }
            val itemView = LayoutInflater.from(context).inflate(R.layout.list_item_stock_detail_market, null, false)
            val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(50f))
            val tvSymbol = itemView.findViewById<TextView>(R.id.tv_item_stock_detail_market_symbol)
            val tvName = itemView.findViewById<TextView>(R.id.tv_item_stock_detail_market_name)
            val tvPrice = itemView.findViewById<TextView>(R.id.tv_item_stock_detail_market_price)
            val tvChangeRatio = itemView.findViewById<TextView>(R.id.tv_item_stock_detail_market_change_ratio)
            try {
                // The expected layout is index 0 for the symbol, 1 for the name, 2 for the price
                // and 3 for the change ratio.
                if (jsonArray.size() >= 4) {
                    tvSymbol.text = jsonArray[0].asString
                    tvName.text = jsonArray[1].asString
                    tvPrice.text = NumberUtil.formatPrice(jsonArray[2].asDouble)
                    tvChangeRatio.text = NumberUtil.doubleToSignedPercentText(jsonArray[3].asDouble)
                    // getMarketColor picks the text colour from the same change ratio that is
                    // shown as a percentage.
                    tvChangeRatio.setTextColor(getMarketColor(jsonArray[3].asDouble))
                    itemView.setOnClickListener {
                        openContractDetailActivity(context, jsonArray[0].asString)
                    }

                    // The row is added only after every field has parsed. An exception from
                    // asString or asDouble therefore leaves out this row alone.
                    findViewById<LinearLayout>(R.id.ll_stock_detail_port_constituent_container).addView(itemView, layoutParams)
                }
            } catch (e: Exception) {
            }

        }

    }
}
