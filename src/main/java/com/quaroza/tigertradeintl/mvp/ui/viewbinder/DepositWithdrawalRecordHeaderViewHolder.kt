/*
 * Holds the header's date label, the only view the header binder changes or listens on.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class DepositWithdrawalRecordHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val tvDate: TextView = itemView.findViewById(R.id.tv_header_deposit_withdrawal_record_date)

}
