/*
 * Binds one corporate action entry to a calendar row: symbol, name and action text fill the
 * holder's three text views, and a tap passes the symbol to openContractDetailActivity.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.http.data.response.CorporateActionsCalendar
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity

import me.drakeet.multitype.ItemViewBinder

class CalendarViewBinder : ItemViewBinder<CorporateActionsCalendar.DayAction.ActionBean, CalendarViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CalendarViewHolder {
        return CalendarViewHolder(inflater.inflate(R.layout.list_item_calendar, parent, false))
    }

    override fun onBindViewHolder(holder: CalendarViewHolder, item: CorporateActionsCalendar.DayAction.ActionBean) {
        val context = holder.itemView.context
        holder.tvSymbol.text = item.symbol
        holder.tvName.text = item.name
        holder.tvType.text = item.actionText

        // The listener is replaced on every bind, so a recycled row uses its current item's symbol
        // rather than a stale one.
        holder.itemView.setOnClickListener {
            openContractDetailActivity(context, item.symbol)
        }
    }
}
