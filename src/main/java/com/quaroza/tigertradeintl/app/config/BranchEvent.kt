/*
 * Wraps a single event string so it can be passed as a typed value.
 */
package com.quaroza.tigertradeintl.app.config

data class BranchEvent(val event: String)
