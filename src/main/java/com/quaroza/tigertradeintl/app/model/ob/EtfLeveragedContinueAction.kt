/*
 * Click handler that calls OBOrderModel.putAuthEtf, then runs the callback, and dismisses the
 * dialog last.
 */
package com.quaroza.tigertradeintl.app.model.ob

import com.quaroza.tigertradeintl.widget.base.BaseDialog

internal class EtfLeveragedContinueAction(private val dialog: BaseDialog, private val isPaper:Boolean,
    val callback: ()->Unit): () -> Unit {
    override fun invoke() {
        OBOrderModel.putAuthEtf()
        callback()
        dialog.dismiss()
    }
}
