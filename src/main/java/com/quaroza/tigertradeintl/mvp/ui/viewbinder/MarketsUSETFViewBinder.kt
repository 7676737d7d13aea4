/*
 * Renders one US ETF card for a MultiType list. The binder inflates the card layout into a
 * MarketsUSETFViewHolder, then fills up to three tiles from the first three JSON rows of the
 * item's data. Each row is read as an array of symbol, category and quote object. The whole card
 * and each filled tile get click handlers that open ETF screens.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.google.gson.JsonArray
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.MarketResponse
import com.quaroza.tigertradeintl.mvp.ui.openPackageTopETFActivity
import com.quaroza.tigertradeintl.mvp.ui.openPackageUSStockETFActivity

import me.drakeet.multitype.ItemViewBinder

import timber.log.Timber

class MarketsUSETFViewBinder: ItemViewBinder<MarketResponse.ETF, MarketsUSETFViewHolder>() {

    /**
     * Inflates with attachToRoot false so the RecyclerView, not the inflater, adds the view to
     * parent.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MarketsUSETFViewHolder {
        return MarketsUSETFViewHolder(inflater.inflate(R.layout.list_item_market_us_etf, parent, false))
    }

    override fun onBindViewHolder(holder: MarketsUSETFViewHolder, item: MarketResponse.ETF) {
        val context = holder.itemView.context
        // A JSON shape error in any row is caught and only logged, so tiles after the failing row
        // are not filled on this bind.
        try {
            holder.fl.setOnClickListener {
                openPackageTopETFActivity(context, item.name)
                FirebaseAnalyticsModel.logEvent("usstock_etf")
            }
            // Tiles are filled in order from data[0] to data[2]; rows past the third are ignored,
            // and with fewer rows the later tiles are not touched.
            if (item.data.isNotEmpty()) {
                bind(context, item.data[0].asJsonArray, holder.flETF1, holder.tvCategory1, holder.tvName1, holder.tvChange1, holder.tvChangeRatio1)
            }
            if (item.data.size > 1) {
                bind(context, item.data[1].asJsonArray, holder.flETF2, holder.tvCategory2, holder.tvName2, holder.tvChange2, holder.tvChangeRatio2)
            }
            if (item.data.size > 2) {
                bind(context, item.data[2].asJsonArray, holder.flETF3, holder.tvCategory3, holder.tvName3, holder.tvChange3, holder.tvChangeRatio3)
            }
        } catch (e: Exception) {
            Timber.e(e)
        }

    }

    /**
     * Expects each row as [symbol, category, {name, changeValue, changePercent}]; symbol and
     * category are captured for the tile's click target.
     */
    private fun bind(context: Context, jsonArray: JsonArray, ll: FrameLayout, tvCategory: TextView, tvName: TextView, tvChange: TextView, tvChangeRatio: TextView) {
        val symbol = jsonArray[0].asString
        val category = jsonArray[1].asString
        val etf = jsonArray[2].asJsonObject

        ll.setOnClickListener { openPackageUSStockETFActivity(context, symbol, category) }
        tvCategory.text = category
        tvName.text = etf.get("name").asString
        val changeValue = etf.get("changeValue").asString

        val value = NumberUtil.parseDoubleWithSign(changeValue)
        tvChange.text = NumberUtil.formatPriceWithSign(value, 2, 2)
        tvChangeRatio.text = etf.get("changePercent").asString + "%"
        // Zero counts as positive: "+1.25" starts with "+" and goes green, a value
        // NumberUtil.parseDouble reads as 0.0 also goes green, and "-0.30" goes red.
        val isPositive = changeValue.startsWith("+") || NumberUtil.parseDouble(changeValue) == 0.0
        tvChange.setTextColor(isPositive.getMarketColor())
        if (isPositive) {
            tvChangeRatio.setBackgroundResource(R.drawable.base_item_list_chg_green)
        } else {
            tvChangeRatio.setBackgroundResource(R.drawable.base_item_list_chg_red)
        }
    }
}
