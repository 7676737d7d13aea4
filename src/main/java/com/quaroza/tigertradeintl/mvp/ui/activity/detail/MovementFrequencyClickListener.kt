/*
 * Lets the user pick the movement alert frequency in a bottom sheet with two choices, preselecting
 * the index that getFrequencyIndex derives from activity.freqMovement.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.showBottomSelectSheetDialog

internal class MovementFrequencyClickListener(
        private val activity: PriceAlertDetailActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.supportFragmentManager.showBottomSelectSheetDialog(
                getCompatString(R.string.detail_alert_frequency),
                arrayOf(getCompatString(R.string.detail_once_per_day), getCompatString(R.string.detail_only_once)),
                PriceAlertDetailActivity.getFrequencyIndex(activity.freqMovement),
                { dialog, index ->
                    if (index != PriceAlertDetailActivity.getFrequencyIndex(activity.freqMovement)) {
                        // Only a different choice writes freqMovement back, enables the save
                        // button and refreshes the frequency UI; tapping the current index, say 1
                        // when it is already 1, changes nothing.
                        activity.freqMovement = PriceAlertDetailActivity.getFrequency(index)
                        activity.setSaveBtnState(true)
                        activity.updateFrequency()
                    }
                    // The sheet is dismissed for every choice, changed or not.
                    dialog.dismiss()
                })
    }
}
