/*
 * One deposit or withdrawal row with preformatted strings; dir also selects the colour.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class DepositWithdrawalRecord(
    val date: String,
    val amount: String,
    val currency: String,
    val dir: String
)
