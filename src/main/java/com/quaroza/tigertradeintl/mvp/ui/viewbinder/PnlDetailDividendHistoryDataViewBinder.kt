/*
 * Binds a PortfolioDividendHistory record to one dividend-history row. It inflates the row layout
 * into a PnlDetailDividendHistoryDataViewHolder and writes the date, currency and amount. Rows get
 * no click handling.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.PortfolioDividendHistory
import me.drakeet.multitype.ItemViewBinder

class PnlDetailDividendHistoryDataViewBinder : ItemViewBinder<PortfolioDividendHistory, PnlDetailDividendHistoryDataViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): PnlDetailDividendHistoryDataViewHolder {
        val view = inflater.inflate(R.layout.list_item_pnl_detail_dividend_history, parent, false)
        return PnlDetailDividendHistoryDataViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: PnlDetailDividendHistoryDataViewHolder,
        item: PortfolioDividendHistory
    ) {
        // The timestamp is rendered with the pattern MMM dd, yyyy: abbreviated month, two-digit
        // day, then four-digit year.
        holder.tvDate.text = TimeUtil.toString(item.timestamp, "MMM dd, yyyy")
        holder.tvCurrency.text = item.currency
        holder.tvAmount.text = NumberUtil.formatNumber(item.amount, 2, 2)
    }
}
