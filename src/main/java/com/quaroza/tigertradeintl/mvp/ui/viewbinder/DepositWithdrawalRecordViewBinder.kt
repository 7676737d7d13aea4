/*
 * Fills one deposit or withdrawal row from its record and colours the direction text. getDirColor
 * compares dir with the localized deposit string, so the colour follows the displayed wording.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString

import me.drakeet.multitype.ItemViewBinder

class DepositWithdrawalRecordViewBinder :
    ItemViewBinder<DepositWithdrawalRecord, DepositWithdrawalRecordViewHolder>() {

    override fun onCreateViewHolder(
        inflater: LayoutInflater, parent: ViewGroup
    ): DepositWithdrawalRecordViewHolder {
        return DepositWithdrawalRecordViewHolder(inflater.inflate(R.layout.list_item_deposit_withdrawal_record, parent, false))
    }

    override fun onBindViewHolder(
        holder: DepositWithdrawalRecordViewHolder, item: DepositWithdrawalRecord
    ) {
        holder.tvDate.text = item.date
        holder.tvDirection.text = item.dir
        holder.tvDirection.setTextColor(getDirColor(item.dir))
        holder.tvCurrency.text = item.currency
        holder.tvAmount.text = item.amount
    }

    private fun getDirColor(dir: String): Int {
        // Only an exact match with the deposit text gets the deposit colour; any other dir, even
        // one differing only in case or spacing, gets the withdrawal colour.
        return if (dir == getCompatString(R.string.trade_deposit)) {
            getCompatColor(R.color.me_deposit)
        } else {
            getCompatColor(R.color.me_withdrawal)
        }
    }

}
