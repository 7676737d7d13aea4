/*
 * Inflates the transfer-history header layout and writes the item String into its type label; the
 * binder holds no state, so the label shows exactly the string the list supplies.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

/**
 * A type header of the transfer history, also shown as its sticky header.
 */
class TransferHistoryHeaderViewBinder : ItemViewBinder<String, TransferHistoryHeaderViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TransferHistoryHeaderViewHolder {
        return TransferHistoryHeaderViewHolder(inflater.inflate(R.layout.list_header_transfer_history, parent, false))
    }

    override fun onBindViewHolder(holder: TransferHistoryHeaderViewHolder, item: String) {
        holder.tvType.text = item
    }
}
