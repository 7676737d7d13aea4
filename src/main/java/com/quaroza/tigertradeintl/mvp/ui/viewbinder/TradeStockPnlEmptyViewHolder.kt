/*
 * Bare holder for the empty P&L row; it exposes no child views because nothing is bound.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class TradeStockPnlEmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
