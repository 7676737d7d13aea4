package com.quaroza.tigertradeintl.app.model

/**
 * Calendar result handler: toasts success or failure, then closes the dialog.
 */
internal class InfoCenterModelSplitBtn1OnClickCallback(
    private val cancelDialog: () -> Unit
) : Function1<Boolean, Unit> {
    override fun invoke(result: Boolean) {
        InfoCenterModel.toastAddToCalendarResult(result)
        cancelDialog()
    }
}
