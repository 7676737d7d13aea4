/*
 * Wraps one HotPicks value as the list item for its header row.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.HotPicks

data class HotPicksHeaderData(val hotPicks: HotPicks)
