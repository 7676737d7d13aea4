/*
 * A cancelled-order row, with mutable expand state kept alongside the order.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.Order

class TradeCancelOrderData(
    var isExpand: Boolean,
    val order: Order
)
