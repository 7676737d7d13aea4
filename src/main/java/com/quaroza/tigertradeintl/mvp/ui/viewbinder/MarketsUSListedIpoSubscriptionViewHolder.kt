/*
 * Holds the listed-IPO section's title frame and nested RecyclerView, found once from the inflated
 * row and used by MarketsUSListedIpoSubscriptionItemViewBinder for clicks and the adapter.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class MarketsUSListedIpoSubscriptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val flTitle: FrameLayout = itemView.findViewById(R.id.fl_list_item_market_us_listed_ipo_subscription_title)
    val ipoList: RecyclerView = itemView.findViewById(R.id.list_item_market_us_listed_ipo_subscription_list)
}
