package com.quaroza.tigertradeintl.http.data.response

import android.text.TextUtils
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil

//公司行为
data class CorporateActions(
    val market: String,
    val symbol: String,
    val dividend: Dividend?,
    val earningsCalendar: EarningsCalendar?,
    var split: Split?
) {

    //拆股行为
    data class Split(
        val forFactor: Double,       //拆股前
        val toFactor: Double,      //拆股后
        val executeDate: String   //除权日
    ) {

        //除权日起 72 小时内显示
        fun isDuringShow(): Boolean {
            // 259200000 ms is 3 × 24 × 3600 × 1000, so the tips stay visible until 72 hours after
            // the parsed executeDate.
            return System.currentTimeMillis() <
                    TimeUtil.fromString(executeDate, "yyyy-MM-dd") + 259200000L
        }

        fun getAlarmTime(): Long {    //提醒时间
            return TimeUtil.fromString(executeDate, "yyyy-MM-dd")
        }

        private fun getForFactorText() =
            NumberUtil.formatNumber(forFactor, 0, 6, false)

        private fun getToFactorText() =
            NumberUtil.formatNumber(toFactor, 0, 6, false)


        fun getSplitTips(symbol: String): String {
            // Split text is used only when forFactor is below toFactor (e.g. 1 to 2). Equal
            // factors fall through to the consolidate text too.
            return if (forFactor < toFactor) String.format(
                getCompatString(R.string.detail_us_stock_split),    //拆股提示
                getForFactorText(), getToFactorText(), executeDate, symbol
            )
            else
                String.format(
                    getCompatString(R.string.detail_us_stock_consolidate),    //合股提示
                    getForFactorText(), getToFactorText(), executeDate, symbol
                )
        }
    }


    //财报日历
    data class EarningsCalendar(
        val time: String,   //盘中 盘后时间
        val expectedEps: Double, //美股  (期望)每股盈余
        val reportDate: String,    //财报日
        val defaultRemindTime: Long  //默认提醒时间
    ) {
        fun getFinanceReportDate(): String {
            return reportDate
        }

        fun getOutsideRthString(): String {
            return if (TextUtils.isEmpty(time)) "" else time
        }

    }

    data class Dividend(
        val amount: Double,
        val payableDate: String,
        val executeDate: String,
        val market: String,
        val symbol: String,
        val currency: String
    ) {
        /**
         * Gives the same value as getExecuteDateLong, since both parse executeDate with the same
         * "yyyy-MM-dd" pattern.
         */
        fun getRemindTime(): Long {
            return TimeUtil.fromString(executeDate, "yyyy-MM-dd")
        }
        val executeDateLong: Long get() = TimeUtil.fromString(executeDate, "yyyy-MM-dd")
    }

}
