/*
 * Holds one symbol's price alert settings and turns them into display text. The alertType
 * constants pick the localized label, and an index symbol gets its own label wording.
 */
package com.quaroza.tigertradeintl.http.data.response

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Currency
import com.quaroza.tigertradeintl.app.data.Exchange
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

data class PriceAlertDetail(
    val market: String,
    val symbol: String,
    val name: String?,
    val alertType: String?,
    val value: Double?,
    val upTo: Double?,
    val upToSwitch: Boolean?,
    val downTo: Double?,
    val downToSwitch: Boolean?,
    val increase: Double?,
    val increaseSwitch: Boolean?,
    val decrease: Double?,
    val decreaseSwitch: Boolean?,
    val frequency: String
){
    companion object{
        const val UP_TO = "UpTo"
        const val DOWN_TO = "DownTo"
        const val INCREASE = "Increase"
        const val DECREASE = "Decrease"
    }

    /**
     * True only when at least one switch is explicitly true; a null switch counts as off.
     */
    fun hasSetting() = upToSwitch == true || downToSwitch == true || increaseSwitch == true || decreaseSwitch == true

    fun getSymbolName() = "$symbol ($name)"

    fun getDetailText(): String{
        val isIndex = Exchange.isIndex(symbol)
        // Any market name other than US, including null-like or unknown values, falls back to HKD.
        val currency = if (Region.US.name == market) Currency.USD.name else Currency.HKD.name
        // A null alertType, or one matching none of the four constants, yields an empty string.
        // For example, UP_TO with value 12.5 on a US stock gives the label, then NumberUtil's
        // formatting of 12.5, then USD.
        return alertType?.let {
            when(it){
                UP_TO -> "${((if (isIndex) R.string.detail_index_push_up_to else R.string.detail_push_up_to)).getCompatString()} ${NumberUtil.formatPrice(value ?: 0.0)} $currency"
                DOWN_TO -> "${(if (isIndex) R.string.detail_index_push_down_to else R.string.detail_push_down_to).getCompatString()} ${NumberUtil.formatPrice(value ?: 0.0)} $currency"
                // The percentage cases print value unformatted and without a currency.
                INCREASE -> "${(if (isIndex) R.string.detail_push_index_up_by else R.string.detail_push_up_by).getCompatString()} $value%"
                DECREASE -> "${(if (isIndex) R.string.detail_push_index_down_by else R.string.detail_push_down_by).getCompatString()} $value%"
                else -> ""
            }
        } ?: ""
    }

    /**
     * Each threshold getter returns an empty string for null, otherwise Double's default text,
     * e.g. 10.0 for 10.
     */
    fun getUpToText(): String = upTo?.toString() ?: ""

    fun getDownToText(): String = downTo?.toString() ?: ""

    fun getIncreaseText(): String = increase?.toString() ?: ""

    fun getDecreaseText(): String = decrease?.toString() ?: ""
}
