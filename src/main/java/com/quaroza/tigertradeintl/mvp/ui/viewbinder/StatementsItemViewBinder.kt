/*
 * Binds a statements row in a MultiType list: the row layout is inflated into a
 * StatementsItemViewHolder, then each bind sets the title and a click handler.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.widget.dialog.StatementsLoadingDialog
import me.drakeet.multitype.ItemViewBinder

class StatementsItemViewBinder :
    ItemViewBinder<StatementsItemData, StatementsItemViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): StatementsItemViewHolder {
        val itemView =
            inflater.inflate(R.layout.list_item_statements, parent, false)
        return StatementsItemViewHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: StatementsItemViewHolder,
        item: StatementsItemData
    ) {
        val context = holder.itemView.context
        holder.titleTv.text = item.title
        // Each rebind replaces the listener, so a recycled row opens the loading dialog for the
        // item bound last.
        holder.fl.setOnClickListener {
            StatementsLoadingDialog.showStatementsLoading(context,item.id,item.title)
        }
    }
}
