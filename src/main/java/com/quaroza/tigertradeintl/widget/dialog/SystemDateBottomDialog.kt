/*
 * Shows a bottom-sheet date picker that reports the chosen year, month and day to a listener.
 * newInstance stores the starting date in the fragment arguments, and onCreate reads them into the
 * fields before onCreateView builds the UI. The OK button passes the picker's values to the
 * listener set through the chainable setter, then dismisses the sheet.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.DayNightModel

import java.util.Date

class SystemDateBottomDialog : BottomSheetDialogFragment() {
    /**
     * Set through the setter rather than the arguments; while it is null, OK only dismisses the
     * sheet.
     */
    private var listener: OnSystemDateBottomDialogListener? = null
    /**
     * These defaults are replaced in onCreate, where -1 marks missing arguments and makes initUI
     * leave the picker at its own default date.
     */
    private var year = 2021
    private var month = 1
    private var day = 1


    /**
     * Returns this so it can be chained, e.g. newInstance(2021, 0,
     * 5).setOnSystemDateBottomDialogListener(l).
     */
    fun setOnSystemDateBottomDialogListener(listener: OnSystemDateBottomDialogListener): SystemDateBottomDialog {
        this.listener = listener
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView: View = inflater.inflate(R.layout.layout_system_date_dialog, container, false)
        initUI(rootView)
        return rootView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.my_bottom_sheet_style)
        this.year = if (arguments != null) requireArguments().getInt("year") else -1
        this.month = if (arguments != null) requireArguments().getInt("month") else -1
        this.day = if (arguments != null) requireArguments().getInt("day") else -1
    }

    private fun initUI(rootView: View) {
        val tvCancel = rootView.findViewById<TextView>(R.id.tv_system_date_cancel)
        val tvOk = rootView.findViewById<TextView>(R.id.tv_system_date_ok)

        // The layout holds a day picker and a night picker. Only the one that matches the current
        // mode is shown and used.
        val datePicker = if (DayNightModel.isNightMode()) {
            rootView.findViewById<DatePicker>(R.id.datepicker_system_date).visibility = View.GONE
            rootView.findViewById<DatePicker>(R.id.datepicker_system_date_night).visibility = View.VISIBLE
            rootView.findViewById<DatePicker>(R.id.datepicker_system_date_night)
        } else {

            rootView.findViewById<DatePicker>(R.id.datepicker_system_date).visibility = View.VISIBLE
            rootView.findViewById<DatePicker>(R.id.datepicker_system_date_night).visibility = View.GONE
            rootView.findViewById<DatePicker>(R.id.datepicker_system_date)
        }
        // Caps the picker at the current moment, so no future date can be selected.
        datePicker.maxDate = Date().time


        // The month goes straight to DatePicker, which counts months from 0, so January is 0. The
        // change listener is empty because the value is only read when OK is tapped.
        if (year != -1) {
            datePicker.init(year, month, day) { _, _, _, _ -> }
        }
        tvCancel.setOnClickListener { dismiss() }
        // Reads the picker at tap time, with the month still 0-based, then closes the sheet.
        tvOk.setOnClickListener {
            listener?.dateChoose(
                datePicker.year,
                datePicker.month,
                datePicker.dayOfMonth
            )
            dismiss()
        }
    }

    companion object {
        fun newInstance(year: Int, month: Int, day: Int): SystemDateBottomDialog {
            val bundle = Bundle()
            bundle.putInt("year", year)
            bundle.putInt("month", month)
            bundle.putInt("day", day)
            val fragment = SystemDateBottomDialog()
            fragment.arguments = bundle
            return fragment
        }
    }

    interface OnSystemDateBottomDialogListener {
        fun dateChoose(year: Int, month: Int, day: Int)
    }


}
