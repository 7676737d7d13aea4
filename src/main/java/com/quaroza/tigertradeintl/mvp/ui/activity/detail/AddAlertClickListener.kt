/*
 * Adds a market alert row to the price alert detail screen after the user picks turnover, turnover
 * rate or volume from a bottom sheet. The click opens the sheet. The selection callback builds a
 * StockAlertItemLayout, appends it to the matching container and records a ValidateInput for it in
 * the activity's alertItemMap and validateInputArray. Types 4, 5 and 6 each keep their own count
 * in itemLayoutNum, capped by itemLayoutMax. All this state belongs to the activity; the listener
 * changes it, then asks the activity to refresh its frequency UI.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.view.View
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.showBottomSelectSheetDialog
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.widget.detail.StockAlertItemLayout

class AddAlertClickListener(val activity: PriceAlertDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val fm = activity.supportFragmentManager
        val title = getCompatString(R.string.detail_market_alert)
        // The order of these labels fixes the positions handled below: 0 is turnover, 1 is
        // turnover rate and 2 is volume.
        val data = arrayOf(getCompatString(R.string.detail_market_turnover), getCompatString(R.string.detail_market_turnover_rate), getCompatString(R.string.detail_market_volume))
        val clickFunc = { dialog: BottomSheetDialogFragment, position: Int ->
            when (position) {
                0 -> {
                    // Type index 4 goes to the layout, the counter and the validator list, so all
                    // three must agree. At the cap, a toast is shown and nothing is added.
                    if (activity.itemLayoutNum[4] < activity.itemLayoutMax) {
                        val alertItem = StockAlertItemLayout(activity, activity, 4).apply {
                            this.alertTitle = getCompatString(R.string.detail_market_turnover)
                            this.currency = activity.curMktTurnover
                            this.currencyColor = getCompatColor(R.color.detail_price_alert_hint_text)
                        }
                        activity.findViewById<LinearLayout>(R.id.ll_price_alert_detail_market_alert).addView(alertItem)
                        // The validator pairs the row's input with its switch. It is stored under
                        // the row in alertItemMap and in the per-type list, and the count rises
                        // only after both are stored.
                        val alertItemValidate = activity.ValidateInput(alertItem.input, alertItem.switchView)
                        activity.alertItemMap[alertItem] = alertItemValidate
                        activity.validateInputArray[4].add(alertItemValidate)
                        activity.itemLayoutNum[4]++
                    } else {
                        ToastUtil.showToast(R.string.detail_stock_alert_add_tip)
                    }
                }
                1 -> {
                    if (activity.itemLayoutNum[5] < activity.itemLayoutMax) {
                        val alertItem = StockAlertItemLayout(activity, activity, 5).apply {
                            this.alertTitle = getCompatString(R.string.detail_market_turnover_rate)
                            // Turnover rate shows a percent unit, while turnover uses the
                            // activity's current market turnover currency.
                            this.currency = getCompatString(R.string.detail_per_cent)
                            this.currencyColor = getCompatColor(R.color.detail_price_alert_hint_text)
                        }
                        activity.findViewById<LinearLayout>(R.id.ll_price_alert_detail_market_turnover_rate).addView(alertItem)
                        val alertItemValidate = activity.ValidateInput(alertItem.input, alertItem.switchView)
                        activity.alertItemMap[alertItem] = alertItemValidate
                        activity.validateInputArray[5].add(alertItemValidate)
                        activity.itemLayoutNum[5]++
                    } else {
                        ToastUtil.showToast(R.string.detail_stock_alert_add_tip)
                    }

                }
                2 -> {
                    // These are the same steps as the turnover case, with index 6 and a units
                    // label.
                    if (activity.itemLayoutNum[6] < activity.itemLayoutMax) {
                        val alertItem = StockAlertItemLayout(activity, activity, 6).apply {
                            this.alertTitle = getCompatString(R.string.detail_market_volume)
                            this.currency = getCompatString(R.string.detail_units)
                            this.currencyColor = getCompatColor(R.color.detail_price_alert_hint_text)
                        }
                        activity.findViewById<LinearLayout>(R.id.ll_price_alert_detail_market_volume).addView(alertItem)
                        val alertItemValidate = activity.ValidateInput(alertItem.input, alertItem.switchView)
                        activity.alertItemMap[alertItem] = alertItemValidate
                        activity.validateInputArray[6].add(alertItemValidate)
                        activity.itemLayoutNum[6]++
                    } else {
                        ToastUtil.showToast(R.string.detail_stock_alert_add_tip)
                    }
                }
            }
            dialog.dismiss()
            activity.updateFreqUI()
        }
        fm.showBottomSelectSheetDialog(title, data, onSelect = clickFunc)
    }
}
