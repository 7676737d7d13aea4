/*
 * Pairs a name with a group, and both are required strings.
 */
package com.quaroza.tigertradeintl.http.data.request

data class NameGroup (val name : String, val group : String)
