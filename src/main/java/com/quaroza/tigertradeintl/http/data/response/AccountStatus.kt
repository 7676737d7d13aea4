/*
 * Account status reply: two optional per-account status records, the current account, permission
 * strings and cancellation state, plus string constants the checks compare against.
 */
package com.quaroza.tigertradeintl.http.data.response

/**
 * 账户状态
 */
data class AccountStatus(
	val ib: Status?,           // 综合账户(prime)状态
	val bs: Status?,           // 证券账户(basic)状态
	val current_trade_account: String,  // 当前客户端使用的账户
	val error_code: Int?,
	val permission: MutableList<String>,  // 账户当前权限
	val location: String,    // 账户所在地区
    val sign_etf: Boolean,   // 是否签署ETF协议
	val cancellation_status: String?   // 销户状态

) {

	data class Status(
		val customer_id: String,
		val account_id: Long,
		val category: String,
		val status: String,
		val close_status: String?,     // 销户状态
		val license: String?
	) {
		/**
		 * Exact, case-sensitive match, so only FUNDED counts and OPENED yields false.
		 */
		fun isDeposit(): Boolean {
			return status == "FUNDED"
		}

		/**
		 * FUNDED also counts as open, so any account passing isDeposit passes here too.
		 */
		fun isOpenAccount(): Boolean {
			return status == "OPENED" || status == "FUNDED"
		}
	}

	/**
	 * Exact string lookup in the permission list; an empty list gives false.
	 */
	fun haveOptionTradePermission() = permission.contains(US_OPTION_TRADE)

	companion object {

		const val US_STOCK_TRADE = "usStockTrade"

		const val US_OPTION_TRADE = "usOptionTrade"

		// Possible values of cancellation_status, compared as plain strings.
		const val CANCELLATION_STATUS_APPLY = "apply" // 已申请销户
		const val CANCELLATION_STATUS_REVOKING = "revoking" // 撤销销户
	}
}
