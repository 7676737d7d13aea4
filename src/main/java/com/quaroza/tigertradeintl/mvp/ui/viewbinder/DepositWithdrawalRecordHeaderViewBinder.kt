/*
 * Binds the record list header: the date label shows a sort arrow chosen by sortState. Tapping the
 * label tells the listener which list's sort was asked for, decided by the binder's fixed type.
 * The binder never changes sortState itself, so the host must supply a new header item for the
 * arrow to change.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable

import me.drakeet.multitype.ItemViewBinder

class DepositWithdrawalRecordHeaderViewBinder(
    val listener: OnDepositWithdrawalRecordHeaderViewBinderListener,
    val type: Int
) : ItemViewBinder<DepositWithdrawalRecordHeaderData, DepositWithdrawalRecordHeaderViewHolder>() {

    interface OnDepositWithdrawalRecordHeaderViewBinderListener {
        fun clickProcessingSort()
        fun clickCompletedSort()
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater, parent: ViewGroup
    ): DepositWithdrawalRecordHeaderViewHolder {
        return DepositWithdrawalRecordHeaderViewHolder(inflater.inflate(R.layout.list_header_deposit_withdrawal_record, parent, false))
    }

    override fun onBindViewHolder(
        holder: DepositWithdrawalRecordHeaderViewHolder, item: DepositWithdrawalRecordHeaderData
    ) {
        // sortState 1: ascending, 2: descending
        when (item.sortState) {
            // Any sortState other than 1 or 2 sets no drawable, so a recycled view keeps its
            // earlier arrow.
            1 -> {
                holder.tvDate.setTextViewDrawable(
                    R.mipmap.ic_sort_up,
                    2
                )
            }
            2 -> {
                holder.tvDate.setTextViewDrawable(
                    R.mipmap.ic_sort_down,
                    2
                )
            }
        }
        // type 0: processing records, 1: completed records
        holder.tvDate.setOnClickListener {
            // type is fixed at construction, so every header from one binder reports the same
            // sort; any other value makes the tap do nothing.
            when (type) {
                0 -> {
                    listener.clickProcessingSort()
                }
                1 -> {
                    listener.clickCompletedSort()
                }
            }
        }
    }

}
