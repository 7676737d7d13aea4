/*
 * Display values for one top-drop row, all kept as preformatted strings.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class PackageTodayTopDropData (
        val id: String,
        val symbol:String,
        val name:String,
        val last:String,
        val percent:String
)
