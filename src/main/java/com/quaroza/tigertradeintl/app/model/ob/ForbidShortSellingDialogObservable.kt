/*
 * Shows a confirmation dialog for an order that cannot be sold short and reports the user's choice
 * through the emitter as one Boolean followed by completion. The dialog is created and shown
 * inside subscribe, so each subscription opens its own dialog. The success callback emits true and
 * the cancel callback emits false. In both cases the emitter is completed before the dialog is
 * dismissed.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.widget.base.BaseDialog

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.util.Locale

/**
 *<pre>
 *      @desp            不可卖空提示弹窗
 *</pre>
 */
internal class ForbidShortSellingDialogObservable constructor(
        private val expiry: Long,
        private val baseOrder: BaseOrder,
        private val strike: String,
        private val right: String,
        private val context: Context
) : ObservableOnSubscribe<Boolean> {

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {

        // The expiry is first formatted with the year. If that text contains the current year, it
        // is reformatted as month and day only.
        var date = TimeUtil.toString(expiry, "MM/dd/yyyy")
        // 当年的到期日不显示年份
        if (date.contains(TimeUtil.getCurrentYear()))
            date = TimeUtil.toString(expiry, "MM/dd")
        var title: String
        // With an expiry of 0 the title is just the symbol. Otherwise the title joins the symbol,
        // the strike after a dollar sign, the upper-cased right and the expiry date.
        if (expiry == 0L) {
            title = baseOrder.symbol
        } else {
            title = "${baseOrder.symbol} \$${strike} ${right.toUpperCase(Locale.US)} ${date} Exp"
        }
        val dialog = BaseDialog(context)


        dialog.setTitle(getCompatString(R.string.basic_order_no_shortable))
        dialog.setContent(String.format(getCompatString(R.string.basic_order_no_shortable_content), title))
        dialog.setBtnLeftText(getCompatString(R.string.basic_order_continue_anyway))
        dialog.setBtnRightText(getCompatString(R.string.basic_order_modify_order))
        // Emits one value and completes before dismissing, so downstream always receives exactly
        // one Boolean per dialog.
        dialog.setOnSuccess({
            emitter.onNext(true)
            emitter.onComplete()
            dialog.dismiss()
        })
        dialog.setOnCancel({
            emitter.onNext(false)
            emitter.onComplete()
            dialog.dismiss()
        })
        dialog.show()
    }
}
