/*
 * Carries the selected tab index and the date sort direction for the header row.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

class ObPnlTabHeader(
        val tab: Int,
        val dateDown: Boolean
)
