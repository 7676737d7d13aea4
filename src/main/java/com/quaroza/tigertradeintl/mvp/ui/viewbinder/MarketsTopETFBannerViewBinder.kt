/*
 * Renders the top-ETF banner row as three tappable text views. Each tap opens a different ETF
 * screen with a localized title and then logs a Firebase Analytics event. onCreateViewHolder
 * inflates the banner layout. onBindViewHolder sets the listeners and captures the bound item, so
 * the filter and earnings screens receive its classifyItems map.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import base.stock.chart.tools.ResourceUtil

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.mvp.ui.openPackageETFFilterActivity
import com.quaroza.tigertradeintl.mvp.ui.openPackageETFEarningsActivity
import com.quaroza.tigertradeintl.mvp.ui.openPackageHotETFActivity

import me.drakeet.multitype.ItemViewBinder

class MarketsTopETFBannerViewBinder : ItemViewBinder<MarketsTopETFBannerData, MarketsTopETFBannerViewHolder>() {
    override fun onBindViewHolder(holder: MarketsTopETFBannerViewHolder, item: MarketsTopETFBannerData) {
        val ctx = holder.itemView.context
        // Listeners are set again on every bind, replacing those left from an earlier item when
        // the row is recycled.
        holder.tvEtfFilter.setOnClickListener {
            val title = ResourceUtil.getString(R.string.markets_top_etf_group1)
            openPackageETFFilterActivity(ctx, title, item.classifyItems)
            FirebaseAnalyticsModel.logEvent("usstock_etf_filter")
        }
        // Receives the same map as the filter screen. The two differ only in title, target screen
        // and event name.
        holder.tvProfitRankings.setOnClickListener {
            val title = ResourceUtil.getString(R.string.markets_top_etf_profit_rankings)
            openPackageETFEarningsActivity(ctx, title, item.classifyItems)
            FirebaseAnalyticsModel.logEvent("usstock_etf_profit")
        }
        // Unlike the other two, this screen gets only a title and no map, so it does not depend on
        // the bound item.
        holder.tvPopular.setOnClickListener {
            val title = ResourceUtil.getString(R.string.markets_top_etf_popular1)
            openPackageHotETFActivity(ctx, title)
            FirebaseAnalyticsModel.logEvent("usstock_etf_popular")
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MarketsTopETFBannerViewHolder {
        val root = inflater.inflate(R.layout.list_item_market_top_etf_banner, parent, false)
        return MarketsTopETFBannerViewHolder(root)
    }
}
