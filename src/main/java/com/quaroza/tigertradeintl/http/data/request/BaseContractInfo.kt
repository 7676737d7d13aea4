/*
 * Holds a contract's margin, fee and shortable figures and turns them into display strings. Each
 * text property is recomputed on every read: a set figure is formatted through NumberUtil,
 * otherwise the placeholder string is returned. isMarginAble reads that text rather than the raw
 * margin.
 */
package com.quaroza.tigertradeintl.http.data.request

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

/**
 * 基础层合约介绍信息
 */
open class BaseContractInfo(
    val ret: Int = 0,
    val quantityUnit: Int = 1,
    val shortable: Long = 0,
    val minTick: Double = 0.01,//最小跳动点
    val rebateRate: Double = 0.0, //回扣比例
    val feeRate: Double = 0.0,
    val shortMargin: Double = 0.0,
    val longInitialMargin: Double = 0.0,
    val longMaintenanceMargin: Double = 0.0,
    val contractStatus: Boolean = true
) {
    /**
     * 最大杠杆借贷时需要的保证金比率
     */
    val longInitialMarginPercentText: String
        get() = if (longInitialMargin != 0.0)
            NumberUtil.doubleToIntPercentText(longInitialMargin)
        else getCompatString(R.string.placehold_two)

    /**
     * 最大杠杆借贷时的长期维持的保证金比率
     */
    val longMaintenanceMarginPercentText: String
        get() = if (longMaintenanceMargin != 0.0)
            NumberUtil.doubleToIntPercentText(longMaintenanceMargin)
        else getCompatString(R.string.placehold_two)

    /**
     * 可供做空的证券的保证金比率
     */
    val shortMarginPercentText: String
        get() = if (shortMargin > 0)
            NumberUtil.doubleToIntPercentText(shortMargin)
        else getCompatString(R.string.placehold_two)

    /**
     * Rates above 1 are formatted with 2,2 and positive rates up to 1 with 4,4; "%" is appended to
     * the formatted number, and zero or negative rates show the placeholder.
     */
    val feeRatePercentText: String
        get() = if (feeRate > 1) NumberUtil.formatNumber(feeRate, 2, 2, false) + "%"
        else if (feeRate > 0) NumberUtil.formatNumber(feeRate, 4, 4, false) + "%"
        else getCompatString(R.string.placehold_two)

    val shortableText: String get() {
        return if (shortable > 0) NumberUtil.doubleToStringWithUnit(shortable.toDouble(), true) else getCompatString(
            R.string.placehold_two
        )
    }

    fun isShortableInIB(): Boolean {
        // This uses the same > 0 test as shortableText, so the flag and the text always agree.
        return shortable > 0
    }

    fun isMarginAble(): Boolean {
        // True exactly when longInitialMargin is nonzero, negative included, since only then does
        // the text avoid the placeholder.
        return longInitialMarginPercentText != getCompatString(R.string.placehold_two)
    }
}
