/*
 * Holds the footer's end frame, found once when created, whose visibility the footer binder sets
 * from hasMore.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R

class StockDetailFooterViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    val flEnd: FrameLayout = itemView.findViewById(R.id.fl_footer_stock_detail_end)

}
