/*
 * Describes the buy or sell side of an order, with its wire value, display alias, color resource
 * and sign, plus lookups from wire value or alias.
 */
package com.quaroza.tigertradeintl.app.enum_

import android.text.SpannableString

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.StringUtil

enum class OrderOrientation(val index: Int, val value: String, val colorRes: Int, val alias: String, val sign: Int) {

    BUY(0, "BUY", R.color.base_markets_green, "Buy", 1),
    SELL(1, "SELL", R.color.base_markets_red, "Sell", -1);

    companion object {

        /**
         * Any value matching neither entry falls back to BUY; aliasOf below does the same for
         * aliases.
         */
        fun valueOfOrientation(value: String)
            = OrderOrientation.values().filter { it.value == value }.getOrElse(0) { OrderOrientation.BUY }

        fun aliasOf(alias: String)
            = OrderOrientation.values().filter { it.alias == alias }.getOrElse(0) { OrderOrientation.BUY }
    }

    /**
     * Resolves colorRes on every access.
     */
    val actionColor: Int get() = getCompatColor(colorRes)

    /** 1=BUY，-1=SELL  */
    fun sign(): Int {
        return sign
    }

    /**
     * Takes its color from getMarketColor with a buy flag, not from colorRes.
     */
    val displayText: SpannableString?
        get() = StringUtil.getColorTextSpannable(this.alias,
                getMarketColor(this == BUY))

}
