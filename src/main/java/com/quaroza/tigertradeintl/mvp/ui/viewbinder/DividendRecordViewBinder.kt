/*
 * Fills one dividend row from a PortfolioDividendHistory and opens the contract detail screen for
 * its symbol when the row is tapped.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.PortfolioDividendHistory
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import me.drakeet.multitype.ItemViewBinder

class DividendRecordViewBinder:
        ItemViewBinder<PortfolioDividendHistory, DividendRecordViewHolder>(){
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DividendRecordViewHolder {
        val view = inflater.inflate(R.layout.list_item_dividend_record,parent,false)
        return DividendRecordViewHolder(view)
    }

    override fun onBindViewHolder(holder: DividendRecordViewHolder, item: PortfolioDividendHistory) {
        // The context is read from the row's view and captured by the click handler below.
        val context = holder.itemView.context
        holder.run {
            tvSymbol.text = item.symbol
            tvName.text = item.name
            // The pattern gives the abbreviated month, a two-digit day and a four-digit year.
            tvDate.text = TimeUtil.toString(item.timestamp,"MMM dd, yyyy")
            tvCurrency.text = item.currency
            tvAmount.text = NumberUtil.formatNumber(item.amount,2,2)
        }

        // The handler is replaced on every bind, so a reused row opens the symbol of the item it
        // now shows, not an earlier one.
        holder.itemView.setOnClickListener {
            openContractDetailActivity(context,item.symbol)
        }

    }


}
