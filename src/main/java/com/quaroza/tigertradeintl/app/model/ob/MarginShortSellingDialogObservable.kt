/*
 * On subscribe, shows an explanation dialog saying short selling is not allowed, with a single
 * dismiss button. That button's handler emits false into the subscriber and closes the dialog. So
 * this source can only reject the order, and only once the user taps.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class MarginShortSellingDialogObservable(private val context: Context, private val baseOrder: BaseOrder,
    private val holdingPosition: Int): ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val dialog = BaseExplainDialog(context)
        dialog.setTitle(getCompatString(R.string.basic_order_short_selling))
        dialog.setContent(getCompatString(R.string.basic_order_short_selling_forbid))
        dialog.setBtnText(getCompatString(R.string.basic_order_dismiss))
        dialog.setOnConfirm(OBOrderModelCheckShortSellingDismiss(dialog, emitter))
        dialog.show()
    }
}
