/*
 * Binds the HK market card that shows three indices from a MarketsHKIndex. A local helper fills
 * each of the first three slots with name, price and change text, plus a click that opens contract
 * detail and logs an analytics event. A second pass colors each card by its index's change value
 * and feeds each small line a price series read from the response's thumb JSON by symbol. With
 * fewer than three indices nothing is bound, so a recycled holder keeps its earlier values.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.getMarketCardColor
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.HKMarketResponse
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity

import me.drakeet.multitype.ItemViewBinder

import timber.log.Timber

class MarketsHKIndexViewBinder: ItemViewBinder<MarketsHKIndex, MarketsHKIndexViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MarketsHKIndexViewHolder {
        val view = inflater.inflate(com.quaroza.tigertradeintl.R.layout.list_item_market_hk_index, parent, false)
        return MarketsHKIndexViewHolder(view)
    }

    override fun onBindViewHolder(holder: MarketsHKIndexViewHolder, item: MarketsHKIndex) {
        val context = holder.itemView.context
        // The click lambda captures its own index and event, so each slot opens its own symbol.
        // Values arrive as strings and are parsed with NumberUtil.parseDouble before formatting
        // with maxDecimalCount 3.
        fun bindIndex(index: HKMarketResponse.IndicesItem, ll: LinearLayout, tvName: TextView, tvPrice: TextView, tvChange: TextView, event: String) {
            ll.setOnClickListener {
                openContractDetailActivity(context, index.symbol)
                FirebaseAnalyticsModel.logEvent(event)
            }
            tvName.text = index.name
            tvPrice.text = NumberUtil.formatNumber(NumberUtil.parseDouble(index.lastPrice), 3, maxDecimalCount = 3)
            // The change text joins the formatted change value and the raw changePercent string,
            // separated by two spaces and followed by a percent sign.
            tvChange.text = "${NumberUtil.formatNumber(NumberUtil.parseDouble(index.changeValue), 3, maxDecimalCount = 3)}  ${index.changePercent}%"
        }
        // The slots are fixed to positions 0, 1 and 2, each with its own event name, and any
        // further indices are ignored.
        if (item.indices.size >= 3) {
            bindIndex(item.indices[0], holder.llIndex1, holder.tvName1, holder.tvPrice1, holder.tvChange1, "hkstock_hsi")
            bindIndex(item.indices[1], holder.llIndex2, holder.tvName2, holder.tvPrice2, holder.tvChange2, "hkstock_hscei")
            bindIndex(item.indices[2], holder.llIndex3, holder.tvName3, holder.tvPrice3, holder.tvChange3, "hkstock_red")
        }

        if (item.indices.size >= 3) {
            // Any exception here is only logged, so the steps after the failing one leave their
            // cards or lines unchanged.
            try {
                holder.cardIndex1.setCardBackgroundColor(getMarketCardColor(NumberUtil.parseDouble(item.indices[0].changeValue)))
                holder.cardIndex2.setCardBackgroundColor(getMarketCardColor(NumberUtil.parseDouble(item.indices[1].changeValue)))
                holder.cardIndex3.setCardBackgroundColor(getMarketCardColor(NumberUtil.parseDouble(item.indices[2].changeValue)))

                val priceArr = mutableListOf<Double>()
                // The first index's point total is used for all three lines
                val pointCount = item.hkMarketResponse.thumb?.get(item.indices[0].symbol)?.asJsonObject?.get("total")?.asInt ?: 66
                // If the price array is absent, priceArr stays empty and the line receives an
                // empty array.
                item.hkMarketResponse.thumb?.get(item.indices[0].symbol)?.asJsonObject?.get("price")?.asJsonArray?.forEach {
                    priceArr.add(it.asDouble)
                }
                holder.line1.setDatas(priceArr.toDoubleArray(), getCompatColor(com.quaroza.tigertradeintl.R.color.colorWhite), pointCount)
                // priceArr is reused for every index, so clearing it here keeps the next line from
                // also drawing this series.
                priceArr.clear()

                item.hkMarketResponse.thumb?.get(item.indices[1].symbol)?.asJsonObject?.get("price")?.asJsonArray?.forEach {
                    priceArr.add(it.asDouble)
                }
                holder.line2.setDatas(priceArr.toDoubleArray(), getCompatColor(com.quaroza.tigertradeintl.R.color.colorWhite), pointCount)
                priceArr.clear()

                item.hkMarketResponse.thumb?.get(item.indices[2].symbol)?.asJsonObject?.get("price")?.asJsonArray?.forEach {
                    priceArr.add(it.asDouble)
                }
                holder.line3.setDatas(priceArr.toDoubleArray(), getCompatColor(com.quaroza.tigertradeintl.R.color.colorWhite), pointCount)
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
    }
}
