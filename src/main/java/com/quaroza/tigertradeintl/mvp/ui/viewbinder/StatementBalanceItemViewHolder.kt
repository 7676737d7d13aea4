/*
 * Caches the balance row's three text views once, when the holder is built, so each bind skips
 * findViewById.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class StatementBalanceItemViewHolder(itemView:View ):RecyclerView.ViewHolder(itemView) {
    val tvKey:TextView = itemView.findViewById(R.id.tv_item_statement_key)
    /**
     * Middle column, hidden for single-amount rows.
     */
    val tvFirstValue:TextView = itemView.findViewById(R.id.tv_item_statement_mid_value)
    val tvSecondValue:TextView = itemView.findViewById(R.id.tv_item_statement_value)
}
