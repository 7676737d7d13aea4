/*
 * After an add-to-calendar attempt, shows the result toast, then closes the dialog through the
 * supplied callback.
 */
package com.quaroza.tigertradeintl.app.model

internal class OptionSplitAddToCalendarCallback(private val cancelDialog: () -> Unit) :
    (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        InfoCenterModel.toastAddToCalendarResult(result)
        cancelDialog()
    }
}
