/*
 * Offers two ways to choose an account statement's period: a month wheel and a custom day range. A
 * picked month becomes its first and last millisecond in New York time through monthRange, and the
 * statement records open for that span. The custom row only opens its own page, which builds the
 * range itself.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.showChooseMonthBottomDialog
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.openStatementCustomDateActivity
import com.quaroza.tigertradeintl.mvp.ui.openStatementRecordActivity
import com.quaroza.tigertradeintl.widget.dialog.ChooseMonthBottomDialog
import java.util.Calendar
import java.util.TimeZone

/**
 * Chooses the period of an account statement: a calendar month, picked from the month wheel, or
 * a range of days on the custom page. The statement covers whole days in New York time.
 */
class StatementDateSelectActivity : BaseInjectActivity<IPresenter>() {

    override fun initVariables() {}

    override fun initViews(savedInstanceState: Bundle?) {
        // Reuses the generic option-list layout and gives it the statements title.
        setContentView(R.layout.activity_me_option_list)
        findViewById<ImageView>(R.id.iv_me_option_list_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_me_option_list_title).text = getCompatString(R.string.me_statements)
        val container = findViewById<LinearLayout>(R.id.ll_me_option_list)
        addRow(container, getCompatString(R.string.trade_statement_monthly)) { chooseMonth() }
        addRow(container, getCompatString(R.string.trade_statement_custom)) { openStatementCustomDateActivity(this) }
    }

    private fun addRow(container: LinearLayout, text: String, onClick: () -> Unit) {
        val row = LayoutInflater.from(this).inflate(R.layout.list_item_me_option, container, false)
        row.findViewById<TextView>(R.id.tv_item_me_option).text = text
        // The option rows here hide their trailing icon.
        row.findViewById<ImageView>(R.id.iv_item_me_option).visibility = View.GONE
        row.setOnClickListener { onClick() }
        container.addView(row)
    }

    private fun chooseMonth() {
        // The wheel opens on the current month in New York time, not device time. The month is
        // made 1-based for the dialog.
        val now = Calendar.getInstance(TimeZone.getTimeZone(TimeUtil.TIME_ZONE_ID_EST))
        supportFragmentManager.showChooseMonthBottomDialog(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
            object : ChooseMonthBottomDialog.OnChooseMonthBottomDialogListener {
                override fun chooseDate(year: Int, month: Int) {
                    // The month comes back from the dialog as 1 to 12, which is what monthRange
                    // expects.
                    val (start, end) = monthRange(year, month)
                    // This page is not finished, so after the records page closes another month
                    // can be picked.
                    openStatementRecordActivity(this@StatementDateSelectActivity, start, end)
                }
            })
    }

    companion object {
        /**
         * First and last millisecond of a month (1-12) in New York time.
         */
        fun monthRange(year: Int, month: Int): Pair<Long, Long> {
            val calendar = Calendar.getInstance(TimeZone.getTimeZone(TimeUtil.TIME_ZONE_ID_EST))
            // Clearing first drops the current time of day and milliseconds, so the start is
            // exactly midnight on the first.
            calendar.clear()
            // Calendar months are 0-based, so month 3 becomes index 2.
            calendar.set(year, month - 1, 1)
            val start = calendar.timeInMillis
            calendar.add(Calendar.MONTH, 1)
            // One millisecond before the next month starts is this month's last instant. Adding
            // the month moves the calendar to the first of the next month at midnight, rolling
            // month 12 into January of the next year. For month 12 the end is therefore
            // 23:59:59.999 on the last day of December.
            return start to calendar.timeInMillis - 1
        }
    }
}
