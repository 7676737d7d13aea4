/*
 * Plain holder for the static header row; no child views are looked up.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class CompanyActionHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
