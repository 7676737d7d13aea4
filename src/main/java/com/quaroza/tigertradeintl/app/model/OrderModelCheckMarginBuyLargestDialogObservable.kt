/*
 * Acts as an RxJava Observable<Boolean> source that shows a one-button dialog saying buying power
 * covers only maxQuantity shares of the symbol. Each subscription builds and shows a new dialog.
 * The dialog's confirm button, handled by OrderModelCheckMarginBuyLargestDialogObservableConfirm,
 * emits false and closes it, so no value reaches the subscriber until that button is pressed.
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

class OrderModelCheckMarginBuyLargestDialogObservable(
        private val context: Context,
        private val maxQuantity: Int,
        private val stockDetail: StockDetail
) : ObservableOnSubscribe<Boolean> {

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val dialog = BaseExplainDialog(context)
        dialog.setTitle(getCompatString(R.string.basic_order_insufficient_buying_power))

        // A count of 0 or 1 uses the singular template and any other value, negatives included,
        // uses the plural one; both get the count and then the symbol as format arguments.
        val content =
                if (maxQuantity == 1 || maxQuantity == 0) {
                    String.format(getCompatString(R.string.basic_order_insufficient_buying_power_single_stock), maxQuantity, stockDetail.symbol)
                } else {
                    String.format(getCompatString(R.string.basic_order_insufficient_buying_power_muti_stock), maxQuantity, stockDetail.symbol)
                }

        dialog.setContent(content)

        dialog.setBtnTextColor(getCompatColor(R.color.base_bg))
        dialog.setBtnBackground(getDrawable(R.drawable.paper_btn))
        dialog.setBtnText(getCompatString(R.string.basic_order_modify_order))

        // The emitter goes to the confirm action, so the button press, not subscribe, decides when
        // the value is sent.
        dialog.setOnConfirm(OrderModelCheckMarginBuyLargestDialogObservableConfirm(dialog, this, emitter))

        dialog.show()
    }

}
