/*
 * Binds a currency sub-header row. onCreateViewHolder inflates the sub-item layout, and
 * onBindViewHolder sets the currency text, then switches the background and text color according
 * to isBgShadow.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getDrawable
import me.drakeet.multitype.ItemViewBinder

class StatementSubItemViewBinder :
    ItemViewBinder<StatementSubItemData, StatementSubItemViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): StatementSubItemViewHolder {
        return StatementSubItemViewHolder(
            inflater.inflate(R.layout.list_sub_item_statement, parent, false)
        )
    }

    override fun onBindViewHolder(
        holder: StatementSubItemViewHolder,
        item: StatementSubItemData
    ) {

        holder.tvCurrency.text = item.currency

        // Both branches set the background and the text color, so a recycled holder drops the
        // previous item's style. True gives the card background with third-text color; false gives
        // the base background with main-text color.
        if (item.isBgShadow) {
            holder.tvCurrency.background = getDrawable(R.color.base_card_bg)
            holder.tvCurrency.setTextColor(getCompatColor(R.color.base_third_text))
        } else {
            holder.tvCurrency.background = getDrawable(R.color.base_bg)
            holder.tvCurrency.setTextColor(getCompatColor(R.color.base_main_text))
        }
    }
}
