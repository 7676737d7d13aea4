/*
 * Each subscription builds and shows a new explain dialog warning that the held position is too
 * small, and ties its single button to that subscriber's emitter. Nothing is emitted until the
 * button is pressed; then OrderModelCheckCashSellDialogConfirm sends false and closes the dialog.
 * Because the dialog is created inside subscribe, subscribing twice shows two dialogs.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class OrderModelCheckCashSellDialogObservable(val context: Context, private val holdingPosition: Int, val stockDetail: StockDetail) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val dialog = BaseExplainDialog(context)
        dialog.setTitle(getCompatString(R.string.basic_order_insufficient_position))
        dialog.setContent(
            when (holdingPosition) {
                0, 1 -> {
                    String.format(
                        getCompatString(
                            R.string.basic_order_insufficient_position_single_stock),
                        holdingPosition,
                        stockDetail.symbol)
                }
                else -> {
                    String.format(
                        getCompatString(
                            R.string.basic_order_insufficient_position_muti_stock),
                        holdingPosition,
                        stockDetail.symbol)
                }
            })
        dialog.setBtnTextColor(getCompatColor(R.color.base_bg))
        dialog.setBtnBackground(getDrawable(R.drawable.paper_btn))
        dialog.setBtnText(getCompatString(R.string.me_ok))
        // The handler holds both the dialog and the emitter, so one press emits and dismisses.
        dialog.setOnConfirm(OrderModelCheckCashSellDialogConfirm(dialog, emitter))
        dialog.show()
    }

}
