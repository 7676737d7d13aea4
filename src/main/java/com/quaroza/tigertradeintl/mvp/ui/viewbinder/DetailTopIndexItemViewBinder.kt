/*
 * Creates index tiles for a multitype list, each half the screen width. Each bind copies the name,
 * price, color, tap action and chart series from DetailTopIndexData onto the holder's views.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getScreenWidthPx

import me.drakeet.multitype.ItemViewBinder

class DetailTopIndexItemViewBinder: ItemViewBinder<DetailTopIndexData, DetailTopIndexViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): DetailTopIndexViewHolder {
        val view = inflater.inflate(R.layout.list_item_detail_top_index, null)
        // Inflating with a null parent leaves no layout params, so they are set here; e.g. a 1080
        // px wide screen gives 540 px tiles.
        view.layoutParams = RecyclerView.LayoutParams(getScreenWidthPx() / 2, ViewGroup.LayoutParams.MATCH_PARENT)
        return DetailTopIndexViewHolder(view)
    }

    override fun onBindViewHolder(holder: DetailTopIndexViewHolder, data: DetailTopIndexData) {
        // Set again on each bind so a recycled row runs the current item's action.
        holder.itemView.setOnClickListener {
            data.onClick()
        }
        holder.tvIndexName.text = data.nameTxt
        holder.tvIndexPrice.text = data.priceTxt
        holder.tvIndexPrice.setTextColor(data.color)
        holder.kLine.setDatas(data.kLineData.datas.toDoubleArray(), data.color, data.kLineData.totalCount, false, data.kLineData.preClose)
    }

}
