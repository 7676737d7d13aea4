/*
 * Binds one list row that shows three market indices. Each index fills one card: its name, its
 * latest price to two decimals, and its change against the previous close with a change ratio.
 * Tapping a card opens that symbol's contract detail and logs an analytics event. The card
 * background is then tinted by the sign of the change, and each card's line chart is fed price
 * points from the response's thumb JSON, keyed by symbol. Both steps need at least three indices,
 * and with fewer nothing is bound.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.getMarketCardColor
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.MarketResponse
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import me.drakeet.multitype.ItemViewBinder
import timber.log.Timber

class MarketsUSIndexViewBinder : ItemViewBinder<MarketsUSIndex, MarketsUSIndexViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MarketsUSIndexViewHolder {
        val root = inflater.inflate(R.layout.list_item_market_us_index, parent, false)
        return MarketsUSIndexViewHolder(root)
    }

    /**
     * The view for position N is filled from indices[N-1], so the order of item.indices decides
     * which card shows which index.
     */
    override fun onBindViewHolder(holder: MarketsUSIndexViewHolder, item: MarketsUSIndex) {
        val context = holder.itemView.context

        // Local helper that captures context for the click listener. The change is latestPrice
        // minus preClose, so a latest price of 105 with a previous close of 100 gives 5.
        fun bindIndex(index:MarketResponse.Index, card:CardView, tvName:TextView,
                      tvPrice:TextView, tvChange:TextView, event:String) {
            // Each bind sets a new listener, so a recycled card opens the symbol it was last bound
            // with.
            card.setOnClickListener {
                openContractDetailActivity(context, index.symbol)
                FirebaseAnalyticsModel.logEvent(event)
            }
            tvName.text = index.name
            tvPrice.text = NumberUtil.formatNumber(index.latestPrice, 2, 2)
            tvChange.text = NumberUtil.formatPriceWithSign(index.latestPrice - index.preClose, 2, 2) + "  " +
                    NumberUtil.calcChangeRatioText(index.latestPrice, index.preClose)
        }

        if (item.indices.size >= 3) {
            bindIndex(item.indices[0], holder.cardIndex1, holder.tvName1,
                    holder.tvPrice1, holder.tvChange1, "usstock_dows")
            bindIndex(item.indices[1], holder.cardIndex2, holder.tvName2,
                    holder.tvPrice2, holder.tvChange2, "usstock_nasdaq")
            bindIndex(item.indices[2], holder.cardIndex3, holder.tvName3,
                    holder.tvPrice3, holder.tvChange3, "usstock_snp500")
        }


        //load data for klines for 3 indices.
        if (item.indices.size >= 3) {
            // Any exception from the JSON accessors, such as asInt on a non-numeric value, is
            // logged and the remaining steps are skipped. Cards already coloured and lines already
            // set stay as they are.
            try {
                holder.cardIndex1.setCardBackgroundColor(getMarketCardColor(item.indices[0].latestPrice - item.indices[0].preClose))
                holder.cardIndex2.setCardBackgroundColor(getMarketCardColor(item.indices[1].latestPrice - item.indices[1].preClose))
                holder.cardIndex3.setCardBackgroundColor(getMarketCardColor(item.indices[2].latestPrice - item.indices[2].preClose))

                val points = mutableListOf<Double>()
                // The point count comes only from the first index's "total" and is reused for all
                // three lines. It falls back to 78 when thumb, the symbol entry or the field is
                // absent.
                val totalPoints = item.marketResponse.thumb?.get(item.indices[0].symbol)?.asJsonObject?.get("total")?.asInt
                        ?: 78
                // If the price array is missing, points stays empty and setDatas receives an empty
                // array.
                item.marketResponse.thumb?.get(item.indices[0].symbol)?.asJsonObject?.get("price")?.asJsonArray?.forEach {
                    points.add(it.asDouble)
                }
                val colorRising = getCompatColor(R.color.colorWhite)
                holder.line1.setDatas(points.toDoubleArray(), colorRising, totalPoints)
                // The list is reused for every line, so clearing it is needed or line2 would also
                // draw the first index's points.
                points.clear()

                item.marketResponse.thumb?.get(item.indices[1].symbol)?.asJsonObject?.get("price")?.asJsonArray?.forEach {
                    points.add(it.asDouble)
                }
                holder.line2.setDatas(points.toDoubleArray(), colorRising, totalPoints)
                points.clear()

                item.marketResponse.thumb?.get(item.indices[2].symbol)?.asJsonObject?.get("price")?.asJsonArray?.forEach {
                    points.add(it.asDouble)
                }
                holder.line3.setDatas(points.toDoubleArray(), colorRising, totalPoints)


            } catch (e: Exception) {
                Timber.e(e)
            }
        }

    }


}
