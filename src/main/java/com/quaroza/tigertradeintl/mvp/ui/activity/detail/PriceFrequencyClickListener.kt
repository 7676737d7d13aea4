/*
 * Lets the user pick the price alert frequency in a bottom sheet; unlike market and movement it
 * offers three choices, so index 2, every time, exists only here.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.showBottomSelectSheetDialog

internal class PriceFrequencyClickListener(
        private val activity: PriceAlertDetailActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.supportFragmentManager.showBottomSelectSheetDialog(
                getCompatString(R.string.detail_alert_frequency),
                arrayOf(getCompatString(R.string.detail_once_per_day), getCompatString(R.string.detail_only_once), getCompatString(R.string.detail_every_time)),
                PriceAlertDetailActivity.getFrequencyIndex(activity.freqPrice),
                { dialog, index ->
                    if (index != PriceAlertDetailActivity.getFrequencyIndex(activity.freqPrice)) {
                        // Only an index that differs from the one getFrequencyIndex gives for
                        // freqPrice is mapped back through getFrequency, enables the save button
                        // and refreshes the frequency UI.
                        activity.freqPrice = PriceAlertDetailActivity.getFrequency(index)
                        activity.setSaveBtnState(true)
                        activity.updateFrequency()
                    }
                    // The sheet is dismissed for every choice, changed or not.
                    dialog.dismiss()
                })
    }
}
