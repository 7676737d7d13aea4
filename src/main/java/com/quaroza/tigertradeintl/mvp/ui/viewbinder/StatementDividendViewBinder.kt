/*
 * Builds dividend rows and fills each one with its date, its symbol and a signed amount coloured
 * through getMarketColor.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

import me.drakeet.multitype.ItemViewBinder

class StatementDividendViewBinder:ItemViewBinder<StatementDividendData,StatementDividendViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StatementDividendViewHolder {
        return StatementDividendViewHolder(inflater.inflate(R.layout.list_item_statement_dividend,parent,false))
    }

    override fun onBindViewHolder(holder: StatementDividendViewHolder, item: StatementDividendData) {
        holder.tvDate.text = item.dividend.formatDate
        holder.tvSymbol.text = item.dividend.symbol

        // The amount arrives as text, so NumberUtil.parseDouble turns it into a Double first. The
        // same number then drives both the formatted text and the colour.
        val amount = NumberUtil.parseDouble(item.dividend.amount)
        // formatPriceWithSign gets 0 and 3 here, the same arguments the interest rows pass.
        holder.tvAmount.text = NumberUtil.formatPriceWithSign(amount, 0, 3)
        holder.tvAmount.setTextColor(getMarketColor(amount))
    }

}
