/*
 * Finishes the given activity when invoked; SaveButtonClickListener uses it for the dialog's leave
 * button.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

internal class FinishActivityAction(private val activity: PriceAlertDetailActivity) : () -> Unit {
    override fun invoke() = activity.finish()
}
