/*
 * Status, message and a list of deposit and withdrawal records, each field required.
 */
package com.quaroza.tigertradeintl.http.data.response

data class OmnibusDepositWithdrawal(
    val status: String,
    val msg: String,
    val data: List<DepositWithdrawalData>
){
    /**
     * One record, with both coded and described forms of type and status.
     */
    data class DepositWithdrawalData(
        val id: Long,
        val type: Int,
        val typeDesc: String,
        val currency: String,
        val amount: Double,
        val status: Int,
        val statusDesc: String,
        val createdAt: Long,
        val updatedAt: Long,
        val method: Int,
        val completedStatus: Boolean
    )
}
