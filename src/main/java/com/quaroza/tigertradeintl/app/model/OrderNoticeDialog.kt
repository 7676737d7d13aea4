package com.quaroza.tigertradeintl.app.model

import android.content.Context
import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.widget.base.BaseDialog

/**
 * A two-button order notice of OrderModel's checks: the right button goes on (onSuccess), the left
 * one goes back to the order (onCancel). Either closes the dialog first.
 */
internal open class OrderNoticeDialog(context: Context, isPaper: Boolean = false) {

    protected val dialog = BaseDialog(context).apply { isPaperDialog = isPaper }

    fun setOnSuccess(onSuccess: () -> Unit) {
        dialog.onSuccess = { dialog.safeDismiss(); onSuccess() }
    }

    fun setOnCancel(onCancel: () -> Unit) {
        dialog.onCancel = { dialog.safeDismiss(); onCancel() }
    }

    fun show() = dialog.show()
}
