/*
 * Marker type with no data; an instance in the list selects the empty-state row.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

class DepositWithdrawalRecordEmptyData
