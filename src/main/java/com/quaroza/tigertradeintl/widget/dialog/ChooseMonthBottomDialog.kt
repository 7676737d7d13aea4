/*
 * Shows a bottom sheet with two non-cyclic wheels and reports the chosen year and 1-based month.
 * One wheel lists the twenty years ending with the current one, and the other lists twelve
 * localized month names. Callers may set initYear and initMonth before the view is created to
 * preselect a value; otherwise the current year and month are used. onCreateView calls initValue
 * to build the arrays and starting positions, then initWheel to attach adapters and listeners that
 * keep yearPosition and monthPosition in step with the wheels. OK turns those positions back into
 * numbers for listener.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import antistatic.spinnerwheel.WheelVerticalView
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter
import antistatic.spinnerwheel.adapters.WheelViewAdapter

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil

import java.util.Calendar
import java.util.GregorianCalendar

class ChooseMonthBottomDialog: BottomSheetDialogFragment() {
    /**
     * These are zero-based indexes into arrayYear and arrayMonth; the wheel listeners update them
     * and the OK handler reads them.
     */
    private var yearPosition = 0
    private var monthPosition = 0
    private lateinit var arrayYear: Array<String?>
    private lateinit var arrayMonth: Array<String?>
    private lateinit var wheelYear: WheelVerticalView
    private lateinit var wheelMonth: WheelVerticalView

    var listener: OnChooseMonthBottomDialogListener? = null

    /**
     * A value of -1 means no preselection, and initMonth is 1-based. initValue reads both, so they
     * must be set before onCreateView runs.
     */
    var initYear = -1
    var initMonth = -1

    interface OnChooseMonthBottomDialogListener {
        fun chooseDate(year: Int, month: Int)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.layout_choose_month, container, false)

        wheelYear = view.findViewById(R.id.wheel_choose_month_window_year)
        wheelMonth = view.findViewById(R.id.wheel_choose_month_window_month)

        view.findViewById<TextView>(R.id.tv_choose_month_window_cancel).setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_choose_month_window_ok).setOnClickListener {
            // Wheel positions are zero-based, so position 0 becomes month 1.
            val month = monthPosition + 1
            // The loop in initValue fills every slot, so the fallback exists only because the
            // element type is nullable.
            val year = arrayYear[yearPosition] ?: "2019"
            listener?.chooseDate(NumberUtil.parseInt(year),month)
            dismiss()
        }
        // initValue must run first, because initWheel reads the arrays and positions it sets.
        initValue()
        initWheel()
        return view
    }

    private fun initValue() {
        val cal = GregorianCalendar()
        val currentYear = cal.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so adding 1 gives a month from 1 to 12.
        val currentMonth = cal.get(Calendar.MONTH) + 1
        // the last 20 years, ending with the current one
        val min = currentYear - 19
        val sizeOfYear = 20
        arrayYear = arrayOfNulls(sizeOfYear)
        for (i in 0 until sizeOfYear) {
            arrayYear[i] = (min + i).toString()
        }
        // Index 19 is the current year. With current year Y and initYear Y-3, the position is 19 -
        // 3 = 16, which holds (Y-19)+16 = Y-3. A year later than Y falls back to 19.
        yearPosition = if (initYear == -1 || initYear > currentYear) {
            19
        } else {
            19 - (currentYear - initYear)
        }
        arrayMonth = arrayOf(getCompatString(R.string.january),getCompatString(R.string.february),getCompatString(R.string.march),getCompatString(R.string.april)
                ,getCompatString(R.string.may1),getCompatString(R.string.june),getCompatString(R.string.july),getCompatString(R.string.august),getCompatString(R.string.september)
                ,getCompatString(R.string.october),getCompatString(R.string.november),getCompatString(R.string.december))

        // An initMonth of 3 maps to index 2, the third month name.
        monthPosition = if (initMonth != -1) {
            initMonth - 1
        } else {
            currentMonth - 1
        }
    }

    private fun initWheel() {
        wheelYear.visibleItems = 7
        wheelYear.isCyclic = false
        wheelYear.viewAdapter = getAdapter(arrayYear) as WheelViewAdapter?

        wheelMonth.visibleItems = 7
        wheelMonth.isCyclic = false
        wheelMonth.viewAdapter = getAdapter(arrayMonth) as WheelViewAdapter?

        wheelYear.currentItem = yearPosition
        wheelMonth.currentItem = monthPosition
        wheelYear.addChangingListener { wheel, oldValue, newValue ->
            yearPosition = newValue
        }
        wheelMonth.addChangingListener { wheel, oldValue, newValue ->
            monthPosition = newValue
        }
    }

    /**
     * Both wheels share this styling: each row uses list_item_choose_window with its text view,
     * the main text color, size 22 and the regular typeface.
     */
    private fun getAdapter(arr: Array<String?>): ArrayWheelAdapter<String?> {
        val adapter = ArrayWheelAdapter<String?>(context, arr)
        adapter.setItemResource(R.layout.list_item_choose_window)
        adapter.setItemTextResource(R.id.tv_item_choose_window)
        adapter.textColor = getCompatColor(R.color.base_main_text)
        adapter.textSize = 22
        adapter.setTextTypeface(FontUtil.getRegularTypeface())
        return adapter
    }
}
