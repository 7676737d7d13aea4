/*
 * Models one corporate event or stock tip for a symbol and turns its raw fields into display text.
 * The type string drives every derived value: getTypeLevel maps it to a number, typeText and
 * getActionEvent pick a localized label, and actionContent fills a format string with the fields
 * that matter for that type. The date string feeds dateLong, getFormatDate and getId. Listeners,
 * leftText and leftImg are mutable extras set after construction.
 */
package com.quaroza.tigertradeintl.http.data.response

import android.text.TextUtils
import android.view.View

import base.stock.chart.tools.ResourceUtil

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil

/**
 * type defaults to TYPE_NULL, which yields level 0 and empty text from every label getter; numeric
 * fields default to 0.0.
 */
data class CompanyAction(
        val name: String,

        val market: String?,
        //股票
        val symbol: String,
        val newSymbol: String,
        val type: String = TYPE_NULL,
        //公司行动时间
        val date: String,

        val currency: String,
        //公司行动详情
        val reason: String,
        val time: String?,
        val amount: Double = 0.0,//dividend 分红金额

        val expectedEps: Double = 0.0,
        val actualEps: Double = 0.0,

        val forFactor: Double = 0.0,
        val toFactor: Double = 0.0,

        val firstDealDate: String = "",
        val lastDealDate: String = ""
) {
    /**
     * Every when below compares type to these values exactly and case-sensitively, so a value such
     * as "Split" falls through to the else branch.
     */
    companion object {
        const val TYPE_SHORTABLE = "TYPE_SHORTABLE"
        const val TYPE_NOT_SHORTABLE = "TYPE_NOT_SHORTABLE"
        const val TYPE_MARGINABLE = "TYPE_MARGINABLE"
        const val TYPE_NOT_MARGINABLE = "TYPE_NOT_MARGINABLE"
        const val TYPE_EARNING = "earning"
        const val TYPE_DELISTING = "delisting"
        const val TYPE_SPLIT = "split"
        const val TYPE_REVERSE_SPLIT = "reverse_split"
        const val TYPE_DIVIDEND = "dividend"
        const val TYPE_NULL = "NULL"
        const val TYPE_SYMBOL_CHANGE = "symbolChange"
        const val TYPE_HK_TIP = "TYPE_HK_TIP"
        const val TYPE_US_IPO = "US_IPO"
        const val TYPE_COMPANY_ACTION = "COMPANY_ACTION"
        const val TYPE_OPTION_SPLIT = "OPTION_SPLIT"
        const val TYPE_OPTION_DIVIDEND = "OPTION_DIVIDEND"
        const val TYPE_PUSH = "PUSH"

        //权利配股
        const val TYPE_RIGHTS_DEAL = "RIGHTS_DEAL"

        const val TYPE_OPTION_REVERSE_SPLIT = "TYPE_OPTION_REVERSE_SPLIT"
    }

    /**
     * These body properties are not constructor parameters, so equals, hashCode, toString and copy
     * ignore them, and a copy() starts with them null.
     */
    var leftListener: View.OnClickListener? = null
    var rightListener: View.OnClickListener? = null

    /**
     * Unknown types, TYPE_NULL and TYPE_HK_TIP all map to 0; option variants get their own
     * numbers, e.g. split is 7 but option split is 11.
     */
    fun getTypeLevel() = when (type) {
        TYPE_US_IPO -> 3
        TYPE_COMPANY_ACTION -> 4
        TYPE_EARNING -> 5
        TYPE_DIVIDEND -> 6
        TYPE_OPTION_DIVIDEND -> 10
        TYPE_SPLIT -> 7
        TYPE_OPTION_SPLIT -> 11
        TYPE_PUSH -> 8
        TYPE_DELISTING -> 2
        TYPE_RIGHTS_DEAL -> 9
        TYPE_SYMBOL_CHANGE -> 1
        TYPE_HK_TIP -> 0
        TYPE_NULL -> 0
        else -> 0
    }

    /**
     * Option dividend and option split reuse the stock dividend and split labels; TYPE_HK_TIP,
     * TYPE_NULL and the shortable or marginable types return "".
     */
    val typeText: String get() {
        return when (type) {
            TYPE_US_IPO -> getCompatString(R.string.detail_company_action_ipo)
            TYPE_COMPANY_ACTION -> getCompatString(R.string.detail_company_action)
            TYPE_EARNING -> getCompatString(R.string.detail_company_action_earning)
            TYPE_DIVIDEND -> getCompatString(R.string.detail_company_action_exright_date)
            TYPE_OPTION_DIVIDEND -> getCompatString(R.string.detail_company_action_exright_date)
            TYPE_SPLIT -> getCompatString(R.string.detail_company_action_split)
            TYPE_OPTION_SPLIT -> getCompatString(R.string.detail_company_action_split)
            TYPE_PUSH -> getCompatString(R.string.detail_company_action_push)
            TYPE_DELISTING -> getCompatString(R.string.detail_company_action_delisted)
            TYPE_RIGHTS_DEAL -> getCompatString(R.string.detail_company_action_rights_deal)
            TYPE_SYMBOL_CHANGE -> getCompatString(R.string.detail_company_action_symbol_change)
            else -> ""
        }
    }

    val actionContent: String get() {
        return when (type) {
            TYPE_US_IPO -> getCompatString(R.string.detail_company_action_ipo)
            // Returns time unchanged when non-empty, so unlike getTimeText the literal text "null"
            // is not filtered out here.
            TYPE_EARNING -> if (!TextUtils.isEmpty(time)) time!! else ""
            TYPE_DELISTING -> getCompatString(R.string.detail_company_action_delisted)
            // Both factors go into the split format in order, forFactor first, then toFactor.
            TYPE_SPLIT, TYPE_OPTION_SPLIT ->
                String.format(getCompatString(R.string.detail_company_action_split_format),
                        NumberUtil.formatNumber(forFactor, 0, 6),
                        NumberUtil.formatNumber(toFactor, 0, 6))
            // The amount and currency are joined with no space, and Double.toString keeps a
            // trailing ".0": amount 1.0 with currency "USD" gives "1.0USD".
            TYPE_DIVIDEND, TYPE_OPTION_DIVIDEND ->
                String.format(getCompatString(R.string.detail_company_action_dividend_format),
                        amount.toString() + currency)
            TYPE_SYMBOL_CHANGE ->
                String.format(getCompatString(R.string.detail_company_action_symbol_change_format), newSymbol)
            else -> ""
        }
    }

    /**
     * Treats null, empty and the text "null" in any letter case as no time, returning "".
     */
    fun getTimeText(): String {
        return if (!TextUtils.isEmpty(time) && !"null".equals(time, true)) time!! else ""
    }

    fun getActionEvent(): String {
        return when (type) {
            TYPE_EARNING -> ResourceUtil.getString(R.string.detail_company_action_earning_simple)
            TYPE_DELISTING -> ResourceUtil.getString(R.string.detail_company_action_delisted)
            TYPE_SPLIT, TYPE_OPTION_SPLIT -> ResourceUtil.getString(R.string.detail_company_action_exright)
            TYPE_DIVIDEND -> ResourceUtil.getString(R.string.detail_company_action_dividend)
            TYPE_OPTION_DIVIDEND -> ResourceUtil.getString(R.string.detail_company_action_dividend)
            TYPE_SYMBOL_CHANGE -> ResourceUtil.getString(R.string.detail_company_action_symbol_change)
            else -> ""
        }
    }

    /**
     * Plain concatenation with no separator: type "split", symbol "ABC" and date "D" give
     * "splitABCD".
     */
    fun getId(): String {
        return type + symbol + date
    }


    /**
     * Only date is checked. It must still parse as yyyy-MM-dd for dateLong.
     */
    val isValid get() = !TextUtils.isEmpty(date)

    val dateLong get() = TimeUtil.fromString(date, "yyyy-MM-dd")

    /**
     * Reparses date through dateLong on every call, then renders it with a month-name pattern.
     */
    fun getFormatDate() = TimeUtil.toString(dateLong, "MMM dd, yyyy")

    var leftText: String? = null
    var leftImg: Int? = null
}
