package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import base.stock.chart.utils.IndexType
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

/**
 * An indicator that can be added to or removed from the frequent ones; a tap asks onClick to
 * toggle it (indicator, add wanted, position).
 */
class FrequentlyIndicatorAddItemViewBinder(private val onClick: (IndexType, Boolean, Int) -> Unit) :
    ItemViewBinder<FrequentlyIndicatorAddItemData, FrequentlyIndicatorAddItemViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FrequentlyIndicatorAddItemViewHolder {
        return FrequentlyIndicatorAddItemViewHolder(inflater.inflate(R.layout.list_item_frequently_indicator_add, parent, false))
    }

    override fun onBindViewHolder(holder: FrequentlyIndicatorAddItemViewHolder, item: FrequentlyIndicatorAddItemData) {
        holder.tvName.text = item.indexType.name
        holder.tvFullName.text = "(${item.fullname})"
        holder.add.setImageResource(if (item.isAdd) R.mipmap.ic_edit_watchlist_circle_select else R.mipmap.ic_edit_watchlist_circle)
        holder.itemView.setOnClickListener { onClick(item.indexType, !item.isAdd, holder.adapterPosition) }
    }
}
