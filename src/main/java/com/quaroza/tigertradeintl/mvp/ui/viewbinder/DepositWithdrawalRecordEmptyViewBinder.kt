/*
 * Renders the empty-state row for deposit and withdrawal records by inflating a fixed layout.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R

import me.drakeet.multitype.ItemViewBinder

class DepositWithdrawalRecordEmptyViewBinder() :
    ItemViewBinder<DepositWithdrawalRecordEmptyData, DepositWithdrawalRecordEmptyViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater, parent: ViewGroup
    ): DepositWithdrawalRecordEmptyViewHolder {
        return DepositWithdrawalRecordEmptyViewHolder(inflater.inflate(R.layout.list_item_deposit_withdrawal_record_empty, parent, false))
    }

    /**
     * Nothing varies per item, so binding does nothing and the inflated layout shows as is.
     */
    override fun onBindViewHolder(
        holder: DepositWithdrawalRecordEmptyViewHolder, item: DepositWithdrawalRecordEmptyData
    ) {
    }

}
