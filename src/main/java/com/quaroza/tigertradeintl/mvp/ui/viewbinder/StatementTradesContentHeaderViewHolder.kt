/*
 * Looks up the header's one text view once per inflated row, so later binds need not search the
 * view tree again.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class StatementTradesContentHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvRP: TextView = itemView.findViewById(R.id.tv_statement_trades_content_header_rp)
}
