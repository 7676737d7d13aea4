/*
 * Row data pairing an OmnibusOrder with an account id and a mutable expanded flag that persists
 * across rebinds.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder

class TradeOBCancelOrderData(
        var isExpand: Boolean,
        val order: OmnibusOrder,
        val accountId: String
)
