/*
 * Plain holder for the empty row, and it keeps no view references.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class StatementEmptyViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView)
