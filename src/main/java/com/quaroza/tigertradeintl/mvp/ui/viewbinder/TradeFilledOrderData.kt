/*
 * Pairs a fixed order with a changeable expanded flag for one list row.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.Order

class TradeFilledOrderData(var isExpand: Boolean, val order: Order)
