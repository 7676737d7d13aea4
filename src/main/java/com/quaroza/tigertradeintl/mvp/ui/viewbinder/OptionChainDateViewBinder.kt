/*
 * Binds each OptionChainDate into an expiry row of a multitype list. The row shows the formatted
 * expiry, plus a marker that is visible only when the item's isChoose is set. A tap hands the raw
 * expiry value back through OnOptionChainDateListener. The binder only reads isChoose and never
 * changes it, so the marker moves only when items are rebound with new selection flags.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import java.util.Calendar
import me.drakeet.multitype.ItemViewBinder

class OptionChainDateViewBinder(private val listener: OnOptionChainDateListener) : ItemViewBinder<OptionChainDate, OptionChainDateViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): OptionChainDateViewHolder {
        val view = inflater.inflate(R.layout.list_item_option_chain, parent, false)
        return OptionChainDateViewHolder(view)
    }

    override fun onBindViewHolder(holder: OptionChainDateViewHolder, item: OptionChainDate) {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        // The year test is a substring check of the formatted text against the device's current
        // calendar year, and the short form comes from a different TimeUtil class.
        val expiry = TimeUtil.toString(item.expiry, "MMM dd, yyyy")
        // Dates in the current year are shown without the year
        holder.tvDate.text = if (expiry.contains(year.toString())) base.stock.chart.tools.TimeUtil.toMonthAndDayEst(item.expiry) else expiry
        holder.viDate.visibility = if (item.isChoose) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener { listener.updateCurrentExpiry(item.expiry) }
    }

    interface OnOptionChainDateListener {
        fun updateCurrentExpiry(expiry: Long)
    }
}
