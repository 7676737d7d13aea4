/*
 * Carries column titles for the hot industries header, and the binder reads indices 0 to 2.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class PackageHotIndustriesHeaderData(val headers: List<String>)
