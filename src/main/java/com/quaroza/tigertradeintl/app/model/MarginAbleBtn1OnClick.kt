/*
 * Button handler that only closes the dialog through the given cancel function.
 */
package com.quaroza.tigertradeintl.app.model

object MarginAbleBtn1OnClick : (() -> Unit) -> Unit {
    override fun invoke(cancelDialog: () -> Unit) {
        cancelDialog()
    }
}
