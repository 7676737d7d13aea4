/*
 * Holds the views of one option chain call row, each looked up once when the holder is created.
 * OptionChainCallViewBinder fills the text fields on every bind. It also toggles the divider and
 * attaches click handlers to the buy and sell containers and to the whole row.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class OptionChainCallViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  val tvStrike: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_call_strike)
  val tvLastPrice: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_call_last_price)
  val tvChange: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_call_change)
  val tvChangeRatio: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_call_change_ratio)
  val tvVolume: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_call_volume)
  val tvBreakEven: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_call_break_even)
  val tvBuyPrice: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_call_buy_price)
  /**
   * Shows the buy profit rate, or the placeholder when the rate is "0.00%".
   */
  val tvBuyChangeOfProfit: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_call_buy_change_of_profit)
  val tvSellPrice: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_call_sell_price)
  /**
   * Shows the sell profit rate, which is 100 minus the buy rate, or the placeholder.
   */
  val tvSellChangeOfProfit: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_call_sell_change_of_profit)
  val tvBuy: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_call_buy)
  val tvSell: TextView = itemView.findViewById(R.id.tv_list_item_option_chain_call_sell)
  /**
   * These two containers are the tap targets for buy and sell; a tap on them does not count as a
   * tap on the whole row.
   */
  val llBuy: LinearLayout = itemView.findViewById(R.id.ll_list_item_option_chain_buy)
  val llSell: LinearLayout = itemView.findViewById(R.id.ll_list_item_option_chain_sell)
  /**
   * This divider is hidden on the row flagged firstDownSharePrice.
   */
  val viDivider: View = itemView.findViewById(R.id.vi_list_item_option_chain_call_divider)
}
