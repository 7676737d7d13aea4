/*
 * On each subscription this shows a warning dialog about an order quantity that does not fit the
 * stock's lot size, and turns the user's choice into one Boolean on the emitter. The success
 * callback emits false through OrderModelCheckLotSizeDialogModify, and the cancel callback emits
 * true through OrderModelCheckLotSizeDialogContinue. Both handlers dismiss the dialog after
 * emitting.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.widget.base.BaseDialog

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class OrderModelCheckLotSizeDialogObservable(private val context: Context,
                                             private val stockDetail: StockDetail,
                                             private val baseOrder: BaseOrder) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val dialog = BaseDialog(context)
        dialog.setTitle(getCompatString(R.string.place_order_warning))
        // The message is formatted with the lot size first and then the order quantity, for
        // example 100 and 250.
        dialog.setContent(String.format(getCompatString(R.string.basic_order_hk_lot_size_content),
                stockDetail.HKLotSize, baseOrder.quantity))
        dialog.setBtnLeftText(getCompatString(R.string.place_order_text_continue))
        dialog.setBtnRightText(getCompatString(R.string.trade_modify))
        dialog.setOnSuccess(OrderModelCheckLotSizeDialogModify(dialog, emitter))
        dialog.setOnCancel(OrderModelCheckLotSizeDialogContinue(dialog, emitter))
        dialog.show()
    }

}
