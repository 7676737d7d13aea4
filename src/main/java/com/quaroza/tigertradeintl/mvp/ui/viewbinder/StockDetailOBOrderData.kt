/*
 * Wraps an OmnibusOrder with a mutable isExpand flag; the order reference itself stays fixed.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder

class StockDetailOBOrderData(var isExpand: Boolean, val order: OmnibusOrder)
