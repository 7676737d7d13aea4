/*
 * Binds one ShortSelling record to an analysis table row: the date, short interest and days to
 * cover are each turned into display text by the shared TimeUtil and NumberUtil helpers.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.ShortSelling
import me.drakeet.multitype.ItemViewBinder

class StockDetailAnalysisViewBinder :
    ItemViewBinder<ShortSelling, StockDetailAnalysisViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): StockDetailAnalysisViewHolder {
        val itemView =
            inflater.inflate(R.layout.list_item_stock_detail_analysis, parent, false)
        return StockDetailAnalysisViewHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: StockDetailAnalysisViewHolder,
        item: ShortSelling
    ) {
        // The settlement date must arrive as yyyy-MM-dd; it is parsed and reprinted as month
        // abbreviation, two-digit day and year.
        holder.tvDate.text = TimeUtil.toString(TimeUtil.fromString(item.settlementDate, "yyyy-MM-dd"), "MMM dd, yyyy")
        holder.tvVolume.text = NumberUtil.formatNumber(item.shortInterest.toDouble(), 0, 0)
        holder.tvDays.text = NumberUtil.formatPrice(item.daysToCover)
    }
}
