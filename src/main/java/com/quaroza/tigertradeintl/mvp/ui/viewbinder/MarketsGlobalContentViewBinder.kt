/*
 * Binds a MarketsGlobalContent row in several steps. It shows symbol, name, price and change, and
 * colours the change by its sign. A tap on the row opens a contract detail screen. It then draws a
 * line chart from the thumb JSON entry for the row's symbol, in the same colour as the change.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import me.drakeet.multitype.ItemViewBinder
import timber.log.Timber

class MarketsGlobalContentViewBinder : ItemViewBinder<MarketsGlobalContent, MarketsGlobalContentViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MarketsGlobalContentViewHolder {
        return MarketsGlobalContentViewHolder(inflater.inflate(R.layout.list_item_markets_global_content, parent, false))
    }

    override fun onBindViewHolder(holder: MarketsGlobalContentViewHolder, item: MarketsGlobalContent) {
        holder.setIsRecyclable(false)
        val context = holder.itemView.context
        holder.tvSymbol.text = item.symbol
        holder.tvName.text = item.name
        holder.tvPrice.text = item.price
        holder.tvChangeRatio.text = item.change
        // A change that parses to exactly zero counts as up.
        val isUp = NumberUtil.parsePercent2Double(item.change) >= 0
        holder.tvChangeRatio.setTextColor(getMarketColor(isUp))
        holder.itemView.setOnClickListener {
            // The symbol is read back from the TextView at tap time rather than taken from item.
            openContractDetailActivity(context, (holder.tvSymbol.text as String).toString())
        }
        try {
            val datas = arrayListOf<Double>()
            // Each thumb entry is read as an object with total, a price array and preClose. When
            // total is missing, it falls back to 78.
            val total = item.thumb?.get(item.symbol)?.asJsonObject?.get("total")?.asInt ?: 78
            // If thumb is null or has no entry for this symbol, datas stays empty and the chart
            // receives an empty array.
            item.thumb?.get(item.symbol)?.asJsonObject?.get("price")?.asJsonArray?.forEach {
                datas.add(it.asDouble)
            }
            Timber.w("datas: ${item.thumb}")
            holder.lineGlobal.setDatas(datas.toDoubleArray(),
                    getMarketColor(isUp), total, false, item.thumb?.get(item.symbol)?.asJsonObject?.get("preClose")?.asDouble)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
