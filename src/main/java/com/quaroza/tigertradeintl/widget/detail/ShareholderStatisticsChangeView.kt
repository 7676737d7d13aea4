/*
 * Holds the shareholder bar chart inside an inflated layout and fills it from an OwnerSummary.
 * showData clears the chart, passes the shareholder records to it and returns a date string for
 * the caller to display.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.data.response.OwnerSummary

class ShareholderStatisticsChangeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {


    init {
        View.inflate(context, R.layout.layout_shareholder_statistics_change, this)
    }

    fun showData(ownerSummary: OwnerSummary): String {
        // Clears the chart first, so a summary with null or empty records does not keep showing
        // the previous bars.
        findViewById<ShareholderStatisticsChangeBarChart>(R.id.shareholder_statistics_change_chart).clear()
        ownerSummary.shareHolderNums?.let {
            findViewById<ShareholderStatisticsChangeBarChart>(R.id.shareholder_statistics_change_chart).showData(
                it
            )
            // The first record is the rightmost bar, because the chart reverses the list, and its
            // end date becomes the returned text. A null or empty list falls through to the
            // placeholder string.
            val num = it.firstOrNull()
            num?.let {
                return TimeUtil.toString(num.periodEndDate, "MMM dd, yyyy")
            }

        }
        return getCompatString(R.string.placehold_two)
    }
}
