/*
 * Holds one agreement-statement row and finds its text view once, at creation, so that binds can
 * reuse it.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class AgreementStatementViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tv: TextView = itemView.findViewById(R.id.tv_item_agreement_statement)
}
