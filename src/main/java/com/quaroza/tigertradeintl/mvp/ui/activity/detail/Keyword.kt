package com.quaroza.tigertradeintl.mvp.ui.activity.detail

/**
 * Keywords of the financial-statement rows that the income and cash-flow charts pick out.
 */
object Keyword {
    const val NETINCOME = "NETINCOME"
    const val OPRATEREVENUE = "OPRATEREVENUE"
    const val BUSINESSPROFIT = "BUSINESSPROFIT"
    const val NETCASHOPERACTIVITIES = "NETCASHOPERACTIVITIES"
    const val NETCASHINVESTING = "NETCASHINVESTING"
    const val NETCASHFINANCING = "NETCASHFINANCING"
}
