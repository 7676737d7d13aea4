/*
 * Bundles an OmnibusOrder with the isModify flag and accountId that one open-order row needs.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder

data class OBOpenOrder(val order: OmnibusOrder, val isModify: Boolean, val accountId: String)
