package com.quaroza.tigertradeintl.app.model

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.data.response.CorporateActions

internal class SplitBtn1OnClick(
    private val fragmentActivityContext: Context,
    private val split: CorporateActions.Split,
    private val symbolShow: String,
) : (() -> Unit) -> Unit {

    /**
     * Adds a split reminder to the calendar, timed at split.getAlarmTime().
     */
    override fun invoke(cancelDialog: () -> Unit) {
        // Other context types do nothing, so cancelDialog is never called and the dialog stays
        // open.
        if (fragmentActivityContext is FragmentActivity) {
            val title = getCompatString(R.string.contract_detail_info_center_calendar_title_split)
            val content = split.getSplitTips(symbolShow)
            InfoCenterModel.addAlarmAtCalender(
                fragmentActivityContext,
                title,
                content,
                split.getAlarmTime(),
                InfoCenterModelSplitBtn1OnClickCallback(cancelDialog)
            )
        }
    }

}
