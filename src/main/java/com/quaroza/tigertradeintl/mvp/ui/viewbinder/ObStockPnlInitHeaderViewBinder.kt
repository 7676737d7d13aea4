/*
 * Binds an ObStockPnlInit into a header. It inflates the same layout as the detail binder but
 * fills only the symbol text and the title click. Every other view in that layout keeps whatever
 * the layout itself defines.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import me.drakeet.multitype.ItemViewBinder

class ObStockPnlInitHeaderViewBinder : ItemViewBinder<ObStockPnlInit, ObStockPnlInitHeaderViewHolder>() {
    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ObStockPnlInitHeaderViewHolder {
        val root = inflater.inflate(R.layout.list_header_ob_pnl_detail, parent, false)
        return ObStockPnlInitHeaderViewHolder(root)
    }

    override fun onBindViewHolder(holder: ObStockPnlInitHeaderViewHolder, item: ObStockPnlInit) {
        val root = holder.itemView
        val context = root.context

        // Shows item.symbol here, whereas the detail binder shows item.name in the same view.
        holder.tvSymbol.text = item.symbol
        holder.llTitle.setOnClickListener {
            openContractDetailActivity(context, item.symbol)
        }
    }
}
