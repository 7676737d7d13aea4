/*
 * Wraps the inflated empty-holdings layout; it needs no view lookups.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ItemAssetHoldingEmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
