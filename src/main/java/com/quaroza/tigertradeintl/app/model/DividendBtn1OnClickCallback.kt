/*
 * Toasts whether the calendar event was added, then closes the dialog.
 */
package com.quaroza.tigertradeintl.app.model

class DividendBtn1OnClickCallback(
    private val cancelDialog: () -> Unit
) : (Boolean) -> Unit {
    override fun invoke(added: Boolean) {
        InfoCenterModel.toastAddToCalendarResult(added)
        cancelDialog()
    }
}
