/*
 * Renders each holding detail item as one row of date, share and ratio text. onCreateViewHolder
 * inflates the row layout once per recycled holder, and onBindViewHolder fills its three text
 * views from the item's own format methods.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHoldingDetail

import me.drakeet.multitype.ItemViewBinder

class HKStockBrokerPosDetailsItemViewBinder : ItemViewBinder<HKOrganizationHoldingDetail.HKOrganizationHoldingDetailItem, HKStockBrokerPosDetailsItemViewHolder>(){
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): HKStockBrokerPosDetailsItemViewHolder {
        // Passing parent with attachToRoot false gives the row proper layout params while leaving
        // attachment to the RecyclerView.
        val view = inflater.inflate(R.layout.list_item_hk_stock_broker_pos_details_item, parent, false)
        return HKStockBrokerPosDetailsItemViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: HKStockBrokerPosDetailsItemViewHolder,
        item: HKOrganizationHoldingDetail.HKOrganizationHoldingDetailItem
    ) {
        // Formatting lives in the item, so this binder only copies strings into views.
        holder.tv1.text = item.formatDate()
        holder.tv2.text = item.formatShares()
        holder.tv3.text = item.formatRatio()
    }
}
