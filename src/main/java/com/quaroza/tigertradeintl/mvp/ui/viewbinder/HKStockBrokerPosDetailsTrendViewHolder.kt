/*
 * Caches one trend row's last-updated label and its two chart views, which
 * HKStockBrokerPosDetailsViewBinder fills from the same detail list.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.widget.detail.HKStockBrokerPosDetailsPriceBarChart
import com.quaroza.tigertradeintl.widget.detail.HKStockBrokerPosDetailsTrendLineChart

class HKStockBrokerPosDetailsTrendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
    val tvDate : TextView = itemView.findViewById(R.id.tv_list_item_hk_stock_broker_pos_details_trend_date)
    /**
     * Both chart types must match the widget classes declared in the layout, or the cast fails
     * when the holder is built.
     */
    val trendLineChart: HKStockBrokerPosDetailsTrendLineChart = itemView.findViewById(R.id.line_list_item_hk_stock_broker_pos_details_trend)
    val priceBarChart: HKStockBrokerPosDetailsPriceBarChart = itemView.findViewById(R.id.bar_chart_list_item_hk_stock_broker_pos_details_price)
}
