/*
 * Binds a key/value statement row. onCreateViewHolder inflates the row layout into a
 * StatementItemViewHolder, and onBindViewHolder writes the key and value text and then colors the
 * value.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import me.drakeet.multitype.ItemViewBinder

class StatementItemViewBinder : ItemViewBinder<StatementItemData, StatementItemViewHolder>() {


    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): StatementItemViewHolder {
        return StatementItemViewHolder(inflater.inflate(R.layout.list_item_statement,
            parent,
            false))
    }

    override fun onBindViewHolder(holder: StatementItemViewHolder, item: StatementItemData) {

        holder.tvKey.text = item.key
        holder.tvValue.text = item.value

        // Both branches set a color, so a recycled holder never keeps the previous item's color.
        // Because 0 means the default, a fully transparent color can't be requested.
        if (item.color != 0) {
            holder.tvValue.setTextColor(item.color)
        } else {
            holder.tvValue.setTextColor(getCompatColor(R.color.base_third_text))
        }
    }
}
