/*
 * Binds one ETFChgSharesHold record to a three-column row: the record's formatted date, its
 * symbol, and its change in shares held, written as text with a unit. The row sets no click
 * handling. Every bind sets all three columns, so a recycled row shows only the current record and
 * nothing from the one it displayed before.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.ETFConstituentChgResponse
import me.drakeet.multitype.ItemViewBinder

class StockDetailETFConstituentChangeViewBinder : ItemViewBinder<ETFConstituentChgResponse.ETFChgSharesHold, StockDetailETFConstituentChangeViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): StockDetailETFConstituentChangeViewHolder {
        val itemView = inflater.inflate(R.layout.list_item_etf_constituent_change, parent, false)
        return StockDetailETFConstituentChangeViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: StockDetailETFConstituentChangeViewHolder, item: ETFConstituentChgResponse.ETFChgSharesHold) {
        holder.tv1.text = item.formatDate()
        holder.tv2.text = item.symbol
        // third flag keeps its default, the last one is set
        holder.tv3.text = NumberUtil.doubleToStringWithUnit(item.changeSharesHold, false, isDecimalTwoDigital = true)
    }

}
