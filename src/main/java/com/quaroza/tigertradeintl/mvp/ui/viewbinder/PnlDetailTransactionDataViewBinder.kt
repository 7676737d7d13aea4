/*
 * Fills one transaction row of the P&L detail list from a PortfolioPnl.PnlDetail. The row shows
 * the end time as the settlement date, the action as direction text in its own colour, and the
 * quantity and average price through NumberUtil. An empty action falls back to a placeholder
 * string in the main text colour. Otherwise getAction changes BUY and SELL to Chinese only when
 * the UI language is Chinese.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.PortfolioPnl

import me.drakeet.multitype.ItemViewBinder

class PnlDetailTransactionDataViewBinder : ItemViewBinder<PortfolioPnl.PnlDetail, PnlDetailTransactionDataViewHolder>() {

    override fun onBindViewHolder(holder: PnlDetailTransactionDataViewHolder, item: PortfolioPnl.PnlDetail) {
        // The pattern prints a short month name, a two-digit day and a four-digit year.
        holder.tvSettlementDate.text = TimeUtil.toString(item.endTime, "MMM dd, yyyy")
        // TextUtils.isEmpty is true for null and for an empty string, so both show the
        // placeholder.
        if(TextUtils.isEmpty(item.action)){
            holder.tvDirection.text = getCompatString(R.string.placehold_two)
            holder.tvDirection.setTextColor(getCompatColor(R.color.base_main_text))
        } else {
            holder.tvDirection.text = getAction(item.action)
            // The colour comes with the item and is used as it is, not looked up from resources.
            holder.tvDirection.setTextColor(item.actionColor)
        }
        // The quantity is turned into a Double before it is passed to formatInteger.
        holder.tvQty.text = NumberUtil.formatInteger(item.quantity.toDouble())
        holder.tvPrice.text = NumberUtil.formatPrice(item.avgPrice)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PnlDetailTransactionDataViewHolder = PnlDetailTransactionDataViewHolder(inflater.inflate(R.layout.list_item_pnl_detail_transaction, parent, false))

    // Chinese UI shows the direction in Chinese; other languages keep the raw value
    private fun getAction(action: String): String = if(LanguageUtil.getIsNonChinese()) action else when(action) {
        "BUY" -> "买入"
        "SELL" -> "卖出"
        else -> action
    }
}
