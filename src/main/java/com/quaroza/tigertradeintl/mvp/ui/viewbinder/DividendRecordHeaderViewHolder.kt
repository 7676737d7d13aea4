/*
 * Caches the header's date label, which both shows the sort icon and receives sort taps.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class DividendRecordHeaderViewHolder(item: View): RecyclerView.ViewHolder(item) {
    val tvDate: TextView = item.findViewById(R.id.tv_header_dividend_record_date)
}
