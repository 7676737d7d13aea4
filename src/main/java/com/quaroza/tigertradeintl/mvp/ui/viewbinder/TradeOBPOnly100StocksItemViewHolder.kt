/*
 * A plain view holder that keeps only the inflated row view and looks up no children.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class TradeOBPOnly100StocksItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
