/*
 * Wraps one event name string; data-class equality compares only that name.
 */
package com.quaroza.tigertradeintl.app.config

data class OrderEvent(val event: String)
