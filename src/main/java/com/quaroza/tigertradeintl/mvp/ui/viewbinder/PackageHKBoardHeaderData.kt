/*
 * Header row model: column titles in headers plus one order string.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class PackageHKBoardHeaderData(
    val headers: List<String>,
    val order: String
)
