/*
 * Handles the result of a paper-account check for unfilled orders. A true result shows a
 * paper-styled warning dialog, and only that dialog's success handler runs the callback, so
 * closing it any other way leaves the order stopped. A false result runs the callback at once.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.widget.base.BaseDialog

import io.reactivex.functions.Consumer

/*
 * ============================================================
 * Alert for Paper Unfilled Orders
 * ============================================================
 */
internal class PaperUnfilledOrderConsumer<T>(private val context: Context, private val callback: () -> Unit) : Consumer<Boolean> {
    override fun accept(b: Boolean) {
        if (b) {
            val dialog = BaseDialog(context)
            with(dialog) {
                setTitle(getCompatString(R.string.discover_warning))
                setContent(getCompatString(R.string.basic_order_unfilled_order_notice_content))
                setBtnLeftText(getCompatString(R.string.trade_cancel))
                setBtnRightText(getCompatString(R.string.place_order_text_ignore))
                // Gives the dialog its paper-account look, which is the only difference from the
                // live unfilled-order warning.
                setPaperDialog(true)
                setOnSuccess {
                    callback.invoke()
                    dialog.dismiss()
                }
            }
            dialog.show()
        } else {
            callback.invoke()
        }
    }
}
