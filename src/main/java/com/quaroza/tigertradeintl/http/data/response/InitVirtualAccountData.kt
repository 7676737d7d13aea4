/*
 * Carries a virtual account's id, name, description and trade permissions, plus nullable error
 * fields.
 */
package com.quaroza.tigertradeintl.http.data.response

data class InitVirtualAccountData(
	val description: String,
	val name: String,
	val account_id: Long,
	val trade_permission: List<String>,
	val error: String?,
	val error_code: Int?,
	val error_message: String?,
	val error_description: String?
)
