/*
 * Groups four optional holder lists into one summary.
 */
package com.quaroza.tigertradeintl.http.data.response

import base.stock.chart.tools.CollectionUtil

/** 持股汇总 */
data class OwnerSummary(
    val classifyShareHeldSummarys: List<ClassifyShareHeldSummary>?,
    val shareHolderNums: List<ShareHolderNum>?,
    val holderList: List<HolderListBean>?,
    val institutionClassifys: List<InstitutionClassify>?
) {
    /**
     * Only the classify and holder-number lists are checked, so holderList and
     * institutionClassifys never affect the result.
     */
    fun isEmpty(): Boolean =
        CollectionUtil.isEmpty(classifyShareHeldSummarys) && CollectionUtil.isEmpty(shareHolderNums)
}
