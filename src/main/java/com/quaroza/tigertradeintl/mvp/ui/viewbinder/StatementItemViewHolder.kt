/*
 * Caches the key and value text views of a statement row, found by id once at construction and
 * reused on every bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class StatementItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvKey: TextView = itemView.findViewById(R.id.tv_item_statement_key)
    val tvValue: TextView = itemView.findViewById(R.id.tv_item_statement_value)

}
