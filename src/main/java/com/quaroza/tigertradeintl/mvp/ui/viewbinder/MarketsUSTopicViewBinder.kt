/*
 * Binds a topic header row in the US markets list. It shows the topic name, and a tap opens the
 * package star screen for the topic id and logs that same id to analytics.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.mvp.ui.openPackageStarActivity

import me.drakeet.multitype.ItemViewBinder

class MarketsUSTopicViewBinder : ItemViewBinder<MarketsUSTopic, MarketsUSTopicViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MarketsUSTopicViewHolder {
        val view = inflater.inflate(R.layout.list_item_market_us_topic, parent, false)
        return MarketsUSTopicViewHolder(view)
    }

    override fun onBindViewHolder(holder: MarketsUSTopicViewHolder, item: MarketsUSTopic) {
        val context = holder.itemView.context
        // The listener is reset on each bind, so a recycled holder opens and logs the current
        // topic rather than an earlier one.
        holder.itemView.setOnClickListener {
            openPackageStarActivity(context, item.topic.id)
            FirebaseAnalyticsModel.logUSStockTopic(item.topic.id)
        }
        holder.tvTopic.text = item.topic.name
    }
}
