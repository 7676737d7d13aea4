/*
 * A row of period options that turns a tap into a start and end date pair for its listener. Each
 * preset label stores its period and calls updatePeriod, which builds the range with TimeUtil and
 * reports it. The custom icon opens a CustomDateRangeDialog and reports the range the user picks
 * there. setColor repaints every option in one color and highlights whichever period is stored.
 * Clicks never call setColor, so the highlight moves only when setColor is called again.
 */
package com.quaroza.tigertradeintl.widget.trade

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.widget.dialog.CustomDateRangeDialog

class AnalysisDateChoose @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) :
    LinearLayout(context, attrs, defStyle) {

    interface OnAnalysisDateChooseListener {
        fun updatePeriod(startDate: String, endDate: String)
    }

    /**
     * Receives every range worked out by updatePeriod. While it is null, ranges are computed and
     * then dropped.
     */
    var listener: OnAnalysisDateChooseListener? = null
    /**
     * One of the PERIOD_ constants. The click handlers write it and setColor reads it to choose
     * which option to highlight.
     */
    private var period = PERIOD_1M

    /**
     * Plain string keys compared only by equality in the when blocks. They carry no date meaning
     * of their own.
     */
    companion object {
        const val PERIOD_1M = "PERIOD_1M"
        const val PERIOD_3M = "PERIOD_3M"
        const val PERIOD_6M = "PERIOD_6M"
        const val PERIOD_1Y = "PERIOD_1Y"
        const val PERIOD_2Y = "PERIOD_2Y"
        const val PERIOD_ALL = "PERIOD_ALL"
        const val PERIOD_CUSTOM = "PERIOD_CUSTOM"
    }

    init {
        // The layout must be inflated before init(), because init and setColor look up these child
        // views by id.
        View.inflate(context, R.layout.layout_analysis_date_choose, this)
        init()
    }

    private fun init() {
        // This runs inside the constructor, before any caller can set listener. The default
        // one-month range is therefore computed here but not delivered.
        updatePeriod(PERIOD_1M)
        // Green is the starting palette, and period is already PERIOD_1M here, so the 1M label
        // starts highlighted.
        setColor(getCompatColor(R.color.base_markets_green))
        findViewById<TextView>(R.id.tv_analysis_date_choose_1m).setOnClickListener {
            // Tapping the preset that is already selected does nothing, so the same range is not
            // reported twice.
            if (period != PERIOD_1M) {
                period = PERIOD_1M
                updatePeriod(period)
            }
        }
        findViewById<TextView>(R.id.tv_analysis_date_choose_3m).setOnClickListener {
            if (period != PERIOD_3M) {
                period = PERIOD_3M
                updatePeriod(period)
            }
        }
        findViewById<TextView>(R.id.tv_analysis_date_choose_6m).setOnClickListener {
            if (period != PERIOD_6M) {
                period = PERIOD_6M
                updatePeriod(period)
            }
        }
        findViewById<TextView>(R.id.tv_analysis_date_choose_1y).setOnClickListener {
            if (period != PERIOD_1Y) {
                period = PERIOD_1Y
                updatePeriod(period)
            }
        }
        findViewById<TextView>(R.id.tv_analysis_date_choose_2y).setOnClickListener {
            if (period != PERIOD_2Y) {
                period = PERIOD_2Y
                updatePeriod(period)
            }
        }
        findViewById<TextView>(R.id.tv_analysis_date_choose_all).setOnClickListener {
            if (period != PERIOD_ALL) {
                period = PERIOD_ALL
                updatePeriod(period)
            }
        }
        // The custom option has no guard, so every tap opens a new dialog, even when the custom
        // period is already selected.
        findViewById<ImageView>(R.id.iv_analysis_date_choose_custom).setOnClickListener {
            period = PERIOD_CUSTOM
            updatePeriod(period)
        }
    }

    /**
     * The parameter shadows the field. A null or unknown value matches no branch, and nothing
     * happens.
     */
    private fun updatePeriod(period: String?) {
        when (period) {
            PERIOD_1M -> {
                val end = TimeUtil.getCurrentLocalTime()
                // For 1M, 3M and 6M only the first argument changes (-1, -3, -6). For 1Y and 2Y
                // only the second changes (-1, -2). The end is always the current local time from
                // TimeUtil.
                val start = TimeUtil.getBeforeDate(-1, 0)
                listener?.updatePeriod(start, end)
            }
            PERIOD_3M -> {
                val end = TimeUtil.getCurrentLocalTime()
                val start = TimeUtil.getBeforeDate(-3, 0)
                listener?.updatePeriod(start, end)
            }
            PERIOD_6M -> {
                val end = TimeUtil.getCurrentLocalTime()
                val start = TimeUtil.getBeforeDate(-6, 0)
                listener?.updatePeriod(start, end)
            }
            PERIOD_1Y -> {
                val end = TimeUtil.getCurrentLocalTime()
                val start = TimeUtil.getBeforeDate(0, -1)
                listener?.updatePeriod(start, end)
            }
            PERIOD_2Y -> {
                val end = TimeUtil.getCurrentLocalTime()
                val start = TimeUtil.getBeforeDate(0, -2)
                listener?.updatePeriod(start, end)
            }
            PERIOD_ALL -> {
                val end = TimeUtil.getCurrentLocalTime()
                // Start at the epoch to cover the whole history
                val start = "19700101000000000"
                listener?.updatePeriod(start, end)
            }
            PERIOD_CUSTOM -> {
                // A new dialog is created on each request. Nothing is reported until its clickBtn
                // callback fires, and cancelling it reports nothing.
                val dialog = CustomDateRangeDialog(context)
                dialog.listener = object : CustomDateRangeDialog.OnCustomDateRangeDialogListener{
                    override fun clickBtn(startDate: String, endDate: String, periodCustom: String) {
                        // The start date passes through unchanged. The end date goes through
                        // TimeUtil.getCurrentAfterOneDay with -1 before it reaches the listener.
                        // The dialog's periodCustom argument is ignored.
                        listener?.updatePeriod(startDate, TimeUtil.getCurrentAfterOneDay(endDate,-1))
                    }
                }
                dialog.safeShow(context)
            }
        }
    }

    /**
     * First resets all six labels to the given text color on a transparent background, then sets
     * the custom icon, then highlights the stored period. The reset runs first, so only one option
     * stays highlighted.
     */
    fun setColor(color: Int) {
        findViewById<TextView>(R.id.tv_analysis_date_choose_1m).setTextColor(color)
        findViewById<TextView>(R.id.tv_analysis_date_choose_1m).background = getDrawable(R.color.colorTransparent)
        findViewById<TextView>(R.id.tv_analysis_date_choose_3m).setTextColor(color)
        findViewById<TextView>(R.id.tv_analysis_date_choose_3m).background = getDrawable(R.color.colorTransparent)
        findViewById<TextView>(R.id.tv_analysis_date_choose_6m).setTextColor(color)
        findViewById<TextView>(R.id.tv_analysis_date_choose_6m).background = getDrawable(R.color.colorTransparent)
        findViewById<TextView>(R.id.tv_analysis_date_choose_1y).setTextColor(color)
        findViewById<TextView>(R.id.tv_analysis_date_choose_1y).background = getDrawable(R.color.colorTransparent)
        findViewById<TextView>(R.id.tv_analysis_date_choose_2y).setTextColor(color)
        findViewById<TextView>(R.id.tv_analysis_date_choose_2y).background = getDrawable(R.color.colorTransparent)
        findViewById<TextView>(R.id.tv_analysis_date_choose_all).setTextColor(color)
        findViewById<TextView>(R.id.tv_analysis_date_choose_all).background = getDrawable(R.color.colorTransparent)

        // Only an exact match with base_markets_green gives the green icon. Any other color, red
        // or not, gives the red icon.
        if (color == getCompatColor(R.color.base_markets_green)){
            findViewById<ImageView>(R.id.iv_analysis_date_choose_custom).setImageResource(R.mipmap.ic_analysis_more_green)
        }else{
            findViewById<ImageView>(R.id.iv_analysis_date_choose_custom).setImageResource(R.mipmap.ic_analysis_more_red)
        }
        // The custom option's frame is cleared here as well, so its highlight from an earlier call
        // does not linger.
        findViewById<FrameLayout>(R.id.fl_analysis_date_choose_custom).background = getDrawable(R.color.colorTransparent)

        // The selected preset gets base_bg text on the indicator background. The custom option
        // gets the white icon instead, because it is an image and has no text.
        when (period) {
            PERIOD_1M -> {
                findViewById<TextView>(R.id.tv_analysis_date_choose_1m).setTextColor(getCompatColor(R.color.base_bg))
                findViewById<TextView>(R.id.tv_analysis_date_choose_1m).background =
                    getDrawable(getPeriodSelectedBgResId(color))
            }
            PERIOD_3M -> {
                findViewById<TextView>(R.id.tv_analysis_date_choose_3m).setTextColor(getCompatColor(R.color.base_bg))
                findViewById<TextView>(R.id.tv_analysis_date_choose_3m).background =
                    getDrawable(getPeriodSelectedBgResId(color))
            }
            PERIOD_6M -> {
                findViewById<TextView>(R.id.tv_analysis_date_choose_6m).setTextColor(getCompatColor(R.color.base_bg))
                findViewById<TextView>(R.id.tv_analysis_date_choose_6m).background =
                    getDrawable(getPeriodSelectedBgResId(color))
            }
            PERIOD_1Y -> {
                findViewById<TextView>(R.id.tv_analysis_date_choose_1y).setTextColor(getCompatColor(R.color.base_bg))
                findViewById<TextView>(R.id.tv_analysis_date_choose_1y).background =
                    getDrawable(getPeriodSelectedBgResId(color))
            }
            PERIOD_2Y -> {
                findViewById<TextView>(R.id.tv_analysis_date_choose_2y).setTextColor(getCompatColor(R.color.base_bg))
                findViewById<TextView>(R.id.tv_analysis_date_choose_2y).background =
                    getDrawable(getPeriodSelectedBgResId(color))
            }
            PERIOD_ALL -> {
                findViewById<TextView>(R.id.tv_analysis_date_choose_all).setTextColor(getCompatColor(R.color.base_bg))
                findViewById<TextView>(R.id.tv_analysis_date_choose_all).background =
                    getDrawable(getPeriodSelectedBgResId(color))
            }
            PERIOD_CUSTOM -> {
                findViewById<ImageView>(R.id.iv_analysis_date_choose_custom).setImageResource(R.mipmap.ic_analysis_more_white)
                findViewById<FrameLayout>(R.id.fl_analysis_date_choose_custom).background =
                    getDrawable(getPeriodSelectedBgResId(color))
            }
        }
    }

    /**
     * The test is the mirror of the one in setColor: only an exact base_markets_red picks the red
     * indicator, and every other color falls to green. A color that is neither green nor red
     * therefore gets the red icon but a green highlight.
     */
    private fun getPeriodSelectedBgResId(color: Int): Int {
        return if (color == getCompatColor(R.color.base_markets_red)) {
            R.drawable.detail_chart_tabbar_indicator_bg_red
        } else {
            R.drawable.detail_chart_tabbar_indicator_bg_green
        }
    }

}
