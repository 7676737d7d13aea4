/*
 * Shows a UserLotteryCard as a home markets row with its main text and button label. A tap on the
 * button opens the card's url through openHtmlActivity.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.http.data.response.UserLotteryCard
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity

import me.drakeet.multitype.ItemViewBinder

class HomeMarketsRewardViewBinder : ItemViewBinder<UserLotteryCard, HomeMarketsRewardViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): HomeMarketsRewardViewHolder {
        val v = inflater.inflate(R.layout.list_item_home_markets_reward, parent, false)
        return HomeMarketsRewardViewHolder(v)
    }

    override fun onBindViewHolder(holder: HomeMarketsRewardViewHolder, data: UserLotteryCard) {
        holder.tvContent.text = data.main_text
        holder.tvButton.text = data.button_text
        // The lambda captures the card being bound, so rebinding a recycled holder replaces the
        // listener with the new card's url.
        holder.flButton.setOnClickListener { openHtmlActivity(holder.itemView.context, data.url) }
    }
}
