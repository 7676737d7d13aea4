/*
 * One holder entry: name, held amount, percentages and change, with a period end timestamp.
 */
package com.quaroza.tigertradeintl.http.data.response

data class HolderListBean(
    val ownerId: Long,
    val name: String,
    val held: String,
    val heldPercent: String,
    val heldPercentNumber: Double,
    val heldChanged: String,
    val periodEndDate: Long
)
