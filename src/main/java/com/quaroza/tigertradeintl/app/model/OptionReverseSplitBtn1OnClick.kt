/*
 * Handles the first button of an option reverse-split dialog by adding a calendar reminder. The
 * title is a fixed split label. The description and alarm time both come from the split, with the
 * description built for the given symbol. The callback toasts the result and then closes the
 * dialog.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.data.response.CorporateActions

internal class OptionReverseSplitBtn1OnClick(private val context: Context, private val split: CorporateActions.Split,
                                             private val symbol: String) : (() -> Unit) -> Unit {
    override fun invoke(cancelDailog: () -> Unit) {
        // Without a FragmentActivity no reminder is added and cancelDailog is never called.
        if (context is FragmentActivity) {
            val title = getCompatString(R.string.contract_detail_info_center_calendar_title_split)
            val desc = split.getSplitTips(symbol)
            val time = split.getAlarmTime()
            InfoCenterModel.addAlarmAtCalender(
                    context, title, desc, time,
                    OptionReverseSplitAddToCalendarCallback(cancelDailog)
            )
        }
    }
}
