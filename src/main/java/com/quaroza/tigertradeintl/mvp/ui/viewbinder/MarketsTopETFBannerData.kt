/*
 * Holds the string-to-list map the banner passes to two ETF screens.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import java.util.HashMap

data class MarketsTopETFBannerData(val classifyItems: HashMap<String, List<String>>)
