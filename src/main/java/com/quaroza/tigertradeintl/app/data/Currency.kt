/*
 * Models the currencies the app knows and maps names or regions to one of them, falling back to
 * USD when nothing matches. Lookups search only the default list of USD, HKD and CNH, so they
 * never return NZD, though getSymbol still knows its name.
 */
package com.quaroza.tigertradeintl.app.data

import android.text.TextUtils

data class Currency(val region: Region, val name: String = "", val aliasName: String = "", var exchangeRate: Double) {
    companion object {

        val USD = Currency(Region.US, "USD", "", 1.0)
        val HKD = Currency(Region.HK, "HKD", "", 0.0)
        val CNH = Currency(Region.CN, "CNH", "CNY", 0.0)
        val NZD = Currency(Region.NZ, "NZD", "", 0.0)

        private val DEFAULT_CURRENCY = USD

        /**
         * USD comes first, so when two entries match, USD wins.
         */
        private val defaultCurrencies = arrayListOf(DEFAULT_CURRENCY, HKD, CNH)

        fun getCurrencyByName(currencyName: String): Currency {
            // Matching ignores case and includes the alias, so "cny" returns CNH and an unknown
            // name such as "EUR" returns USD.
            return defaultCurrencies.find { it.isSameName(currencyName) } ?: USD
        }

        fun getCurrencyNameByRegion(region: Region): String {
            return getCurrencyByRegion(region).name
        }

        fun getCurrencyByRegion(region: Region): Currency {
            return defaultCurrencies.find { it.isSameRegion(region) } ?: DEFAULT_CURRENCY
        }

        fun getRegionByCurrencyName(currency: String): Region {
            return defaultCurrencies.find { it.isSameName(currency) }?.region ?: DEFAULT_CURRENCY.region
        }

    }


    /**
     * An empty alias is never compared, so a blank input cannot match through the alias.
     */
    fun isSameName(currencyName: String): Boolean = name.equals(currencyName, true)
            || (!TextUtils.isEmpty(aliasName) && aliasName.equals(currencyName, true))

    fun isSameRegion(region: Region): Boolean = this.region.isSameRegion(region)

    /**
     * Compares this currency's name with the constants' names; any other name gets an empty
     * symbol.
     */
    fun getSymbol(): String =
        when(name){
            Currency.USD.name -> "$"
            Currency.HKD.name -> "HK$"
            Currency.CNH.name -> "¥"
            Currency.NZD.name -> "NZ$"
            else -> ""
        }
}
