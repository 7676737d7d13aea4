/*
 * Binds one OpenIPO into a row showing the symbol, company name, price range, listing date and a
 * shadow that depends on day or night mode. A tap on the row opens the contract detail screen for
 * the symbol. A missing price bound or date shows NumberUtil.INVALID_NUMBER instead.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.OpenIPO
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import me.drakeet.multitype.ItemViewBinder

class MarketsUSIposItemViewBinder : ItemViewBinder<OpenIPO, MarketsUSIposViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MarketsUSIposViewHolder {
        return MarketsUSIposViewHolder(inflater.inflate(R.layout.list_item_market_us_ipo_subscription_ipo_list, parent, false))
    }

    override fun onBindViewHolder(holder: MarketsUSIposViewHolder, data: OpenIPO) {
        holder.symbol.text = data.symbol
        holder.name.text = data.companyName

        // The range is shown only when both bounds exist, as the two formatted prices joined by a
        // hyphen. If either bound is missing, the placeholder replaces the whole range.
        if (data.minPrice != null && data.maxPrice != null) {
            holder.price.text = "${NumberUtil.formatPrice(data.minPrice!!)}-${NumberUtil.formatPrice(data.maxPrice!!)}"
        } else {
            holder.price.text = NumberUtil.INVALID_NUMBER
        }

        if (data.listDate != null) {
            holder.date.text = TimeUtil.toString(data.listDate!!, "MMM dd, yyyy")
        } else {
            holder.date.text = NumberUtil.INVALID_NUMBER
        }

        // The shadow is hidden in night mode and shown otherwise, and this is checked again on
        // every bind.
        holder.shadowLayout.setShadowHidden(DayNightModel.isNightMode())
        holder.shadowLayout.setOnClickListener {
            openContractDetailActivity(holder.itemView.context, data.symbol)
        }
    }
}
