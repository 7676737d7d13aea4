/*
 * Pairs an order with a mutable flag marking its row as expanded.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.Order

class StockDetailOrderData(var isExpand: Boolean, val order: Order)
