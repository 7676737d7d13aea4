/*
 * Plain holder for the empty row; it exposes no child views.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class StatementsEmptyViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

}
