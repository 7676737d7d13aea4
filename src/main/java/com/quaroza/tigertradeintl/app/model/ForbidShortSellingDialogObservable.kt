/*
 * Asks the user, when subscribed, whether to continue with an order whose symbol cannot be
 * shorted. The dialog is built inside subscribe, with its title, message and button labels taken
 * from string resources. The confirm and cancel handlers each get both the dialog and the emitter,
 * so they can send the choice downstream and close the dialog.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.widget.base.BaseDialog
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class ForbidShortSellingDialogObservable(private val context: Context, private val baseOrder: BaseOrder) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val noFractionShareDialog = BaseExplainDialog(context)
        run {
            val alertDialog = BaseDialog(context)
            alertDialog.setTitle(getCompatString(R.string.basic_order_no_shortable))
            // The content resource is a format pattern whose first placeholder receives
            // baseOrder.symbol, so the message names the order's own symbol.
            val content = String.format(getCompatString(R.string.basic_order_no_shortable_content), baseOrder.symbol)
            alertDialog.setContent(content)
            alertDialog.setBtnLeftText(getCompatString(R.string.basic_order_continue_anyway))

            alertDialog.setBtnRightText(getCompatString(R.string.basic_order_modify_order))

            alertDialog.setPaperDialog(true)
            alertDialog.setOnSuccess(
                    ForbidShortSellingConfirm(alertDialog, emitter)
            )
            alertDialog.setOnCancel(
                    ForbidShortSellingCancel(alertDialog, emitter)
            )
            // subscribe itself emits nothing, and any value the subscriber sees has to come from
            // the two handlers set above.
            alertDialog.show()
        }
    }
}
