/*
 * Holds the four text views of one deposit or withdrawal record row. They are looked up once when
 * the holder is built, so binding code can set the date, direction, currency and amount without
 * searching the layout again.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R

class DepositWithdrawalRecordViewHolder (itemView: View) : RecyclerView.ViewHolder (itemView){

    val tvDate : TextView = itemView.findViewById(R.id.tv_item_deposit_withdrawal_record_date)

    val tvDirection  : TextView = itemView.findViewById(R.id.tv_item_deposit_withdrawal_record_direction)

    val tvCurrency : TextView = itemView.findViewById(R.id.tv_item_deposit_withdrawal_record_currency)

    val tvAmount : TextView = itemView.findViewById(R.id.tv_item_deposit_withdrawal_record_amount)
}
