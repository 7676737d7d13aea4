/*
 * Holder for the empty analysis row; it keeps no view references because nothing is bound.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class StockDetailAnalysisEmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
