/*
 * Gives an OmnibusOrder its own class so that ObOptionTradingItemViewBinder can bind it.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder

class ObOptionTradingItem(val order: OmnibusOrder)
