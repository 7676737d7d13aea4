/*
 * Inflates one stock row and fills it from a MarketsHKTopicItem: the symbol with a ".HK" suffix,
 * the name, an optional star, a formatted price and a colored change ratio. Tapping the row opens
 * contract detail for the bare symbol and logs an analytics event.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity

import me.drakeet.multitype.ItemViewBinder

class MarketsHKTopicItemViewBinder : ItemViewBinder<MarketsHKTopicItem, MarketsHKTopicItemViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MarketsHKTopicItemViewHolder {
        val itemView = inflater.inflate(R.layout.list_item_market_hk_topic_item, parent, false)
        return MarketsHKTopicItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MarketsHKTopicItemViewHolder, item: MarketsHKTopicItem) {
        val context = holder.itemView.context
        // The listener is replaced on every bind, so a recycled row opens the item it now shows.
        holder.itemView.setOnClickListener {
            openContractDetailActivity(context, item.symbol)

            FirebaseAnalyticsModel.logEvent("hkstock_stock")
        }

        holder.tvSymbol.text = "${item.symbol}.HK"
        holder.tvName.text = item.name

        if (item.star) {
            holder.ivStar.visibility = View.VISIBLE
        } else {
            holder.ivStar.visibility = View.GONE
        }

        holder.tvPrice.text = NumberUtil.formatNumber(NumberUtil.parseDouble(item.price), 3, 3)
        holder.tvChangeRatio.text = "${item.changeRatio}%"

        // The badge is green when the text starts with "+" or parses to zero, and red otherwise:
        // "+1.20" and "0.00" are green, "-0.50" is red, and "1.20" with no sign is red too.
        if (item.changeRatio.startsWith("+") || NumberUtil.parseDouble(item.changeRatio) == 0.0) {
            holder.tvChangeRatio.setBackgroundResource(R.drawable.base_item_list_chg_green)
        } else {
            holder.tvChangeRatio.setBackgroundResource(R.drawable.base_item_list_chg_red)
        }
    }
}
