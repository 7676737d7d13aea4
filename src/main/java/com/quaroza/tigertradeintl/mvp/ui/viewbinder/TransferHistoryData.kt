/*
 * Holds the values of one transfer history row for TransferHistoryViewBinder, which reads
 * payeeInfo and cancelable only when it builds the wire withdrawal dialog.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.OmnibusWireWithdrawal

data class TransferHistoryData(
    val date: Long,
    val type: Int,
    val id: Long,
    val amount: Double,
    val status: Int,
    val method: Int,
    val isFinal: Boolean,
    val rejectReason: String = "",
    var payeeInfo: OmnibusWireWithdrawal.WireWithdrawal.PayeeInfo? = null,
    var cancelable: Boolean = true
)
