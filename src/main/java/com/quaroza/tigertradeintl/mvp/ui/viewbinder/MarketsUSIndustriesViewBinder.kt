/*
 * Binds a market board item into a row with three industry slots, using
 * MarketsUSIndustriesViewHolder for the view lookups. onCreateViewHolder inflates the row.
 * onBindViewHolder softens the card shadows and sets a row-wide tap that opens the board's hot
 * industries screen. It then passes each of the first three data entries to a local lambda that
 * fills that slot's text, colours and tap. Any exception during binding is logged and not
 * rethrown.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.JsonArray
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.softenShadows
import com.quaroza.tigertradeintl.http.data.response.MarketResponse
import com.quaroza.tigertradeintl.mvp.ui.openPackageHotIndustriesActivity
import com.quaroza.tigertradeintl.mvp.ui.openPackageUSIndustriesStockActivity
import me.drakeet.multitype.ItemViewBinder
import timber.log.Timber

class MarketsUSIndustriesViewBinder : ItemViewBinder<MarketResponse.Board, MarketsUSIndustriesViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MarketsUSIndustriesViewHolder {
        // attachToRoot is false because RecyclerView attaches the returned view itself; parent is
        // passed so the row root's layout params apply.
        return MarketsUSIndustriesViewHolder(inflater.inflate(R.layout.list_item_market_us_industries, parent, false))
    }

    override fun onBindViewHolder(holder: MarketsUSIndustriesViewHolder, item: MarketResponse.Board) {
        // Captured by the click lambdas below, which start activities from this context when
        // tapped.
        val context = holder.itemView.context

        holder.card1.softenShadows(0.2f)
        holder.card2.softenShadows(0.2f)
        holder.card3.softenShadows(0.2f)

        // Fills one industry card: [code, name, changeRatio, leading stock object]. A card without
        // an entry is emptied, so a recycled holder neither shows nor opens its last industry.
        val setIndustry = setIndustry@{ jsonArray: JsonArray?, ll: LinearLayout, tvIndustries: TextView, tvIndustriesChangeRatio: TextView, tvName: TextView, tvChange: TextView, tvChangeRatio: TextView ->
            if (jsonArray == null) {
                ll.setOnClickListener(null)
                listOf(tvIndustries, tvIndustriesChangeRatio, tvName, tvChange, tvChangeRatio).forEach { it.text = "" }
                return@setIndustry
            }
            // Positions 0 and 1 are read as strings; a shorter array or a non-string element
            // throws here, and the outer try catches it.
            val industryId = jsonArray[0].asString
            val industryName = jsonArray[1].asString
            // Replaced on each bind, so the captured id and name belong to the industry currently
            // shown.
            ll.setOnClickListener {
                openPackageUSIndustriesStockActivity(context, industryId, industryName)
            }
            tvIndustries.text = industryName
            tvIndustriesChangeRatio.text = jsonArray[2].asString + "%"
            // The colour depends only on the sign prefix of the ratio string: "+1.25" shows
            // "+1.25%" and tests true, while "-0.80" or "0.00" tests false.
            tvIndustriesChangeRatio.setTextColor(
                    getMarketColor(
                            jsonArray[2].asString.startsWith(
                                    "+"
                            )
                    )
            )
            val obj = jsonArray[3].asJsonObject
            // Missing keys fall back to empty strings rather than failing, unlike the array
            // positions above.
            tvName.text = obj["name"]?.asString ?: ""
            val changeValue = obj["changeValue"]?.asString ?: ""
            // The parsed number drives the formatted change text and the colour of both the change
            // and percent views.
            val changeValueAsNumber = NumberUtil.parseDoubleWithSign(changeValue)
            tvChange.text = NumberUtil.formatPriceWithSign(changeValueAsNumber, 2, 2)
            tvChangeRatio.text = "${obj["changePercent"]?.asString ?: ""}%"
            tvChange.setTextColor(getMarketColor(changeValueAsNumber))
            tvChangeRatio.setTextColor(getMarketColor(changeValueAsNumber))
        }
        try {
            // Set before the slots are filled, so the row tap works even if a slot later throws.
            holder.fl.setOnClickListener {
                openPackageHotIndustriesActivity(context, item.id)
                FirebaseAnalyticsModel.logEvent("usstock_industry")
            }

            // Data index 0, 1 and 2 map to slots 1, 2 and 3. With fewer than three entries the
            // remaining slots are emptied.
            setIndustry(item.data.getOrNull(0),
                    holder.llIndustries1,
                    holder.tvIndustries1,
                    holder.tvIndustriesChangeRatio1,
                    holder.tvName1,
                    holder.tvChange1,
                    holder.tvChangeRatio1)

            setIndustry(item.data.getOrNull(1),
                    holder.llIndustries2,
                    holder.tvIndustries2,
                    holder.tvIndustriesChangeRatio2,
                    holder.tvName2,
                    holder.tvChange2,
                    holder.tvChangeRatio2)

            setIndustry(item.data.getOrNull(2),
                    holder.llIndustries3,
                    holder.tvIndustries3,
                    holder.tvIndustriesChangeRatio3,
                    holder.tvName3,
                    holder.tvChange3,
                    holder.tvChangeRatio3)
        } catch (e: Exception) {
            // Logging only; slots after the failing one keep whatever a previous bind left in
            // them.
            Timber.e(e)
        }

    }

}
