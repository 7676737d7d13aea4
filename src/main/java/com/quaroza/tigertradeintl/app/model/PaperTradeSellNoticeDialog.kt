package com.quaroza.tigertradeintl.app.model

import android.content.Context
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.widget.base.BaseDialog

/**
 * A paper sell beyond the holding of a contract that can't be sold short. Either button calls
 * onSuccess; isAgree tells whether it was "continue anyway".
 */
internal class PaperTradeSellNoticeDialog(context: Context, symbol: String) {

    var isAgree = false
        private set

    private val dialog = BaseDialog(context).apply {
        isPaperDialog = true
        title = getCompatString(R.string.basic_order_no_shortable)
        content = String.format(getCompatString(R.string.basic_order_no_shortable_content), symbol)
        btnLeftText = getCompatString(R.string.basic_order_modify_order)
        btnRightText = getCompatString(R.string.basic_order_continue_anyway)
    }

    fun setOnSuccess(onSuccess: () -> Unit) {
        dialog.onSuccess = { isAgree = true; dialog.safeDismiss(); onSuccess() }
        dialog.onCancel = { isAgree = false; dialog.safeDismiss(); onSuccess() }
    }

    fun show() = dialog.show()
}
