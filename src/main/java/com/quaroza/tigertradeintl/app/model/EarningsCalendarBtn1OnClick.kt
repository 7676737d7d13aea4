/*
 * Button handler that adds an earnings-report reminder to the calendar at the report's default
 * remind time, then lets EarningsCalendarBtn1OnClickCallback toast the outcome and close the
 * dialog.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.data.response.CorporateActions

class EarningsCalendarBtn1OnClick(
    private val context: Context,
    private val stockDetail: StockDetail,
    private val earningsCalendar: CorporateActions.EarningsCalendar
) : (() -> Unit) -> Unit {
    override fun invoke(cancelDialog: () -> Unit) {
        // A context that is not a FragmentActivity does nothing, leaving the dialog open.
        if (context is FragmentActivity) {
            val title =
                stockDetail.nameCN + " " + getCompatString(R.string.detail_finance_report_reminder)
            val content =
                stockDetail.nameCN + " " + getCompatString(R.string.detail_finance_report_date) + " " + earningsCalendar.financeReportDate + " " + earningsCalendar.outsideRthString
            InfoCenterModel.addAlarmAtCalender(
                context,
                title,
                content,
                earningsCalendar.defaultRemindTime,
                EarningsCalendarBtn1OnClickCallback(cancelDialog)
            )
        }
    }
}
