/*
 * Wraps one group string, so data-class equality compares only that value.
 */
package com.quaroza.tigertradeintl.http.data.request

data class Group (val group : String)
