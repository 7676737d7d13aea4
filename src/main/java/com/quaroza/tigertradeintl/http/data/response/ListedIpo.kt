/*
 * Describes one listed IPO with every field nullable; latestPrice, allocationPrice and firstDayChg
 * are var, so they can be reassigned after construction while the other fields stay fixed.
 */
package com.quaroza.tigertradeintl.http.data.response

data class ListedIpo(
    val id : Long?,
    val ipoName : String?,
    val symbol : String?,
    val companyName : String?,
    val market : String?,
    val listDate : Long?,
    var latestPrice : Double?,
    var allocationPrice : Double?,
    val prospectusUrl : String?,
    val winningRate : Double?,
    val earnings : Double?,
    val firstDayEarnings : Double?,
    val firstDayMaxEarnings : Double?,
    var firstDayChg : Double?,
    val firstDayMaxChg : Double?
)
