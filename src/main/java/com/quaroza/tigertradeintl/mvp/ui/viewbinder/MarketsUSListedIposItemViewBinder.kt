/*
 * Shows one listed IPO as a row in a multitype RecyclerView list. onCreateViewHolder inflates the
 * row layout and wraps it in MarketsUSListedIposViewHolder. onBindViewHolder then fills that
 * holder's views from a ListedIpo. Each of the two percentage columns falls back to
 * NumberUtil.INVALID_NUMBER in the base text color when any of its inputs is null.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.ListedIpo
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import me.drakeet.multitype.ItemViewBinder

class MarketsUSListedIposItemViewBinder : ItemViewBinder<ListedIpo, MarketsUSListedIposViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MarketsUSListedIposViewHolder {
        val view = inflater.inflate(R.layout.list_item_market_us_listed_ipo_subscription_ipo_list, parent, false)
        return MarketsUSListedIposViewHolder(view)
    }

    override fun onBindViewHolder(holder: MarketsUSListedIposViewHolder, data: ListedIpo) {
        with(holder) {
            symbol.text = data.symbol
            name.text = data.companyName

            // The first-day column also needs allocationPrice, even though only firstDayChg is
            // shown. Its color follows the sign of firstDayChg.
            if (data.allocationPrice != null && data.firstDayChg != null) {
                firstDay.text = NumberUtil.doubleToSignedPercentText(data.firstDayChg!!, true)
                firstDay.setTextColor(getMarketColor(data.firstDayChg!!))
            } else {
                // The color is reset here because recycled holders would otherwise keep the market
                // color from the previous row.
                firstDay.text = NumberUtil.INVALID_NUMBER
                firstDay.setTextColor(getCompatColor(R.color.base_main_text))
            }

            if (data.allocationPrice != null && data.latestPrice != null) {
                sinceIpo.text = NumberUtil.calcChangeRatioText(data.latestPrice!!, data.allocationPrice!!)
                // The color comes from the price difference. For example, latest 12 and allocation
                // 10 give 2, which gets the rising color.
                sinceIpo.setTextColor(getMarketColor(data.latestPrice!!-data.allocationPrice!!))
            } else {
                sinceIpo.text = NumberUtil.INVALID_NUMBER
                sinceIpo.setTextColor(getCompatColor(R.color.base_main_text))
            }

            // This is re-evaluated on every bind, so rows pick up a day/night switch the next time
            // they are bound.
            shadowLayout.setShadowHidden(DayNightModel.isNightMode())

            shadowLayout.setOnClickListener {
                val symbol = data.symbol
                // A row with a null symbol still takes the click but opens nothing.
                if (symbol != null) {
                    openContractDetailActivity(holder.itemView.context, symbol)
                }
            }
        }
    }
}
