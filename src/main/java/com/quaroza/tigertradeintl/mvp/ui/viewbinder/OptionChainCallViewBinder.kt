/*
 * Fills an option chain call row from an OptionCall. When the entry has no data, every price field
 * shows the placeholder text. Otherwise the fields come from the response data, and the last price
 * and change fields are coloured by the market direction of changeNumber. The buy and sell profit
 * rates, the divider and the three click handlers are set in both cases. Each click passes the
 * strike and the lowercased right to the listener.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import me.drakeet.multitype.ItemViewBinder
import java.util.Locale

class OptionChainCallViewBinder(
    val listener: OnOptionChainCallViewBinderListener
) : ItemViewBinder<OptionCall, OptionChainCallViewHolder>() {

  override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OptionChainCallViewHolder {
    val view = inflater.inflate(R.layout.list_item_option_chain_call, parent, false)
    return OptionChainCallViewHolder(view)
  }

  override fun onBindViewHolder(holder: OptionChainCallViewHolder, item: OptionCall) {
    val placeHold = getCompatString(R.string.placehold_two)
    // An entry with no data still gets a row, so the layout keeps its place in the chain.
    if (item.data == null) {
      holder.apply {
        tvStrike.text = placeHold
        tvLastPrice.text = placeHold
        tvChange.text = placeHold
        tvChangeRatio.text = placeHold
        tvVolume.text = placeHold
        tvBreakEven.text = placeHold
        tvBuyPrice.text = placeHold
        tvSellPrice.text = placeHold
      }
    } else {
      holder.apply {
        // For example, a strike of "150" with a rightText of "Call" shows as "$150 Call".
        tvStrike.text = "$" + item.data.strike + ' ' + item.data.rightText
        tvLastPrice.text = item.data.latestPriceText
        tvChange.text = item.data.changeText
        tvChangeRatio.text = item.data.changeRatioText
        tvVolume.text = item.data.volumText
        tvBreakEven.text = item.data.breakEvenText
        // The buy and sell prices both show the latest price, each with a "$ " prefix.
        tvBuyPrice.text = "$ " + item.data.latestPriceText
        tvSellPrice.text = "$ " + item.data.latestPriceText
        val color = getMarketColor(item.data.changeNumber)
        tvLastPrice.setTextColor(color)
        tvChange.setTextColor(color)
        tvChangeRatio.setTextColor(color)
      }
    }
    holder.apply {
      tvBuyChangeOfProfit.text = item.getBuyProfitRate()
      tvSellChangeOfProfit.text = item.getSellProfitRate()
      // The divider is hidden on the row flagged firstDownSharePrice and shown on all other rows.
      viDivider.visibility = if (item.firstDownSharePrice) View.GONE else View.VISIBLE
      // The listeners check for data again, so taps on a placeholder row do nothing.
      llBuy.setOnClickListener {
        if (item.data != null) {
          // Locale.US keeps the lowercasing independent of the device locale, which matters for
          // locales with special case rules such as Turkish.
          listener.clickBuy(item.data.strike, item.data.right?.lowercase(Locale.US))
        }
      }
      llSell.setOnClickListener {
        if (item.data != null) {
          listener.clickSell(item.data.strike, item.data.right?.lowercase(Locale.US))
        }
      }
      itemView.setOnClickListener {
        if (item.data != null) {
          listener.clickOptionData(item.data.strike, item.data.right?.lowercase(Locale.US))
        }
      }
    }
  }

  /**
   * Receives the strike and the lowercased right for buy, sell and whole-row taps; either value
   * may be null.
   */
  interface OnOptionChainCallViewBinderListener {
    fun clickBuy(strike: String?, right: String?)
    fun clickSell(strike: String?, right: String?)
    fun clickOptionData(strike: String?, right: String?)
  }
}
