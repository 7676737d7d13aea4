/*
 * Plain holder for the header row; it keeps no view references.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class MostActiveHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
