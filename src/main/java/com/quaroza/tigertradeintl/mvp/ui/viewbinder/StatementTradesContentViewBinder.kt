/*
 * Renders a StatementTradesContentData into a StatementTradesContentViewHolder for a MultiType
 * list. onCreateViewHolder inflates the row layout. onBindViewHolder then writes price, quantity,
 * P&L, interest and fill time as text, sets the price cell's height from isOptions, and colours
 * the quantity by trade direction.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import me.drakeet.multitype.ItemViewBinder

class StatementTradesContentViewBinder :
    ItemViewBinder<StatementTradesContentData, StatementTradesContentViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): StatementTradesContentViewHolder {
        val root =
            inflater.inflate(R.layout.list_item_statement_trades_content, parent, false)
        return StatementTradesContentViewHolder(root)
    }

    override fun onBindViewHolder(
        holder: StatementTradesContentViewHolder,
        item: StatementTradesContentData
    ) {
        // Double.toString gives Kotlin's default form, so 12.5 shows as "12.5" and 100.0 as
        // "100.0".
        holder.tvPrice.text = item.price.toString()
        // Options rows get a 35dp price cell and other rows 15dp; StatementTradesSymbolViewBinder
        // makes the same choice for its symbol cell.
        if (item.isOptions){
            holder.tvPrice.height = dp2px(35f)


        }else{
            holder.tvPrice.height = dp2px(15f)
        }
        // Matches exact uppercase strings: for qty 10, "BUY" shows a green "10" and "SELL" shows a
        // red "-10".
        when(item.dir){
            "BUY" -> {
                holder.tvQty.setTextColor(getCompatColor(R.color.base_markets_green))
                holder.tvQty.text = item.qty.toString()
            }
            "SELL" -> {
                holder.tvQty.setTextColor(getCompatColor(R.color.base_markets_red))
                holder.tvQty.text =  "-"+item.qty.toString()
            }
        }
        holder.tvPnl.text = item.pnl.toString()
        holder.tvInterest.text = item.interest.toString()
        holder.tvFilledtime.text = item.filledTime

    }

}
