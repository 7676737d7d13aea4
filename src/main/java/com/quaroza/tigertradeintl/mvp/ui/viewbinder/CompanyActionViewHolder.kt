/*
 * Caches the action, date and content TextViews of a company action row, found by id once so
 * CompanyActionViewBinder can set them on each bind.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class CompanyActionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tvAction: TextView = itemView.findViewById(R.id.tv_item_company_action_action)
    val tvDate: TextView = itemView.findViewById(R.id.tv_item_company_action_date)
    val tvContent: TextView = itemView.findViewById(R.id.tv_item_company_action_content)
}
