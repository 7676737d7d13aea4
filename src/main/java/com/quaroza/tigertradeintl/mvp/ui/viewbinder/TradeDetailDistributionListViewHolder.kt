/*
 * Holds the four views of a distribution row, each found once by id when the holder is created,
 * for the binder to fill.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.widget.detail.DistributionLine

class TradeDetailDistributionListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
       val tvPrice : TextView = itemView.findViewById(R.id.tv_list_item_trade_detail_distribution_price)
       val tvVolume : TextView = itemView.findViewById(R.id.tv_list_item_trade_detail_distribution_volume)
       val tvDistribution : TextView = itemView.findViewById(R.id.iv_list_item_trade_detail_distribution_distribution)
       /**
        * On each bind, setData gives it the maximum volume and the item's total, buy, sell and mid
        * values.
        */
       val viLine : DistributionLine = itemView.findViewById(R.id.vi_list_item_trade_detail_distribution_line)
}
