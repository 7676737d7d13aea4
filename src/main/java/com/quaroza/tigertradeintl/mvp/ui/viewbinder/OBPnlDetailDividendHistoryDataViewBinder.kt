/*
 * Renders each OmnibusDividends record as one dividend-history row. onCreateViewHolder inflates
 * the row layout into its holder, and onBindViewHolder copies the record's date, currency and
 * amount into it as text.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.OmnibusDividends
import me.drakeet.multitype.ItemViewBinder

class OBPnlDetailDividendHistoryDataViewBinder : ItemViewBinder<OmnibusDividends, OBPnlDetailDividendHistoryDataViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OBPnlDetailDividendHistoryDataViewHolder {
        val view = inflater.inflate(R.layout.list_item_pnl_detail_dividend_history, parent, false)
        return OBPnlDetailDividendHistoryDataViewHolder(view)
    }

    override fun onBindViewHolder(holder: OBPnlDetailDividendHistoryDataViewHolder, item: OmnibusDividends) {
        // execAt is formatted as a three-letter month, a two-digit day, a comma and a four-digit
        // year.
        holder.tvDate.text = TimeUtil.toString(item.execAt, "MMM dd, yyyy")
        holder.tvCurrency.text = item.currency
        // The amount is formatted on its own and is not converted into the displayed currency.
        holder.tvAmount.text = NumberUtil.formatNumber(item.amount, 2, 2)
    }
}
