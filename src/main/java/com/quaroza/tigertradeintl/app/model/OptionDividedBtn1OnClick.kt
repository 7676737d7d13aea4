/*
 * Handles the first button of an option-dividend dialog by adding a calendar reminder for the
 * record date. The title joins the stock's full name with a record-date label. The description is
 * a formatted string built from the dividend's execute date and a time-zone label. The alarm time
 * is dividend.remindTime, and the calendar callback toasts the outcome and then closes the dialog.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.data.response.CorporateActions

internal class OptionDividedBtn1OnClick(private val context: Context, private val stockDetail: StockDetail,
                                        private val dividend: CorporateActions.Dividend) :

        (() -> Unit) -> Unit {
    override fun invoke(cancelDialog: () -> Unit) {
        // With any other kind of context nothing happens, and cancelDialog is never called.
        if (context is FragmentActivity) {
            val title = "${stockDetail.fullName}: ${getCompatString(R.string.detail_record_date)}"
            // The format string receives its arguments in this order: execute date, then time-zone
            // label.
            val desc = String.format(getCompatString(R.string.detail_banner_option_dividend), dividend.executeDate,
                    getCompatString(R.string.detail_US_time_zone))
            InfoCenterModel.addAlarmAtCalender(
                    context, title, desc, dividend.remindTime,
                    OptionDividedAddToCalendarCallback(cancelDialog)
            )
        }
    }
}
