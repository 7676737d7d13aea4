/*
 * Wraps one share-transfer entry as a position-transfer list item.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.StatementData

data class StatementPositionTransferData(
    val positionTransfer: StatementData.TransferShare
)
