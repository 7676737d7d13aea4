/*
 * Models a corporate-actions calendar grouped by day and turns each action into display text. Each
 * DayAction pairs a "yyyy-MM-dd" date string with its actions, and its date getters parse that
 * string again on every read. The ActionBean's type decides which nullable fields feed actionText.
 * A split uses the two factors, a dividend uses amount, currency and whether executeDate is set,
 * and an earnings action uses time. The companion's Type lets Gson build a List<DayAction>.
 */
package com.quaroza.tigertradeintl.http.data.response

import android.text.TextUtils
import base.stock.chart.tools.ResourceUtil
import com.google.gson.reflect.TypeToken
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import java.lang.reflect.Type

data class CorporateActionsCalendar(val items: List<DayAction>) {

    data class DayAction(val date: String, val corporates: List<ActionBean>?) {
        val formatDate:String
            get() {
                // Parses the stored date as "yyyy-MM-dd" and rewrites it as an abbreviated month,
                // the day and the year.
                return TimeUtil.toString(TimeUtil.fromString(date, "yyyy-MM-dd"), "MMM dd, yyyy")
            }
        val formatDateYearMonthDay: String
            get() {
                // Uses the same input and output patterns as formatDate, so both getters return
                // identical text.
                return TimeUtil.toString(TimeUtil.fromString(date, "yyyy-MM-dd"), "MMM dd, yyyy")
            }
        companion object {
            /**
             * Captures the generic List<DayAction> as a Type through an anonymous TypeToken
             * subclass, because the list's element type is erased at runtime.
             */
            val type: Type = object : TypeToken<List<DayAction>>() {}.type
            /**
             * These strings are matched against ActionBean.type in actionText, and any other type
             * gives empty text.
             */
            const val TYPE_DIVIDEND = "dividend"
            const val TYPE_SPLIT = "split"
            const val TYPE_EARNINGS_CALENDAR = "earningsCalendar"
        }

        data class ActionBean(val symbol: String, val name: String, val type: String) {
            var date: Long? = null
            var amount: Double? = null
            var currency: String? = null
            var time: String? = null
            /**
             * Within this class, forFactor and toFactor are read only by actionText for splits.
             */
            private var forFactor: Int? = null
            private var toFactor: Int? = null
            /**
             * Only emptiness is checked: a non-empty value switches the dividend text to the
             * ex-dividend wording.
             */
            private var executeDate: String? = null
            var payableDate: String? = null
            var market: String? = null
            var defaultRemindTime: Long? = null
            var dateText: String = ""
            var index = 0

            /**
             * Cuts name to its first maxLen characters and adds "...", so maxLen 3 on "Apple"
             * gives "App...". Names at or under maxLen come back unchanged.
             */
            fun getNameLimited(maxLen: Int): String {
                if (name.length > maxLen) {
                    return StringBuilder().append(name.substring(0, maxLen)).append("...").toString()
                }
                return name
            }
            val showSymbol: String
                get() {
                    val symbolRegion = Region.getRegionBySymbol(symbol)
                    // Adds ".HK" only when the region lookup returns Region.HK, and leaves the
                    // symbol as it is for every other region.
                    return if (symbolRegion === Region.HK) symbol + ".HK" else symbol
                }


            /**
             * Builds a new builder on each read, which stays empty when the fields that the type
             * needs are null.
             */
            val actionText: StringBuilder
                get() {
                    val stringBuilder = StringBuilder()
                    when (type) {
                        TYPE_SPLIT -> {
                            if (forFactor != null && toFactor != null) {
                                val splitStrRes: Int
                                // When forFactor is below toFactor the split text is used,
                                // otherwise the join text, including when they are equal. For
                                // example, 1 and 2 gives split and 2 and 1 gives join, with the
                                // factors passed in the same order.
                                if (forFactor!! < toFactor!!) {
                                    splitStrRes = R.string.discover_stock_split
                                    stringBuilder.append(String.format(ResourceUtil.getString(splitStrRes), forFactor!!, toFactor!!))
                                } else {
                                    splitStrRes = R.string.discover_stock_join
                                    stringBuilder.append(String.format(ResourceUtil.getString(splitStrRes), forFactor!!, toFactor!!))
                                }
                            }
                        }

                        TYPE_DIVIDEND -> {
                            // Both dividend texts need amount and currency to be non-null, or
                            // nothing is added.
                            if (amount != null && currency != null) {
                                if (!TextUtils.isEmpty(executeDate)) {
                                    stringBuilder.append(String.format(ResourceUtil.getString(R.string.discover_ex_dividend), amount!!, currency!!))
                                } else {
                                    stringBuilder.append(String.format(ResourceUtil.getString(R.string.discover_dividend), amount!!, currency!!))
                                }
                            }
                        }
                        TYPE_EARNINGS_CALENDAR -> {
                            if (!TextUtils.isEmpty(time)) {
                                stringBuilder.append(time)
                            }
                            // The space is added even without a time, so the earnings text then
                            // starts with a space.
                            stringBuilder.append(" ")
                            stringBuilder.append(ResourceUtil.getString(R.string.discover_release_earnings))
                        }
                    }
                    return stringBuilder
                }
        }
    }

}
