/*
 * Shows an empty-record placeholder in a MultiType list: the binder inflates the empty deposit and
 * withdrawal layout for a TransferHistoryEmptyData item and wraps it in a plain holder.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quaroza.tigertradeintl.R
import me.drakeet.multitype.ItemViewBinder

class TransferHistoryEmptyViewBinder :
    ItemViewBinder<TransferHistoryEmptyData, TransferHistoryEmptyViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TransferHistoryEmptyViewHolder {
        val view = inflater.inflate(R.layout.list_item_deposit_withdrawal_record_empty, parent, false)
        return TransferHistoryEmptyViewHolder(view)
    }

    /**
     * Nothing to bind, since the item carries no data.
     */
    override fun onBindViewHolder(holder: TransferHistoryEmptyViewHolder, item: TransferHistoryEmptyData) {
    }
}
