/*
 * One list item whose icon is a drawable resource id given to setImageResource.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

data class ChooseWatchlistData(
    val icon: Int
)
