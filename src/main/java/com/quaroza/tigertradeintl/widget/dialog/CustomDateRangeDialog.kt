/*
 * Lets the user pick a start day and an end day, and hands the chosen range to a listener. Each of
 * the two fields opens a SystemDateBottomDialog seeded from its own Calendar. The chosen day flows
 * into setDate, which updates that Calendar, the visible label and the string value, then
 * re-checks whether OK is enabled. On OK the two Calendars are compared, and the range reaches
 * listener.clickBtn only when the start is not after the end, after which the dialog closes.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getTopActivity
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import java.util.Calendar

class CustomDateRangeDialog(context: Context) : Dialog(context, R.style.my_dialog_style) {
    /**
     * String values sent to the listener; each stays empty until its day is picked, which keeps OK
     * disabled through updateOkBtn.
     */
    private var startDate: String = ""
    private var endDate: String = ""

    /**
     * Labels shown in the two fields, later joined with " - " into the range text passed to the
     * listener.
     */
    private var showStartDate = ""
    private var showEndDate = ""


    /**
     * Both Calendars start at the current time, and setting year, month and day keeps that time of
     * day. Because startCalendar is created first, picking the same day for both still passes the
     * OK check.
     */
    private val startCalendar = Calendar.getInstance()
    private val endCalendar = Calendar.getInstance()

    var listener: OnCustomDateRangeDialogListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_custom_date_range)
        initUI()
    }

    private fun initUI() {
        findViewById<FrameLayout>(R.id.fl_dialog_custom_date_range_from)!!.setOnClickListener {
            showDatePicker(true)
        }
        findViewById<FrameLayout>(R.id.fl_dialog_custom_date_range_to)!!.setOnClickListener {
            showDatePicker(false)
        }
        findViewById<Button>(R.id.btn_dialog_custom_date_range_cancel)!!.setOnClickListener {
            safeDismiss()
        }
        findViewById<Button>(R.id.btn_dialog_custom_date_range_ok)!!.setOnClickListener {
            // The check compares the Calendars, not the strings, so the shift applied to endDate
            // in setDate plays no part in it.
            if(startCalendar.timeInMillis>endCalendar.timeInMillis){
                ToastUtil.showToast(R.string.trade_statement_select_tip_greater)
            }else{
                listener?.clickBtn(startDate, endDate, "$showStartDate - $showEndDate")
                safeDismiss()
            }
        }
    }

    private fun updateOkBtn() {
        // OK becomes usable only once both ends have been picked.
        if (startDate.isNotEmpty() && endDate.isNotEmpty()) {
            findViewById<Button>(R.id.btn_dialog_custom_date_range_ok)!!.isEnabled = true
            findViewById<Button>(R.id.btn_dialog_custom_date_range_ok)!!.setBackgroundResource(R.drawable.base_btn_normal)
        } else {
            findViewById<Button>(R.id.btn_dialog_custom_date_range_ok)!!.isEnabled = false
            findViewById<Button>(R.id.btn_dialog_custom_date_range_ok)!!.setBackgroundResource(R.drawable.base_btn_disable)
        }
    }

    private fun setDate(isStart: Boolean, year: Int, month: Int, day: Int) {
        if (isStart) {
            startCalendar.set(Calendar.YEAR, year)
            startCalendar.set(Calendar.MONTH, month)
            startCalendar.set(Calendar.DAY_OF_MONTH, day)
            // Calendar months are zero-based, so month + 1 turns picker month 0 into 1 before
            // formatting. The result is parsed back and shown in the MMM dd, yyyy pattern.
            showStartDate = TimeUtil.toString(TimeUtil.fromString(TimeUtil.formatDayMonthDay(year, month + 1, day), "yyyyMMddHHmmssSSS"), "MMM dd, yyyy")
            findViewById<TextView>(R.id.tv_dialog_custom_date_range_from)!!.text = showStartDate
            findViewById<TextView>(R.id.tv_dialog_custom_date_range_from)!!.setTextColor(getCompatColor(R.color.base_main_text))
            startDate = TimeUtil.getCurrentTime(startCalendar.timeInMillis)
            updateOkBtn()
        } else {
            endCalendar.set(Calendar.YEAR, year)
            endCalendar.set(Calendar.MONTH, month)
            endCalendar.set(Calendar.DAY_OF_MONTH, day)
            showEndDate = TimeUtil.toString(TimeUtil.fromString(TimeUtil.formatDayMonthDay(year, month + 1, day), "yyyyMMddHHmmssSSS"), "MMM dd, yyyy")
            findViewById<TextView>(R.id.tv_dialog_custom_date_range_to)!!.text = showEndDate
            findViewById<TextView>(R.id.tv_dialog_custom_date_range_to)!!.setTextColor(getCompatColor(R.color.base_main_text))
            // Unlike startDate, the end string goes through getCurrentAfterOneDay with 1 before it
            // is stored.
            endDate = TimeUtil.getCurrentAfterOneDay(TimeUtil.getCurrentTime(endCalendar.timeInMillis),1)
            updateOkBtn()
        }
    }

    private fun showDatePicker(isStart: Boolean) {
        if (isStart) {
            // Seeding the picker from startCalendar reopens it on the last chosen day, or on today
            // before any pick.
            SystemDateBottomDialog.newInstance(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH))
                .setOnSystemDateBottomDialogListener(object : SystemDateBottomDialog.OnSystemDateBottomDialogListener {
                    override fun dateChoose(year: Int, month: Int, day: Int) {
                        val calendar = Calendar.getInstance()
                        calendar.set(Calendar.YEAR, year)
                        calendar.set(Calendar.MONTH, month)
                        calendar.set(Calendar.DAY_OF_MONTH, day)
                        setDate(true, year, month, day)
                    }
                })
                .show((getTopActivity() as FragmentActivity).supportFragmentManager, "SystemDateBottomDialog")
        } else {
            SystemDateBottomDialog.newInstance(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH))
                .setOnSystemDateBottomDialogListener(object : SystemDateBottomDialog.OnSystemDateBottomDialogListener {
                    override fun dateChoose(year: Int, month: Int, day: Int) {
                        val calendar = Calendar.getInstance()
                        calendar.set(Calendar.YEAR, year)
                        calendar.set(Calendar.MONTH, month)
                        calendar.set(Calendar.DAY_OF_MONTH, day)
                        setDate(false, year, month, day)
                    }
                })
                .show((getTopActivity() as FragmentActivity).supportFragmentManager, "SystemDateBottomDialog")
        }

    }

    interface OnCustomDateRangeDialogListener {
        fun clickBtn(startDate: String, endDate: String, periodCustom: String)
    }

}
