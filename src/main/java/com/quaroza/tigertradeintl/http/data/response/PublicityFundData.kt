/*
 * Holds a fund-flow payload: a summary of inflow and outflow totals, a list of named flow entries
 * with percent, count and color, a unit string and optional dated position changes. The nested
 * types turn their string fields into numbers or display dates.
 */
package com.quaroza.tigertradeintl.http.data.response

import android.text.TextUtils
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil

data class PublicityFundData(
        val cashFlowStat: CashFlowStat,
        val cashFlowList: List<CashFlowData>,
        val unit: String,
        val positionChange: List<PositionChange>?
) {

    data class CashFlowStat(
            val inflow: Double, //资金流入
            val outflow: Double, //资金流出
            val netflow: Double, //净流入
            val bigNetflow: Double, //大单
            val medianNetflow: Double, //中单
            val smallNetflow: Double, //小单
    )

    data class CashFlowData(
            val percent: String,
            val count: String,
            val color: String,
            val name: String
    ) {
        fun getPercentNumber(): Float {
            return NumberUtil.parseDouble(percent).toFloat()
        }
    }

    data class PositionChange(
            val date: String,
            val change: String
    ) {
        /**
         * Returns 0.0 for an empty change. A leading plus sign is removed before parsing, so
         * "+1.5" and "1.5" both reach NumberUtil as "1.5".
         */
        fun getChangeNumber(): Double {
            if (TextUtils.isEmpty(change)) return 0.0
            return if (change.startsWith("+")) {
                NumberUtil.parseDouble(change.substring(1))
            } else {
                NumberUtil.parseDouble(change)
            }
        }

        /**
         * The stored date has only month and day. It is parsed and formatted in the same zone,
         * Hong Kong when isHK is true and New York otherwise, using the pattern "MMM dd".
         */
        fun getFormatDate(isHK: Boolean): String {
            val timeZone = if (isHK) "Asia/Hong_Kong" else "America/New_York"
            val dateInstance = TimeUtil.fromString(date, "MM-dd", timeZone)
            return TimeUtil.toString(dateInstance, "MMM dd", timeZone)
        }
    }
}
