/*
 * Open-order list item; isModify is passed to the long-press popup.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.Order

data class OpenOrder(val order: Order, val isModify: Boolean) {
}
