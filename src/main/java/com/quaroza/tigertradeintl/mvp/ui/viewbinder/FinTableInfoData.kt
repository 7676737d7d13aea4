/*
 * Holds optional info text; null or empty text is not bound.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class FinTableInfoData(val info: String?) {}
