/*
 * Holds the interest row's five text views. Date and amount serve record rows, total and total
 * amount serve the currency total, and description is shared by both.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class StatementInterestViewHolder(itemView:View):RecyclerView.ViewHolder(itemView) {
    val tvDate:TextView = itemView.findViewById(R.id.tv_item_statement_interest_date)
    val tvAmount:TextView = itemView.findViewById(R.id.tv_item_statement_interest_amount)
    /**
     * Emptied on total rows.
     */
    val tvDescription:TextView = itemView.findViewById(R.id.tv_item_statement_interest_description)
    val tvTotal:TextView = itemView.findViewById(R.id.tv_item_statement_interest_total)
    val tvTotalAmount:TextView = itemView.findViewById(R.id.tv_item_statement_interest_total_amount)
}
