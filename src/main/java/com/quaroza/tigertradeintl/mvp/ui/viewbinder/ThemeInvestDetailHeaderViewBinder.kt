/*
 * Binds the theme-investing detail header from ThemeInvestDetailHeaderData. It shows the theme
 * description with expand and collapse toggles, then the linked ETF's name, symbol, returns,
 * price, dividend yield and expense ratio. onCreateViewHolder inflates the layout,
 * ThemeInvestDetailHeaderViewHolder finds the views, and onBindViewHolder fills them on every
 * bind. Tapping the ETF row opens the contract detail screen for that symbol.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.monitorTextViewFullShow
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import me.drakeet.multitype.ItemViewBinder

class ThemeInvestDetailHeaderViewBinder: ItemViewBinder<ThemeInvestDetailHeaderData, ThemeInvestDetailHeaderViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ThemeInvestDetailHeaderViewHolder {
        val view = inflater.inflate(R.layout.list_header_theme_invest_detail, parent, false)
        return ThemeInvestDetailHeaderViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ThemeInvestDetailHeaderViewHolder,
        item: ThemeInvestDetailHeaderData
    ) {
        // The click lambda below captures ctx and uses it when the tap happens.
        val ctx = holder.itemView.context
        holder.tvDesc.text = item.themeInvestData.description
        // The four-line cap is set before monitoring starts, so the check runs against the
        // collapsed layout. The collapse handler restores this same value.
        holder.tvDesc.maxLines = 4
        // When the callback passes true, Show more appears, and the two buttons swap each other's
        // visibility as they lift or restore the cap. Otherwise both toggles are hidden.
        monitorTextViewFullShow(holder.tvDesc) { isFullShow ->
            if (isFullShow) {
                holder.tvShowMore.visibility = View.VISIBLE
                holder.tvShowLess.visibility = View.GONE
                holder.tvShowMore.setOnClickListener { 
                    holder.tvShowMore.visibility = View.GONE
                    holder.tvShowLess.visibility = View.VISIBLE
                    // Int.MAX_VALUE in effect removes the line limit, so the whole description
                    // shows.
                    holder.tvDesc.maxLines = Int.MAX_VALUE
                }
                holder.tvShowLess.setOnClickListener { 
                    holder.tvShowMore.visibility = View.VISIBLE
                    holder.tvShowLess.visibility = View.GONE
                    holder.tvDesc.maxLines = 4
                }
            } else {
                holder.tvShowMore.visibility = View.GONE
                holder.tvShowLess.visibility = View.GONE
            }
        }
        holder.tvName.text = item.etfTopicResponse.name
        holder.tvSymbol.text = item.etfTopicResponse.symbol
        // Wraps the name in parentheses, so a name of "Tech" becomes "(Tech)".
        holder.tvFullName.text = "(" + item.etfTopicResponse.name + ")"
        holder.llETF.setOnClickListener { 
            openContractDetailActivity(ctx, item.etfTopicResponse.symbol)
        }
        // Each numeric field below is optional, and a null value skips the update for that view.
        // The returns are shown as signed percent text and colored by getMarketColor from the same
        // value.
        item.etfTopicResponse.todayEarning?.toDouble()?.also { todayEarning ->
            holder.tvOneDayRTN.text = NumberUtil.doubleToSignedPercentText(todayEarning)
            holder.tvOneDayRTN.setTextColor(todayEarning.getMarketColor())
        }
        item.etfTopicResponse.threeMonthEarning?.toDouble()?.also { threeMonthEarning ->
            holder.tvThreeMonthRTN.text = NumberUtil.doubleToSignedPercentText(threeMonthEarning)
            holder.tvThreeMonthRTN.setTextColor(threeMonthEarning.getMarketColor())
        }
        item.etfTopicResponse.oneYearEarning?.toDouble()?.also { oneYearEarning ->
            holder.tvOneYearRTN.text = NumberUtil.doubleToSignedPercentText(oneYearEarning)
            holder.tvOneYearRTN.setTextColor(oneYearEarning.getMarketColor())
        }
        item.etfTopicResponse.latestPrice?.toDouble()?.also { latestPrice ->
            holder.tvLatestPrice.text = NumberUtil.formatPrice(latestPrice)
        }
        item.etfTopicResponse.divideRate?.toDouble()?.also { divideRate ->
            holder.tvDividendYield.text = NumberUtil.doubleToPercentText(divideRate)
        }
        item.etfTopicResponse.expenseRatio?.toDouble()?.also { expenseRatio ->
            holder.tvExpense.text = NumberUtil.doubleToPercentText(expenseRatio)
        }
    }
}
