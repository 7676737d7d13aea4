/*
 * Binds a short selling record to a row of date, short interest and percent of float.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.ShortSelling
import me.drakeet.multitype.ItemViewBinder

class StockHKAnalysisViewBinder : ItemViewBinder<ShortSelling, StockHKAnalysisViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StockHKAnalysisViewHolder {
        val root = inflater.inflate(R.layout.list_item_stock_detail_analysis, parent, false)
        return StockHKAnalysisViewHolder(root)
    }

    override fun onBindViewHolder(holder: StockHKAnalysisViewHolder, item: ShortSelling) {
        // settlementDate must match yyyy-MM-dd to be parsed, and it is then shown with the
        // month-name pattern MMM dd, yyyy.
        holder.tvDate.text = TimeUtil.toString(TimeUtil.fromString(item.settlementDate,"yyyy-MM-dd"),"MMM dd, yyyy")
        // shortInterest is widened to Double for the number formatter, which is called with 0 for
        // both of its other arguments.
        holder.tvVolume.text = NumberUtil.formatNumber(item.shortInterest.toDouble(),0,0)
        holder.tvDays.text = NumberUtil.formatPrice(item.percentOfFloat)
    }
}
