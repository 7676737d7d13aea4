/*
 * Response model holding a status, a message and a list of wire withdrawal records, each with
 * amount, timestamps, state flags, a cancelable flag, an optional reject reason and the payee's
 * bank details in a nested PayeeInfo.
 */
package com.quaroza.tigertradeintl.http.data.response

data class OmnibusWireWithdrawal(
    val status: String,
    val msg: String,
    val data: List<WireWithdrawal>
) {

    data class WireWithdrawal(
        val id: Long,
        val amount: Double,
        val status: String,
        val statusDesc: String,
        val updatedAt: Long,
        val createdAt: Long,
        val isFinal: Boolean,
        val marscoStatusCode: Int,
        val payeeInfo: PayeeInfo,
        val cancelable: Boolean,
        val rejectReason: String?
    ) {
        data class PayeeInfo(
            val cardId: Int,
            val cardNo: String,
            val bankName: String,
            val swiftCode: String
        )
    }
}
