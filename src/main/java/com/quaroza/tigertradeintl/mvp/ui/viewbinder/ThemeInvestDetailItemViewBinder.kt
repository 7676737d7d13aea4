/*
 * Binds one holding row of the theme's ETF. It inflates the item layout once per holder, and each
 * bind shows the stock's name and its weight as percent text from NumberUtil.doubleToPercentText.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.ETFTopicResponse
import me.drakeet.multitype.ItemViewBinder

class ThemeInvestDetailItemViewBinder :
    ItemViewBinder<ETFTopicResponse.ETFTopicHoldings.HoldingStock, ThemeInvestDetailItemViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ThemeInvestDetailItemViewHolder {
        val view = inflater.inflate(R.layout.list_item_theme_invest_detail, parent, false)
        return ThemeInvestDetailItemViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ThemeInvestDetailItemViewHolder,
        item: ETFTopicResponse.ETFTopicHoldings.HoldingStock
    ) {
        holder.tvName.text = item.name
        // item.weight goes straight to the formatter, so any scaling into a percentage happens
        // inside doubleToPercentText.
        holder.tvPercent.text = NumberUtil.doubleToPercentText(item.weight)
    }
}
