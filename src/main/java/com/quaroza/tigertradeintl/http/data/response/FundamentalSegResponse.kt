/*
 * Models segment data grouped by business and by region, either of which may be absent; each group
 * lists segment labels and dated incomes made of per-segment amount, percent and label.
 */
package com.quaroza.tigertradeintl.http.data.response

data class FundamentalSegResponse(
    val business: FundamentalSegItem?,
    val region: FundamentalSegItem?
){
    /**
     * True only if both groups are null; a group with empty lists still counts as present.
     */
    fun isEmpty(): Boolean {
        return business == null && region == null
    }
    data class FundamentalSegItem(
        val currency:String?,
        val incomes: List<IncomesItem>,
        val segments: List<SegmentsItem>
    )
    data class SegmentsItem(
        val value: String
    )
    data class IncomesItem(
        val date: Long,
        val segmentValues: List<SegmentValuesItem>
    )
    data class SegmentValuesItem(
        val doubleValue: Double,
        val percent: Double,
        val value: String
    )
}
