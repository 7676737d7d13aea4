/*
 * Holds one filled-order row: the order, its account id, and an expanded flag that the binder
 * flips on each tap.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder

class TradeOBFilledOrderData(var isExpand: Boolean,
                             val order: OmnibusOrder,
                             val accountId: String)
