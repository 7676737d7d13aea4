/*
 * Caches every view of one option chain row, looked up once when the holder is built, so that
 * OptionChainDetailViewBinder can rewrite them on each bind. The fields come in mirrored call and
 * put groups, with the strike view shared between them.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class OptionChainDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * This is the call side's badge; the binder sets its background from the sign of the change
     * and leaves its text alone.
     */
    val tvCall: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_detail_call)
    val tvCallBid: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_detail_call_bid)
    val tvCallAsk: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_detail_call_ask)
    val tvCallLastPrice: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_detail_call_last_pirce)
    val tvCallChange: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_detail_call_change)
    val tvCallChangeRatio: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_detail_call_change_ratio)
    val tvCallVolume: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_detail_call_volume)
    val tvStrikePrice: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_detail_strike_price)
    /**
     * Put-side counterpart of tvCall, following the same background rule.
     */
    val tvPut: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_detail_put)
    val tvPutBid: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_detail_put_bid)
    val tvPutAsk: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_detail_put_ask)
    val tvPutLastPrice: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_detail_put_last_price)
    val tvPutChange: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_detail_put_change)
    val tvPutChangeRatio: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_detail_put_change_ratio)
    val tvPutVolume: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_detail_put_volume)
    /**
     * These are the clickable containers for each side; the binder attaches tap listeners here
     * instead of on the individual text views.
     */
    val llCall: LinearLayout = itemView.findViewById(R.id.ll_list_item_option_chain_detail_call)
    val llPut: LinearLayout = itemView.findViewById(R.id.ll_list_item_option_chain_detail_put)
    /**
     * This separator line is hidden by the binder for rows flagged firstDownSharePrice.
     */
    val viDivider: View = itemView.findViewById(R.id.vi_list_item_option_chain_divider)
}
