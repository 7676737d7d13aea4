/*
 * Models the states an order can report, plus one client-only pending state, and turns each into
 * display and notification text. Integer codes map to states through a table filled in the
 * companion's init from declaration order, so code n means the constant with ordinal n, while -1
 * is reserved for InnerPending. Boolean helpers group the states into pending, active, canceled
 * and hidden sets.
 */
package com.quaroza.tigertradeintl.app.enum_

import android.util.SparseArray

import base.stock.chart.tools.ResourceUtil

import com.quaroza.tigertradeintl.R

enum class OrderStatus {

    /**
     * Declaration order is part of the integer mapping: reordering or inserting entries changes
     * what incoming codes mean.
     */
    ApiPending, ApiCanceled, PreSubmitted, PendingCancel, Cancelled, Submitted, Filled, Inactive, PendingSubmit, Unknown,

    /** 内部用的订单状态  */
    InnerPending;

    companion object {

        private val intToTypeMap = SparseArray<OrderStatus>()

        /**
         * True when the status is unchanged or the new one is not final (Cancelled, Filled,
         * Inactive); e.g. Submitted to Filled is important, Submitted to PendingCancel is not.
         */
        fun noImportantChange(oldOrderStatus: OrderStatus, newOrderStatus: OrderStatus): Boolean {
            return oldOrderStatus == newOrderStatus ||
                (newOrderStatus != OrderStatus.Cancelled &&
                    newOrderStatus != OrderStatus.Filled &&
                    newOrderStatus != OrderStatus.Inactive)
        }

        fun fromInt(i: Int): OrderStatus {
            // Checked before the table; InnerPending also has ordinal 10, so fromInt(10) returns
            // it as well.
            if (i == -1) {
                return InnerPending
            }
            // Codes outside 0..10, e.g. 42, are absent from the table and fall back to Unknown.
            val orderStatus = intToTypeMap.get(i)
            return orderStatus ?: Unknown
        }

        /**
         * Runs when the companion is initialized, so the table is filled before fromInt can read
         * it.
         */
        init {
            for (status in OrderStatus.values()) {
                intToTypeMap.put(status.ordinal, status)
            }
        }
    }

    /**
     * ApiCanceled is shown with the inactive label, and Unknown gives an empty string.
     */
    val displayName: String
        get() = when(this) {
            ApiCanceled, Inactive -> ResourceUtil.getString(R.string.trade_order_status_inactive)
            PendingCancel -> ResourceUtil.getString(R.string.trade_order_status_pending_cancel)
            Cancelled -> ResourceUtil.getString(R.string.trade_order_status_canceled)
            Submitted -> ResourceUtil.getString(R.string.trade_order_status_submitted)
            Filled -> ResourceUtil.getString(R.string.trade_order_status_filled)
            ApiPending, PendingSubmit, PreSubmitted, InnerPending ->  ResourceUtil.getString(R.string.trade_order_status_pending)
            Unknown -> ""
        }

    /**
     * Same grouping as displayName but with event-style wording; ApiCanceled and Inactive read as
     * expiration here.
     */
    val orderNotificationName: String get() {
        return when(this) {
            ApiCanceled, Inactive ->
                ResourceUtil.getString(R.string.trade_order_status_expiration)
            PendingCancel ->
                ResourceUtil.getString(R.string.trade_order_status_pending_cancel)
            Cancelled ->
                ResourceUtil.getString(R.string.trade_order_status_cancellation)
            Submitted ->
                ResourceUtil.getString(R.string.trade_order_status_submission)
            Filled ->
                ResourceUtil.getString(R.string.trade_order_status_fulfillment)
            ApiPending, PendingSubmit, PreSubmitted, InnerPending ->
                ResourceUtil.getString(R.string.trade_order_status_pending)
            Unknown -> ""
        }
    }

    val isCanceled: Boolean get() = this == Cancelled || this == Inactive

    val isPending: Boolean get() = this == ApiPending || this == PreSubmitted || this == PendingSubmit || this == InnerPending

    val isSubmitted: Boolean get() = this == Submitted

    /**
     * Unlike isCanceled, also hides Unknown; ApiCanceled is in neither set.
     */
    fun hide(): Boolean = this == Cancelled || this == Inactive || this == Unknown

    val isActive: Boolean get() = this == Submitted || this == Filled
}
