/*
 * Binds theme-investment entries into a multitype RecyclerView list. It inflates a row and fills
 * the picture, name and description from the item. On tap, it serializes the whole item to JSON
 * and opens the detail screen with that string.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.ImageLoader
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.http.data.response.ThemeInvestData
import com.quaroza.tigertradeintl.mvp.ui.openThemeInvestDetailActivity

import me.drakeet.multitype.ItemViewBinder

class ThemeInvestListViewBinder : ItemViewBinder<ThemeInvestData, ThemeInvestListViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ThemeInvestListViewHolder {
        return ThemeInvestListViewHolder(inflater.inflate(R.layout.list_item_theme_invest_list, parent, false))
    }

    override fun onBindViewHolder(holder: ThemeInvestListViewHolder, item: ThemeInvestData) {
        val context = holder.itemView.context
        ImageLoader.loadImage(context, item.pic_url, holder.iv, 4f)
        holder.tvName.text = item.name
        holder.tvDesc.text = item.description
        holder.itemView.setOnClickListener {
            // If serialization yields null, the let block is skipped and the tap does nothing.
            GsonHelper.toJson(item)?.let {
                openThemeInvestDetailActivity(context, it)
            }
        }

    }
}
