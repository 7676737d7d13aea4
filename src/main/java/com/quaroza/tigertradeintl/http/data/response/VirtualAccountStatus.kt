/*
 * Holds a status string, default and current account Long values, and the account list.
 */
package com.quaroza.tigertradeintl.http.data.response

data class VirtualAccountStatus(
        val status: String,
        val default_account: Long,
        val current_account: Long,
        val accounts: List<VirtualUserAccount>
)
