/*
 * Wraps one Holding so the multitype adapter can send it to AssetHoldingItemViewBinder.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.Holding

data class AssetHoldingItemData(val holding: Holding)
