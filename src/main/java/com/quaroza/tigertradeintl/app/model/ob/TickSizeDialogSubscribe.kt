/*
 * Builds and shows the tick-size warning when the Observable is subscribed, so the subscriber
 * waits for a button press. It formats a readable contract name and fills the warning text with
 * that name, the tick size and the price. The emitter goes to both button handlers, which emit
 * false on success and true on cancel.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context
import android.view.Gravity

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.OmnibusContract
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.widget.base.BaseDialog

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.util.Locale

class TickSizeDialogSubscribe(
        private val expiry: Long, private val baseOrder: BaseOrder?,
        private val strike: String?, private val right: String?,
        private val context: Context, private val tickSizes: List<OmnibusContract.RangeResp>?,
        private val price: Double) : ObservableOnSubscribe<Boolean> {
    @Throws(Exception::class)
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val date: String = TimeUtil.toString(expiry, "MM/dd/yyyy")
        // When the formatted date contains the current year, the short MM/dd form is used, so an
        // expiry in the same year shows as 06/21.
        val date2 = if (date.contains(TimeUtil.getCurrentYear(), false)) {
            TimeUtil.toString(expiry, "MM/dd")
        } else date

        var symbol: String?
        if (expiry == 0L) {
            symbol = baseOrder!!.symbol
        } else symbol = baseOrder!!.symbol + " $" + strike + " " + right!!.uppercase(Locale.US) + " " + date2 + " Exp"

        // Tick Size.
        val tickSizeDialog = BaseDialog(context)
        tickSizeDialog.setGravity(Gravity.LEFT)
        tickSizeDialog.title = getCompatString(R.string.place_order_warning)
        val replaced = java.lang.String.format(getCompatString(R.string.basic_order_tick_size_waring), symbol, OBOrderModel.getTickSize(tickSizes, price, 0.0001), price)
        tickSizeDialog.content = replaced
        tickSizeDialog.btnLeftText = getCompatString(R.string.basic_order_continue_anyway)
        tickSizeDialog.btnRightText = getCompatString(R.string.me_ok)
        tickSizeDialog.setOnSuccess(TickSizeDialogSuccessAction(tickSizeDialog, this, symbol, emitter))
        tickSizeDialog.setOnCancel(TickSizeDialogCancelAction(tickSizeDialog, this, symbol, emitter))
        tickSizeDialog.show()
    }
}
