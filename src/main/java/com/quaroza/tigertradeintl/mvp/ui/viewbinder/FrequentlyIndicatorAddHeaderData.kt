/*
 * Holds the title text for a header row of the indicator list.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class FrequentlyIndicatorAddHeaderData(val title: String) {}
