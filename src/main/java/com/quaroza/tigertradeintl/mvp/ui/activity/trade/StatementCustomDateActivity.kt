package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.app.DatePickerDialog
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.showDatePickerDialog
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.activity.me.StatementsActivity
import com.quaroza.tigertradeintl.mvp.ui.openStatementRecordActivity
import com.quaroza.tigertradeintl.mvp.ui.openStatementsActivity
import java.util.Calendar
import java.util.TimeZone

/**
 * A statement over chosen days: from and to are picked on date pickers (today at the latest) and
 * the statement runs from the start of the first day to the end of the last, in New York time. An
 * end before the start is refused.
 */
class StatementCustomDateActivity : BaseInjectActivity<IPresenter>() {

    private val from = Calendar.getInstance(TimeZone.getTimeZone(TimeUtil.TIME_ZONE_ID_EST))
    private val to = Calendar.getInstance(TimeZone.getTimeZone(TimeUtil.TIME_ZONE_ID_EST))

    override fun initVariables() {
        from.add(Calendar.MONTH, -1)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_statement_custom_date)
        findViewById<ImageView>(R.id.iv_statement_custom_date_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_statement_custom_date_from).setOnClickListener { pick(from) }
        findViewById<TextView>(R.id.tv_statement_custom_date_to).setOnClickListener { pick(to) }
        findViewById<Button>(R.id.btn_statement_custom_date_confirm).setOnClickListener {
            val start = startOfDay(from, 0)
            val end = startOfDay(to, 1) - 1
            if (start > end) {
                ToastUtil.showToast(R.string.trade_statement_select_tip_greater)
            } else {
                // An omnibus account's range is for its trade confirmations (MoreActionActivity's trade confirms)
                if (AuthModel.isMarsco()) openStatementsActivity(this, StatementsActivity.TRADE_CONFIRMS, start, end)
                else openStatementRecordActivity(this, start, end)
                finish()
            }
        }
        updateDates()
    }

    private fun pick(calendar: Calendar) {
        showDatePickerDialog(DatePickerDialog.OnDateSetListener { _, year, month, day ->
            calendar.set(year, month, day)
            updateDates()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
    }

    private fun updateDates() {
        findViewById<TextView>(R.id.tv_statement_custom_date_from).text = TimeUtil.toString(from.timeInMillis, "MMM dd, yyyy")
        findViewById<TextView>(R.id.tv_statement_custom_date_to).text = TimeUtil.toString(to.timeInMillis, "MMM dd, yyyy")
    }

    /**
     * Start of the picked day, or of a day that many days later.
     */
    private fun startOfDay(calendar: Calendar, daysLater: Int): Long {
        val day = calendar.clone() as Calendar
        day.add(Calendar.DAY_OF_MONTH, daysLater)
        day.set(Calendar.HOUR_OF_DAY, 0)
        day.set(Calendar.MINUTE, 0)
        day.set(Calendar.SECOND, 0)
        day.set(Calendar.MILLISECOND, 0)
        return day.timeInMillis
    }
}
