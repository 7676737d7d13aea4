/*
 * Wraps one StatementData.TransferCash entry from the statement for its list row.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.StatementData

data class StatementInternalTransferData(val internalTransfer:StatementData.TransferCash)
