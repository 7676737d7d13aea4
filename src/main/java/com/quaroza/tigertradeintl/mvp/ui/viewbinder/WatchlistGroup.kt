/*
 * Pairs a group count with its default flag and a mutable selection state.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.GroupCount

data class WatchlistGroup(
    val groupCount: GroupCount,
    var isSelected: Boolean,
    val isDefault: Boolean
)
