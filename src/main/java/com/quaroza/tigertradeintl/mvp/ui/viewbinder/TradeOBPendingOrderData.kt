/*
 * A row model that pairs an order with its account id and a mutable expand flag.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder

class TradeOBPendingOrderData (
    var isExpand: Boolean,
    val order: OmnibusOrder,
    val accountId: String
)
