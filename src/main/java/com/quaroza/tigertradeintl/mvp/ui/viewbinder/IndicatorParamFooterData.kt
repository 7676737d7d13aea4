/*
 * Carries the action to run when the footer's add control is clicked.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

class IndicatorParamFooterData(
    val add: () -> Unit
)
