/*
 * Toasts the add-to-calendar result first, then closes the dialog, in that order.
 */
package com.quaroza.tigertradeintl.app.model

class EarningsCalendarBtn1OnClickCallback(
    private val cancelDialog: () -> Unit
) : (Boolean) -> Unit {
    override fun invoke(added: Boolean) {
        InfoCenterModel.toastAddToCalendarResult(added)
        cancelDialog()
    }
}
