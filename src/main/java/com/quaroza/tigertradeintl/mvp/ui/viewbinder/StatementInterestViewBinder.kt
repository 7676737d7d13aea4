/*
 * Draws interest rows in one of two modes, chosen by whether record is null: a total row labelled
 * with the currency, or a dated entry with a description. The views of the unused mode are set
 * GONE on every bind, because holders are recycled between both modes.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

import me.drakeet.multitype.ItemViewBinder

class StatementInterestViewBinder:ItemViewBinder<StatementInterestData,StatementInterestViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StatementInterestViewHolder {
        return StatementInterestViewHolder(inflater.inflate(R.layout.list_item_statement_interest,parent,false))
    }

    override fun onBindViewHolder(holder: StatementInterestViewHolder, item: StatementInterestData) {
        if (item.record == null){
            holder.tvDate.visibility = View.GONE
            holder.tvAmount.visibility = View.GONE
            holder.tvTotal.visibility = View.VISIBLE
            holder.tvTotalAmount.visibility = View.VISIBLE

            holder.tvTotal.text = "Total in ${item.currency}"

            // A missing interest object shows as 0.0. For example, null interest gives a zero
            // total coloured by getMarketColor(0.0).
            val amount = item.interest?.total ?: 0.0
            holder.tvTotalAmount.text = NumberUtil.formatPriceWithSign(amount, 0, 3)
            holder.tvTotalAmount.setTextColor(getMarketColor(amount))

            // Cleared so that a description left by a recycled record row does not remain.
            holder.tvDescription.text = ""
        } else{
            holder.tvDate.visibility = View.VISIBLE
            holder.tvAmount.visibility = View.VISIBLE
            holder.tvTotal.visibility = View.GONE
            holder.tvTotalAmount.visibility = View.GONE

            holder.tvDate.text = item.record.formatDate

            // The record amount is text and has to be parsed first, unlike total, which is already
            // a Double.
            val amount = NumberUtil.parseDouble(item.record.amount)
            holder.tvAmount.text = NumberUtil.formatPriceWithSign(amount, 0, 3)
            holder.tvAmount.setTextColor(getMarketColor(amount))

            holder.tvDescription.text = item.record.description

        }
    }


}
