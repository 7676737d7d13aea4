/*
 * Fills one option chain row from a PutCallParity, with the call side on one side, the shared
 * strike in the middle and the put side on the other. Both sides follow the same steps. A missing
 * side gets placeholder text and the neutral colour and button. A present side shows its
 * preformatted texts, and the sign of its changeNumber picks the text colour and button
 * background. Tapping either side reports that side's strike and lower-cased right to
 * OnOptionChainDetailViewBinderListener.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import java.util.Locale
import me.drakeet.multitype.ItemViewBinder

class OptionChainDetailViewBinder(val listener: OnOptionChainDetailViewBinderListener) : ItemViewBinder<PutCallParity, OptionChainDetailViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OptionChainDetailViewHolder {
        val view = inflater.inflate(R.layout.list_item_option_chain_detail, parent, false)
        return OptionChainDetailViewHolder(view)
    }

    override fun onBindViewHolder(holder: OptionChainDetailViewHolder, item: PutCallParity) {
        // The placeholder is fetched once per bind and reused for every empty field on both sides.
        val placeholder = getCompatString(R.string.placehold_two)

        val callData = item.callData
        // Every field is reset here rather than skipped, because a recycled holder would otherwise
        // keep the previous row's texts and colours.
        if (callData == null) {
            holder.tvCallBid.text = placeholder
            holder.tvCallAsk.text = placeholder
            holder.tvCallLastPrice.text = placeholder
            holder.tvCallChange.text = placeholder
            holder.tvCallChangeRatio.text = placeholder
            holder.tvCallVolume.text = placeholder
            holder.tvCallLastPrice.setTextColor(getCompatColor(R.color.markets_equal))
            holder.tvCallChange.setTextColor(getCompatColor(R.color.markets_equal))
            holder.tvCallChangeRatio.setTextColor(getCompatColor(R.color.markets_equal))
            holder.tvCall.setBackgroundResource(R.drawable.options_equal_btn)
        } else {
            holder.tvCallBid.text = callData.bidPriceText
            holder.tvCallAsk.text = callData.askPriceText
            holder.tvCallLastPrice.text = callData.latestPriceText
            holder.tvCallChange.text = callData.changeText
            holder.tvCallChangeRatio.text = callData.changeRatioText
            holder.tvCallVolume.text = callData.volumText

            // Text colour comes from getMarketColor, while the button below is picked from the
            // sign directly. For example, 0.35 gives the green button, -0.2 the red one, and
            // exactly 0.0 the neutral one.
            val color = getMarketColor(callData.changeNumber)
            holder.tvCallLastPrice.setTextColor(color)
            holder.tvCallChange.setTextColor(color)
            holder.tvCallChangeRatio.setTextColor(color)

            if (callData.changeNumber > 0.0) {
                holder.tvCall.setBackgroundResource(R.drawable.options_green_btn)
            } else if (callData.changeNumber < 0.0) {
                holder.tvCall.setBackgroundResource(R.drawable.options_red_btn)
            } else {
                holder.tvCall.setBackgroundResource(R.drawable.options_equal_btn)
            }

            // The strike is set only from a present side; when both sides exist, the put side's
            // assignment further down is the one displayed.
            holder.tvStrikePrice.text = "$" +  callData.strike
        }

        val putData = item.putData
        if (putData == null) {
            holder.tvPutBid.text = placeholder
            holder.tvPutAsk.text = placeholder
            holder.tvPutLastPrice.text = placeholder
            holder.tvPutChange.text = placeholder
            holder.tvPutChangeRatio.text = placeholder
            holder.tvPutVolume.text = placeholder
            holder.tvPutLastPrice.setTextColor(getCompatColor(R.color.markets_equal))
            holder.tvPutChange.setTextColor(getCompatColor(R.color.markets_equal))
            holder.tvPutChangeRatio.setTextColor(getCompatColor(R.color.markets_equal))
            holder.tvPut.setBackgroundResource(R.drawable.options_equal_btn)
        } else {
            holder.tvPutBid.text = putData.bidPriceText
            holder.tvPutAsk.text = putData.askPriceText
            holder.tvPutLastPrice.text = putData.latestPriceText
            holder.tvPutChange.text = putData.changeText
            holder.tvPutChangeRatio.text = putData.changeRatioText
            holder.tvPutVolume.text = putData.volumText

            val color = getMarketColor(putData.changeNumber)
            holder.tvPutLastPrice.setTextColor(color)
            holder.tvPutChange.setTextColor(color)
            holder.tvPutChangeRatio.setTextColor(color)

            if (putData.changeNumber > 0.0) {
                holder.tvPut.setBackgroundResource(R.drawable.options_green_btn)
            } else if (putData.changeNumber < 0.0) {
                holder.tvPut.setBackgroundResource(R.drawable.options_red_btn)
            } else {
                holder.tvPut.setBackgroundResource(R.drawable.options_equal_btn)
            }

            holder.tvStrikePrice.text = "$" +  putData.strike
        }

        // The divider is removed from layout for rows flagged firstDownSharePrice and shown on
        // every other row.
        holder.viDivider.visibility = if (item.firstDownSharePrice) View.GONE else View.VISIBLE

        // callData is read again at tap time, so tapping an absent side does nothing. Locale.US
        // keeps the lower-casing independent of the device locale, and a null right stays null.
        holder.llCall.setOnClickListener {
            item.callData?.let {
                listener.clickOptionData(it.strike, it.right?.lowercase(Locale.US))
            }
        }

        holder.llPut.setOnClickListener {
            item.putData?.let {
                listener.clickOptionData(it.strike, it.right?.lowercase(Locale.US))
            }
        }
    }

    /**
     * Receives the tapped contract's strike and lower-cased right, either of which can be null.
     */
    interface OnOptionChainDetailViewBinderListener {
        fun clickOptionData(strike: String?, right: String?)
    }
}
