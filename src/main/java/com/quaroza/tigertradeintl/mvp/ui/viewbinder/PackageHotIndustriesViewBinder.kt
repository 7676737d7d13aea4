/*
 * Binds one hot-industry row in a MultiType list. onCreateViewHolder inflates the row layout into
 * a PackageHotIndustriesViewHolder. onBindViewHolder reads the item's positional array, fills the
 * holder's four text views with the industry and leading-stock names and changes, and colors each
 * change by its sign. A click on the row then calls openPackageUSIndustriesStockActivity with the
 * industry code and name.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.mvp.ui.openPackageUSIndustriesStockActivity
import me.drakeet.multitype.ItemViewBinder
import timber.log.Timber

class PackageHotIndustriesViewBinder : ItemViewBinder<PackageHotIndustriesData, PackageHotIndustriesViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PackageHotIndustriesViewHolder {
        return PackageHotIndustriesViewHolder(
            inflater.inflate(R.layout.list_item_package_hot_industries, parent, false)
        )
    }

    override fun onBindViewHolder(holder: PackageHotIndustriesViewHolder, item: PackageHotIndustriesData) {
        // Any malformed entry (short array, null or wrong JSON type, missing key) throws here.
        // Parsing finishes before any view is set, so a failed row is cleared below rather than
        // keeping the text, colors and click target of the item the recycled holder last showed.
        try {
            holder.itemView.apply {
                // Inside apply, context resolves to the row view's context; the local copy is the
                // value the click lambda captures.
                val context = context
                // data: [industry code, industry name, industry change, leading stock object]
                val id = item.data[0].asString
                val name = item.data[1].asString
                val chg = item.data[2].asString
                val stockObj = item.data[3].asJsonObject
                val stockName = stockObj["name"].asString
                val stockChg = stockObj["changePercent"].asString
                holder.tvName.text = name
                // The change text is shown as received with a percent sign appended, so "+1.23"
                // becomes "+1.23%"; no number formatting happens here.
                holder.tvChg.text = chg + "%"
                // The sign is read from the text's first character: "+1.23" calls
                // getMarketColor(true), "-0.40" calls getMarketColor(false), and an unsigned
                // "0.00" gets markets_equal. The stock change below is colored by the same rule on
                // its own.
                if (chg.startsWith("+") || chg.startsWith("-")) {
                    holder.tvChg.setTextColor(getMarketColor(chg.startsWith("+")))
                } else {
                    holder.tvChg.setTextColor(getCompatColor(R.color.markets_equal))
                }
                holder.tvStockName.text = stockName
                holder.tvStockChg.text = stockChg + "%"
                if (stockChg.startsWith("+") || stockChg.startsWith("-")) {
                    holder.tvStockChg.setTextColor(getMarketColor(stockChg.startsWith("+")))
                } else {
                    holder.tvStockChg.setTextColor(getCompatColor(R.color.markets_equal))
                }

                // This replaces any listener a previous bind left on the recycled row and captures
                // this item's code and name.
                setOnClickListener {
                    openPackageUSIndustriesStockActivity(context, id, name)
                }
            }
        } catch (e: Exception) {
            // The exception is logged and not rethrown, so one bad entry blanks its own row and
            // does not stop the list.
            Timber.e(e)
            holder.itemView.apply {
                holder.tvName.text = ""
                holder.tvChg.text = ""
                holder.tvChg.setTextColor(getCompatColor(R.color.markets_equal))
                holder.tvStockName.text = ""
                holder.tvStockChg.text = ""
                holder.tvStockChg.setTextColor(getCompatColor(R.color.markets_equal))
                setOnClickListener(null)
            }
        }
    }

}
