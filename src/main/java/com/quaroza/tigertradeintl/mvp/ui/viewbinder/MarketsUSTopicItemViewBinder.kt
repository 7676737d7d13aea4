/*
 * Binds a stock row of a US market topic list. It inflates the row layout, fills in the symbol,
 * name, price and signed change ratio, shows or hides the star icon, and colors the ratio by its
 * sign. Tapping the row opens the contract detail screen for the symbol, then logs the topic id to
 * analytics.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity

import me.drakeet.multitype.ItemViewBinder

class MarketsUSTopicItemViewBinder : ItemViewBinder<MarketsUSTopicItem, MarketsUSTopicItemViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MarketsUSTopicItemViewHolder {
        val view = inflater.inflate(R.layout.list_item_market_us_topic_item, parent, false)
        return MarketsUSTopicItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: MarketsUSTopicItemViewHolder, item: MarketsUSTopicItem) {
        val context = holder.itemView.context
        // A new listener is set on every bind, replacing the one left by whatever item this
        // recycled holder showed before.
        holder.itemView.setOnClickListener {
            openContractDetailActivity(context, item.symbol)
            FirebaseAnalyticsModel.logUSStockTopic(item.topicId)
        }
        holder.tvSymbol.text = item.symbol
        holder.tvName.text = item.name
        // Both branches set visibility because holders are reused; otherwise a star left visible
        // by an earlier row would stay.
        if (item.star) {
            holder.ivStar.visibility = View.VISIBLE
        } else {
            holder.ivStar.visibility = View.GONE
        }
        holder.tvPrice.text = NumberUtil.formatNumber(item.price, 2, 2)
        val placehold = getCompatString(R.string.placehold_two)
        val ratio = NumberUtil.doubleToSignedPercentText(item.changeRatio).let {
            if (it == placehold)
                placehold
            else
                it
        }
        holder.tvChangeRatio.text = ratio
        // Zero counts as a rise: 0.0 gets the green background, and -0.01 gets the red one.
        if (item.changeRatio >= 0)
            holder.tvChangeRatio.setBackgroundResource(R.drawable.base_item_list_chg_green)
        else
            holder.tvChangeRatio.setBackgroundResource(R.drawable.base_item_list_chg_red)
    }
}
