package com.quaroza.tigertradeintl.app.model

/**
 * Button action that only dismisses the dialog; clicking does nothing else.
 */
internal object InfoCenterModelShortAbleBtn1OnClick : (() -> Unit) -> Unit {
    override fun invoke(cancelDialog: () -> Unit) {
        cancelDialog()
    }
}
