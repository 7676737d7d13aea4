/*
 * Adds a new sub alert row to the price alert detail screen. A bottom sheet lists four titles from
 * the activity, and the chosen index picks the container that gets a new StockAlertItemLayout, the
 * ValidateInput built for it, and the slot of itemLayoutNum and validateInputArray that is
 * updated. Each kind is capped at itemLayoutMax rows, and past the cap only a toast is shown.
 * alertItemMap links each row view to its input.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.view.View
import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.showBottomSelectSheetDialog
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.widget.detail.StockAlertItemLayout

internal class SubAlertClickListener(private val activity: PriceAlertDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The order of this array fixes the indices used below: 0 rises to, 1 drops to, 2 up to, 3
        // down to; the same number indexes itemLayoutNum and validateInputArray and is passed to
        // the new layout.
        activity.supportFragmentManager.showBottomSelectSheetDialog(
                activity.subPriceAlertTile,
                arrayOf(activity.risesToTile, activity.dropsToTile, activity.upToTile, activity.downToTile),
                onSelect = { dialog, index ->
                    when (index) {
                        0 -> {
                            // The count for this kind must stay below itemLayoutMax; with a max of
                            // 3 and two rows present, one more is added and the count becomes 3.
                            if (activity.itemLayoutNum[0] < activity.itemLayoutMax) {
                                val risesToLayout = StockAlertItemLayout(activity, activity, 0)
                                risesToLayout.alertTitle = activity.risesToTile
                                risesToLayout.currency = activity.currency
                                risesToLayout.currencyColor = getCompatColor(R.color.detail_price_alert_hint_text)
                                risesToLayout.setEditHint(activity.priceHint)
                                // The row is added to the rose-to container before its input is
                                // built, so the layout's input and switch views are passed to
                                // ValidateInput.
                                activity.findViewById<LinearLayout>(R.id.ll_price_alert_detail_rose_to).addView(risesToLayout)
                                // Price rows get the popup tip window, a tip text, the true flag
                                // and an error text, while the percent rows below pass null for
                                // the window and tip and false.
                                val risesToInput = activity.ValidateInput(
                                        risesToLayout.input,
                                        risesToLayout.switchView,
                                        activity.popupTipWindow,
                                        getCompatString(R.string.detail_price_alert_up_to_tips),
                                        true,
                                        errorTips = getCompatString(R.string.detail_price_alert_up_to_error)
                                )
                                // A rises-to price gets the last price as its low bound and
                                // Double.MAX_VALUE as its high bound.
                                risesToInput.high = Double.MAX_VALUE
                                risesToInput.low = activity.lastPrice
                                activity.alertItemMap.put(risesToLayout, risesToInput)
                                activity.validateInputArray[0].add(risesToInput)
                                // The count is raised only after the row, its map entry and its
                                // validateInputArray entry all exist, so the three stay in step.
                                activity.itemLayoutNum[0] = activity.itemLayoutNum[0] + 1
                            } else {
                                // At the cap nothing is created and the sheet still closes below.
                                ToastUtil.showToast(R.string.detail_stock_alert_add_tip)
                            }
                        }
                        1 -> {
                            if (activity.itemLayoutNum[1] < activity.itemLayoutMax) {
                                val dropsToLayout = StockAlertItemLayout(activity, activity, 1)
                                dropsToLayout.alertTitle = activity.dropsToTile
                                dropsToLayout.currency = activity.currency
                                dropsToLayout.currencyColor = getCompatColor(R.color.detail_price_alert_hint_text)
                                dropsToLayout.setEditHint(activity.priceHint)
                                activity.findViewById<LinearLayout>(R.id.ll_price_alert_detail_fell_to).addView(dropsToLayout)
                                val dropsToInput = activity.ValidateInput(
                                        dropsToLayout.input,
                                        dropsToLayout.switchView,
                                        activity.popupTipWindow,
                                        getCompatString(R.string.detail_price_alert_down_to_tips),
                                        true,
                                        errorTips = getCompatString(R.string.detail_price_alert_down_to_error)
                                )
                                // A drops-to price gets the last price as its high bound,
                                // mirroring the rises-to case.
                                dropsToInput.high = activity.lastPrice
                                dropsToInput.low = java.lang.Double.MIN_VALUE
                                activity.alertItemMap.put(dropsToLayout, dropsToInput)
                                activity.validateInputArray[1].add(dropsToInput)
                                activity.itemLayoutNum[1] = activity.itemLayoutNum[1] + 1
                            } else {
                                ToastUtil.showToast(R.string.detail_stock_alert_add_tip)
                            }
                        }
                        2 -> {
                            if (activity.itemLayoutNum[2] < activity.itemLayoutMax) {
                                val upToLayout = StockAlertItemLayout(activity, activity, 2)
                                upToLayout.alertTitle = activity.upToTile
                                // Percent rows show the percent sign in place of the currency and
                                // color both the sign and the input green.
                                upToLayout.currency = getCompatString(R.string.detail_per_cent)
                                upToLayout.currencyColor = getCompatColor(R.color.base_markets_green)
                                upToLayout.setEditTextColor(getCompatColor(R.color.base_markets_green))
                                activity.findViewById<LinearLayout>(R.id.ll_price_alert_detail_is_up).addView(upToLayout)
                                val upToInput = activity.ValidateInput(
                                        upToLayout.input,
                                        upToLayout.switchView,
                                        null, null, false,
                                        errorTips = getCompatString(R.string.detail_price_alert_up_and_down_by_error)
                                )
                                // Percent values are bounded from 0.0 to 100.0.
                                upToInput.high = 100.0
                                upToInput.low = 0.0
                                activity.alertItemMap.put(upToLayout, upToInput)
                                activity.validateInputArray[2].add(upToInput)
                                activity.itemLayoutNum[2] = activity.itemLayoutNum[2] + 1
                            } else {
                                ToastUtil.showToast(R.string.detail_stock_alert_add_tip)
                            }
                        }
                        3 -> {
                            if (activity.itemLayoutNum[3] < activity.itemLayoutMax) {
                                val downToLayout = StockAlertItemLayout(activity, activity, 3)
                                downToLayout.alertTitle = activity.downToTile
                                downToLayout.currency = getCompatString(R.string.detail_per_cent)
                                // Down-to rows use the red market color where up-to rows use
                                // green; everything else matches the up-to case.
                                downToLayout.currencyColor = getCompatColor(R.color.base_markets_red)
                                downToLayout.setEditTextColor(getCompatColor(R.color.base_markets_red))
                                activity.findViewById<LinearLayout>(R.id.ll_price_alert_detail_is_down).addView(downToLayout)
                                val downToInput = activity.ValidateInput(
                                        downToLayout.input,
                                        downToLayout.switchView,
                                        null, null, false,
                                        errorTips = getCompatString(R.string.detail_price_alert_up_and_down_by_error)
                                )
                                // Same 0.0 to 100.0 bounds as the up-to percent rows.
                                downToInput.high = 100.0
                                downToInput.low = 0.0
                                activity.alertItemMap.put(downToLayout, downToInput)
                                activity.validateInputArray[3].add(downToInput)
                                activity.itemLayoutNum[3] = activity.itemLayoutNum[3] + 1
                            } else {
                                ToastUtil.showToast(R.string.detail_stock_alert_add_tip)
                            }
                        }
                    }
                    dialog.dismiss()
                    activity.updateFreqUI()
                }
        )
    }
}
