/*
 * Rebuilds the related-ETF list from the first topic of a MarketIndexResponse. updateRelatedETF
 * clears the container, then inflates one 50dp row per data entry. Each row shows symbol, name,
 * price and a coloured change ratio, and opens contract detail on tap. Entries that are too short
 * or fail to parse are left out.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.MarketIndexResponse
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import kotlinx.android.synthetic.main.layout_stock_detail_port_related_etf.view.*

class StockDetailPortRelatedETF @JvmOverloads constructor(context : Context, attrs : AttributeSet? = null, defStyle : Int = 0)
  : FrameLayout(context, attrs, defStyle) {

  init { inflate(context, R.layout.layout_stock_detail_port_related_etf, this) }

  // Calls first() on topics, so an empty topic list throws before any row is built.
  fun updateRelatedETF(stockDetail : StockDetail, marketIndexResponse : MarketIndexResponse) {
    ll_stock_detail_port_related_etf_container.removeAllViews()
    val topics = marketIndexResponse.topics.first().data
    // Each entry is read as an array: index 0 is the symbol, 1 the name, 2 the price and 3 the
    // change ratio, which also picks the text colour.
    topics.forEach { arr ->
      val view : View = LayoutInflater.from(context).inflate(R.layout.list_item_stock_detail_market, null, false)
      val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(50f))
      val tvSymbol : TextView = view.findViewById(R.id.tv_item_stock_detail_market_symbol)
      val tvName : TextView = view.findViewById(R.id.tv_item_stock_detail_market_name)
      val tvPrice : TextView = view.findViewById(R.id.tv_item_stock_detail_market_price)
      val tvChangeRatio : TextView = view.findViewById(R.id.tv_item_stock_detail_market_change_ratio)
      // addView is the last step, so a failing asString or asDouble drops the row silently. An
      // entry with 3 elements is skipped by the size check.
      try {
        if (arr.size() >= 4) {
          tvSymbol.text = arr[0].asString
          tvName.text = arr[1].asString
          tvPrice.text = NumberUtil.formatPrice(arr[2].asDouble)
          tvChangeRatio.text = NumberUtil.doubleToSignedPercentText(arr[3].asDouble)
          tvChangeRatio.setTextColor(arr[3].asDouble.getMarketColor())
          view.setOnClickListener { openContractDetailActivity(context, arr[0].asString) }
          ll_stock_detail_port_related_etf_container.addView(view, params)
        }
      } catch (e : Exception) {}
    }
  }
}
