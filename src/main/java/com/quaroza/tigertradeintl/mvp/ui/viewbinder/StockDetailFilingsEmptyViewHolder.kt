/*
 * A bare holder for the empty filings row; it caches no views.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class StockDetailFilingsEmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
}
