/*
 * Button handler that adds a dividend reminder to the calendar at the dividend's remind time, with
 * the given message as content, then lets DividendBtn1OnClickCallback toast the outcome and close
 * the dialog.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.data.response.CorporateActions

class DividendBtn1OnClick(
    private val context: Context,
    private val stockDetail: StockDetail,
    private val dividend: CorporateActions.Dividend,
    private val actionMessage: String
) : (() -> Unit) -> Unit {
    override fun invoke(cancelDialog: () -> Unit) {
        // Any other context does nothing, so the dialog stays open.
        if (context is FragmentActivity) {
            val title =
                stockDetail.fullName + ": " + getCompatString(R.string.detail_record_date)
            InfoCenterModel.addAlarmAtCalender(
                context,
                title,
                actionMessage,
                dividend.remindTime,
                DividendBtn1OnClickCallback(cancelDialog)
            )
        }
    }
}
