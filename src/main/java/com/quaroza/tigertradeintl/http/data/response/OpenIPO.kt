/*
 * Holds one IPO offering's details as a single value object, with the STATUS_ and TYPE_ string
 * constants kept in its companion. Required fields are non-null vals. Optional ones are nullable
 * vars defaulting to null, so a caller can omit them at construction and set them afterwards.
 */
package com.quaroza.tigertradeintl.http.data.response

/**
 * Equality, hashCode and copy cover every constructor property, mutable vars included, so changing
 * a var alters the hash of an instance already stored in a hash-based collection.
 */
data class OpenIPO(
    val id: Long,
    val type: String, // IPO类型: PLACING:散股配售 COMMON:新股普发
    val ipoName: String,
    val symbol: String,
    val companyName: String,
    val market: String,
    val currency: String,
    val status: String,
    val minQty: Int,
    var underwriter: String? = null, // 保荐人
    var lotSize: Int? = null,
    var expectedOfferingSize: Long? = null, // 计划募资
    var openingDate: Long? = null, // 申购开始时间
    var closingDate: Long? = null, // 申购结束时间
    var allotmentDate: Long? = null, // 中签公布时间
    var listDate: Long? = null, // 上市时间
    var latestPrice: Double? = null, // 最新价格
    val marginable: Boolean,
    var marginRate: Double? = null, // 保证金比例
    var minPrice: Double? = null, // 起始价
    var maxPrice: Double? = null, // 结束价
    var allocationPrice: Double? = null, // 配售价格
    var prospectusUrl: String? = null,
    val subscribed: Boolean,
    val subscriptionId: String,
    val signed: Boolean,
    var finra5130: Int? = null,
    var finra5131: Int? = null,
    var winningRate: Double? = null,
    var interestRate: Double? = null,
    val isSupportFreeInterest: Boolean,
    var maxFreeInterestAmount: Double? = null,
    var freeInterestSteps: String? = null,
    var subscribedRatio: Int? = null,
    var forecastRatio: Int? = null,
    var booking: Boolean? = null,
    var financingNotifyEnabled: Boolean? = null,
    var financingNotifySubscribed: Boolean? = null,
    var raiseMoney: Double? = null,
    var totalMargin: Double? = null,
    var quoteInfoUpdatedAt: Long? = null,
    var prospectusUpdatedAt: Long? = null,
    var recommend: Boolean? = null,
    var executingBrokerClosingDate: Long? = null,
    var isHint: Boolean? = null,
    var hintInfo: String? = null,
    var hintInfoUrl: String? = null,
    var forecastMarketValue: Double? = null
) {
    // The status field is a plain String, so these values are not enforced. It can hold any text,
    // and comparisons must match case exactly.
    companion object {
        const val STATUS_PENDING = "PENDING"
        const val STATUS_PREPARE = "PREPARE"
        const val STATUS_OPEN = "OPEN"
        const val STATUS_LOCKED = "LOCKED"
        const val STATUS_CLOSED = "CLOSED"
        const val STATUS_ALLOCATED = "ALLOCATED"
        const val STATUS_LIST = "LIST"
        const val STATUS_CANCELED = "CANCELED"

        /**
         * These match the values noted on the type field: PLACING for share placing, COMMON for a
         * general new-share offering.
         */
        const val TYPE_PLACING = "PLACING"
        const val TYPE_COMMON = "COMMON"
    }
}
