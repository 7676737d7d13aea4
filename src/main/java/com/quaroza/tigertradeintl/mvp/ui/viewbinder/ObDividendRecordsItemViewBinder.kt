/*
 * Binds OmnibusDividends records to list rows. onCreateViewHolder inflates the row layout once per
 * holder, and onBindViewHolder runs for each item shown, writing its date and amount into that
 * holder's cached views.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.OmnibusDividends

import me.drakeet.multitype.ItemViewBinder

class ObDividendRecordsItemViewBinder :
    ItemViewBinder<OmnibusDividends, ObDividendRecordsItemViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ObDividendRecordsItemViewHolder {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself, while parent
        // still supplies the layout params.
        val view = inflater.inflate(R.layout.list_item_ob_dividend_records, parent, false)
        return ObDividendRecordsItemViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ObDividendRecordsItemViewHolder,
        item: OmnibusDividends
    ) {
        holder.tvDate.text = TimeUtil.toString(item.execAt, "MM/dd/yyyy")
        holder.tvAmount.text =
            NumberUtil.addRegion(NumberUtil.doubleToStringWithUnit(item.amount, false, true), false)
    }
}
