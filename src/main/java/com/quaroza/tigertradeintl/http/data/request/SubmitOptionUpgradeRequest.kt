/*
 * Collects the answers for an option upgrade submission, tied to a Long customer_id.
 */
package com.quaroza.tigertradeintl.http.data.request

/**
 * The nullable fields may be left as null, but customer_id, the four opt_ fields and agreement_ids
 * are required.
 */
data class SubmitOptionUpgradeRequest(
    val customer_id: Long,
    val invest_target: String?,
    val net_assets: String?,
    val net_year_income: String?,
    val opt_trade_year: String,
    val opt_trade_per_year: String,
    val opt_kl: String,
    val opt_perm: String,
    val agreement_ids: String,
    val family_member: String?,
    val marital_status: String?,
    val license: String?,
    val clearing: String?
)
