/*
 * Binds one topic row to a title and a click handler that opens the topic's board with its id and
 * that title, logging which kind of topic was opened.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.mvp.ui.openPackageHKBoardActivity

import me.drakeet.multitype.ItemViewBinder

class MarketsHKTopicViewBinder : ItemViewBinder<MarketsHKTopic, MarketsHKTopicViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MarketsHKTopicViewHolder {
        val itemView = inflater.inflate(R.layout.list_item_market_hk_topic, parent, false)
        return MarketsHKTopicViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MarketsHKTopicViewHolder, item: MarketsHKTopic) {
        val context = holder.itemView.context
        // Only the exact, case-sensitive name "Southbound" gets the localized title and the
        // connect event; every other name is shown and passed on unchanged.
        val isConnect = item.topic.name == "Southbound"
        val title = if (isConnect) getCompatString(R.string.detail_hk_index_analysis_connect) else item.topic.name
        holder.itemView.setOnClickListener {
            // The opened screen receives the same title that the row displays.
            openPackageHKBoardActivity(context, item.topic.id, title)

            if (!isConnect) {
                FirebaseAnalyticsModel.logEvent("hkstock_main")
            } else {
                FirebaseAnalyticsModel.logEvent("hkstock_connect")
            }
        }

        holder.tvTopic.text = title
    }
}
