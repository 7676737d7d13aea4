/*
 * Wraps an order with its mutable expand flag for the list.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.Order

class TradePendingOrderData(var isExpand: Boolean, val order: Order)
