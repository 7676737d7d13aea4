package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.gson.JsonArray
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import me.drakeet.multitype.ItemViewBinder

/**
 * Binds one constituent row from a JSON array laid out as symbol, name, price, change ratio, in
 * that order.
 */
class StockDetailConstituentViewBinder : ItemViewBinder<JsonArray, StockDetailConstituentViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StockDetailConstituentViewHolder {
        val itemView = inflater.inflate(R.layout.list_item_stock_detail_market, parent, false)
        return StockDetailConstituentViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: StockDetailConstituentViewHolder, item: JsonArray) {
        try {
            holder.tvSymbol.text = ""
            holder.tvName.text = ""
            holder.tvPrice.text = ""
            holder.tvChangeRatio.text = ""
            holder.itemView.setOnClickListener(null)
            // The symbol is read while binding; a row whose first entry is missing or not a
            // string gets no handler.
            val symbol = item[0].asString
            holder.itemView.context.let { context ->
                holder.itemView.setOnClickListener {
                    openContractDetailActivity(context, symbol)
                }
            }
            // Rows with fewer than four entries leave the text views blank, so a recycled
            // holder shows nothing it last displayed.
            if (item.size() >= 4) {
                holder.tvSymbol.text = item[0].asString
                holder.tvName.text = item[1].asString
                holder.tvPrice.text = NumberUtil.formatPrice(item[2].asDouble)
                holder.tvChangeRatio.text = NumberUtil.doubleToSignedPercentText(item[3].asDouble)
                // Text and colour both come from index 3, so they always agree in sign.
                holder.tvChangeRatio.setTextColor(getMarketColor(item[3].asDouble))
            }
        } catch (e: Exception) {
        }
    }
}
