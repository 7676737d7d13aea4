/*
 * Callback for toggling an order's expanded state, keyed by order id.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

interface OnOrderStatusChangeListener {
    fun  clickExpand(orderId: Long, isExpand: Boolean)
}
