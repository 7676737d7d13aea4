/*
 * Carries one balance row's label, USD and HKD text, and whether both amounts show.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class StatementBalanceItemData(val key:String,
                                    val usdValue:String,
                                    val hkdValue:String,
                                    val hkStockPermission:Boolean)
