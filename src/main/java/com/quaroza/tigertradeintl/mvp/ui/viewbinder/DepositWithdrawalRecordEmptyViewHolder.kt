/*
 * Plain holder for the empty-state row; it keeps no view references.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class DepositWithdrawalRecordEmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
