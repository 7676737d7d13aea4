/*
 * Acts as an RxJava Observable<Boolean> source that shows a one-button dialog refusing short
 * selling. Each subscription builds and shows a new dialog. Its button, handled by
 * OrderModelCheckShortSellingDismissAction, emits false and closes the dialog, so the only value
 * this source ever produces is false.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

class OrderModelCheckShortSellingDialogObservable(
        private val context: Context
) : ObservableOnSubscribe<Boolean> {

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        val dialog = BaseExplainDialog(context)
        dialog.setTitle(getCompatString(R.string.basic_order_short_selling))
        dialog.setContent(getCompatString(R.string.basic_order_short_selling_forbid))
        dialog.setBtnText(getCompatString(R.string.basic_order_dismiss))
        dialog.setBtnTextColor(getCompatColor(R.color.base_bg))
        dialog.setBtnBackground(getDrawable(R.drawable.paper_btn))
        // Pressing this button is the only way a value leaves this source; until then the
        // subscriber waits.
        dialog.setOnConfirm(OrderModelCheckShortSellingDismissAction(dialog, emitter))
        dialog.show()
    }

}
