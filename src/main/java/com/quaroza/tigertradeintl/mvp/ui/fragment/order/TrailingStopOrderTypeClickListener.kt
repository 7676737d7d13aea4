/*
 * Lets the user switch the trailing stop order between trailing by percentage and trailing by
 * amount, using a bottom sheet that shows two choices and their tips. Index 0 selects percentage
 * and index 1 selects amount, matching the fragment's trailingType values. Choosing the mode that
 * is already active changes nothing. A real switch swaps which input field is visible, empties the
 * new field and the quantity field, updates trailingType, and relabels the type chooser and the
 * field caption. The submit listener reads trailingType to decide whether the amount is
 * tick-checked.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.showBottomSelectContentSheetDialog

internal class TrailingStopOrderTypeClickListener(private val fragment: TrailingStopOrderFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The order of these arrays fixes the indices handled below, so reordering them would swap
        // the modes.
        val selectContents = arrayOf(getCompatString(R.string.advanced_order_trailing_stop_order_trailing_percentage),
                getCompatString(R.string.advanced_order_trailing_stop_order_trailing_amount))
        val selectTips = arrayOf(getCompatString(R.string.advanced_order_trailing_stop_order_trailing_percentage_tips),
                getCompatString(R.string.advanced_order_trailing_stop_order_trailing_amount_tips))
        fragment.childFragmentManager.showBottomSelectContentSheetDialog(getCompatString(R.string.advanced_order_trailing_stop_order_type), selectContents, selectTips, onSelect = { dialog: BottomSheetDialogFragment, which: Int ->
            when (which) {
                0 -> {
                    // The guard means reselecting the current mode keeps what the user typed.
                    if (fragment.trailingType != 0) {
                        fragment.requireView().findViewById<EditText>(R.id.edt_trailing_stop_order_amount).visibility = View.GONE
                        fragment.requireView().findViewById<EditText>(R.id.edt_trailing_stop_order_percent).visibility = View.VISIBLE
                        fragment.requireView().findViewById<EditText>(R.id.edt_trailing_stop_order_percent).setText("")
                        // The quantity is emptied along with the new field, so a switch always
                        // starts the form over.
                        fragment.requireView().findViewById<EditText>(R.id.edt_trailing_stop_order_quantity).setText("")
                        fragment.trailingType = 0
                        fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_trailing_stop_order_choose_type).setText(getCompatString(R.string.trade_trailing_percentage_percent))
                        fragment.requireView().findViewById<TextView>(R.id.tv_trailing_stop_order_trailing_percentage).setText(getCompatString(R.string.trade_trailing_percentage))
                    }
                }
                1 -> {
                    if (fragment.trailingType != 1) {
                        fragment.requireView().findViewById<EditText>(R.id.edt_trailing_stop_order_amount).visibility = View.VISIBLE
                        fragment.requireView().findViewById<EditText>(R.id.edt_trailing_stop_order_percent).visibility = View.GONE
                        fragment.requireView().findViewById<EditText>(R.id.edt_trailing_stop_order_amount).setText("")
                        fragment.requireView().findViewById<EditText>(R.id.edt_trailing_stop_order_quantity).setText("")
                        fragment.trailingType = 1
                        // Only the amount mode's label depends on the market, showing the HKD
                        // string or the dollar string.
                        if (fragment.isHK) {
                            fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_trailing_stop_order_choose_type).text = getCompatString(R.string.trade_trailing_percentage_hkd)
                        } else {
                            fragment.requireView().findViewById<AppCompatTextView>(R.id.tv_trailing_stop_order_choose_type).text = getCompatString(R.string.trade_trailing_percentage_dollar)
                        }
                        fragment.requireView().findViewById<TextView>(R.id.tv_trailing_stop_order_trailing_percentage).text = getCompatString(R.string.trade_trailing_amount)
                    }
                }
            }
            dialog.dismiss()
        })
        // Logged on each click that opens the chooser, regardless of what is then selected.
        FirebaseAnalyticsModel.logEvent("trailingtrade_type")
    }
}
