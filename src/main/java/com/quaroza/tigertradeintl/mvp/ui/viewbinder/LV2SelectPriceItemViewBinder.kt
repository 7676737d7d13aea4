/*
 * Reads one order-book level and picks the ask or bid fields by isBuy; the formatted price text
 * serves both the display and the value handed back on tap.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.AskBidResponse
import me.drakeet.multitype.ItemViewBinder

/**
 * One level of the order book to pick a price from: a buy takes the ask side, a sell the bid side.
 * A tap hands the level's price to the row's listener.
 */
class LV2SelectPriceItemViewBinder : ItemViewBinder<LV2SelectPriceData, LV2SelectPriceViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LV2SelectPriceViewHolder {
        return LV2SelectPriceViewHolder(inflater.inflate(R.layout.list_item_lv2_select_price, parent, false))
    }

    override fun onBindViewHolder(holder: LV2SelectPriceViewHolder, item: LV2SelectPriceData) {
        val data = item.orderBookAskBidData
        val price = if (item.isBuy) data.askPrice else data.bidPrice
        val size = if (item.isBuy) data.askSize else data.bidSize
        // A null price shows as an empty string; the same string is parsed later for the listener,
        // so the chosen value matches what the row shows.
        val priceText = price?.let { AskBidResponse.AskBidHist.formatPrice(it) } ?: ""
        holder.price.text = priceText
        holder.askBidPercentView.apply {
            // INVISIBLE rather than GONE keeps the bar's space when this side has no size.
            visibility = if (size == null) View.INVISIBLE else View.VISIBLE
            isBid = !item.isBuy
            this.size = size?.let { AskBidResponse.AskBidHist.formatSize(it) } ?: ""
            this.price = priceText
            if (item.isBuy) {
                setPercent(data.askAnimFromPercent, data.askAnimToPercent, false, data)
            } else {
                setPercent(data.bidAnimFromPercent, data.bidAnimToPercent, false, data)
            }
        }
        holder.itemView.setOnClickListener {
            // A tap does nothing when this side has no price; otherwise the shown text, not the
            // raw value, is parsed, so the listener gets the displayed precision.
            if (price != null) data.priceChooseListener?.invoke(NumberUtil.parseDouble(priceText))
        }
    }
}
