/*
 * Holder for the constituent footer; the binder uses only its root view, for clicks.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class StockDetailConstituentFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
