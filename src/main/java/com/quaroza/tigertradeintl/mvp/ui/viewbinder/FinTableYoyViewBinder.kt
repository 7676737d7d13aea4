/*
 * Binds FinTableYoyData to a cell. onCreateViewHolder inflates the yoy layout, and
 * onBindViewHolder sets non-empty text and colours it green or red by searching it for a sign
 * character.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import me.drakeet.multitype.ItemViewBinder

class FinTableYoyViewBinder : ItemViewBinder<FinTableYoyData, FinTableYoyViewHolder>(){
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FinTableYoyViewHolder {
        return FinTableYoyViewHolder(
                inflater.inflate(
                        R.layout.list_item_yoy_stock_detail_fin_table,
                        parent,
                        false
                ))
    }

    override fun onBindViewHolder(holder: FinTableYoyViewHolder, item: FinTableYoyData) {
        item.yoy?.let {
            if (it.isNotEmpty()){
                holder.tvColumn.text = it
                // Green is set before the sign checks, so text with neither "+" nor "-", such as
                // "0.00%", ends up green.
                holder.tvColumn.setTextColor(getCompatColor(R.color.base_markets_green))
                // "+" is tested first, so a string holding both signs stays green, while "-3.1%"
                // reaches the else branch and turns red.
                if (it.contains("+")){
                    holder.tvColumn.setTextColor(getCompatColor(R.color.base_markets_green))
                }else if (it.contains("-")){
                    holder.tvColumn.setTextColor(getCompatColor(R.color.base_markets_red))
                }
            }
        }

    }

}
