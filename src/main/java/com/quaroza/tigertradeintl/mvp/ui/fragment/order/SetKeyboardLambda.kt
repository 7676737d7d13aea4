/*
 * Callback for the limit-order keyboard that reacts only to position 1, where it logs an analytics
 * event and opens the order-book dialog. A price picked in that dialog is written into the limit
 * price field. Every other position is ignored.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import android.widget.EditText
import androidx.fragment.app.FragmentManager
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.showOrderBookDialog

/**
 * confirmColor is handed unchanged to the order-book dialog.
 */
internal class SetKeyboardLambda(var confirmColor: Int, var fragment: LimitOrderFragment) : (Int) -> Unit {
    override fun invoke(postion: Int) {
        when (postion) {
            1 -> {
                FirebaseAnalyticsModel.logEvent("trade_orderBook")
                val symbol1: String? = fragment.symbol
                val fragmentManager1: FragmentManager? = fragment.fragmentManager
                val stockDetail: StockDetail? = fragment.stockDetail
                // The dialog opens only when symbol, fragment manager and stock detail are all
                // present; otherwise nothing follows the logged event.
                if (symbol1 != null && fragmentManager1 != null && stockDetail != null) {
                    fragmentManager1.showOrderBookDialog(symbol1, stockDetail, confirmColor) { price: Double ->
                        fragment.requireView().findViewById<EditText>(R.id.edt_limit_order_price).setText(price.toString())
                    }
                }
            }
        }
    }
}
