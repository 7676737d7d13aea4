/*
 * In-transit fund totals, split into deposit and withdrawal amounts and numbers, plus an instant
 * funding amount.
 */
package com.quaroza.tigertradeintl.http.data.response

data class FundsIntransitAmount(
        val totalAmount: Double,
        val totalNumber: Double,
        val depositAmount: Double,
        val depositNumber: Double,
        val withdrawAmount: Double,
        val withdrawNumber: Double,
        val instantFundingAmount: Double)
