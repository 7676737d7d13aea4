/*
 * Holds the single currency text view of a sub-header row, looked up by id once at construction.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class StatementSubItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvCurrency: TextView = itemView.findViewById(R.id.tv_sub_item_statement_currency)

}
