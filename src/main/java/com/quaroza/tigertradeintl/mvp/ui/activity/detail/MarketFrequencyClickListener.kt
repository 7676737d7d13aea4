/*
 * Lets the user pick the market alert frequency in a bottom sheet with two choices, preselecting
 * the index that getFrequencyIndex derives from activity.freqMarket.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.showBottomSelectSheetDialog

internal class MarketFrequencyClickListener(
        private val activity: PriceAlertDetailActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.supportFragmentManager.showBottomSelectSheetDialog(
                getCompatString(R.string.detail_alert_frequency),
                arrayOf(getCompatString(R.string.detail_once_per_day), getCompatString(R.string.detail_only_once)),
                PriceAlertDetailActivity.getFrequencyIndex(activity.freqMarket),
                { dialog, index ->
                    if (index != PriceAlertDetailActivity.getFrequencyIndex(activity.freqMarket)) {
                        // Only a different choice writes freqMarket back, enables the save button
                        // and refreshes the frequency UI; tapping the current index, say 0 when it
                        // is already 0, changes nothing.
                        activity.freqMarket = PriceAlertDetailActivity.getFrequency(index)
                        activity.setSaveBtnState(true)
                        activity.updateFrequency()

                    }
                    // The sheet is dismissed for every choice, changed or not.
                    dialog.dismiss()
                })
    }
}
