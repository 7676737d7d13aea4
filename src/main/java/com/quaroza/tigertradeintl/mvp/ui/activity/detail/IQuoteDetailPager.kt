/*
 * Declares a single query for whether a quote detail page is scrolling.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

interface IQuoteDetailPager {
    fun isPageScrolling(): Boolean
}
