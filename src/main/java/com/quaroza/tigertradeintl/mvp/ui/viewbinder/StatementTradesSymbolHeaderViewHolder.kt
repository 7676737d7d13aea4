/*
 * Wraps the inflated symbol header view and exposes no child views.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class StatementTradesSymbolHeaderViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
}
