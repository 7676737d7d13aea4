/*
 * Header state for the record list; sortState picks the date label's sort arrow.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class DepositWithdrawalRecordHeaderData(
    val sortState: Int
)
