/*
 * Lets the user pick a start hour and an end hour on two vertical wheels and reports both as
 * 24-hour strings. The wheels show the 12-hour labels of timeArray2, while startTime and endTime
 * take the entry at the same position in timeArray, so the two arrays must stay aligned index for
 * index. onCreateView inflates the layout, wires the buttons and calls initWheel, whose changing
 * listeners keep the two times current as the wheels move. Confirming passes them to the listener
 * set through setListener and dismisses; cancelling dismisses without a callback. Nothing here
 * checks that the start lies before the end.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import antistatic.spinnerwheel.AbstractWheel
import antistatic.spinnerwheel.WheelVerticalView
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil

/**
 * 选择时间区间
 */
class ChooseIntervalTimeBottomDialog : BottomSheetDialogFragment() {

    private lateinit var wheelStart: WheelVerticalView
    private lateinit var wheelEnd: WheelVerticalView
    /**
     * To preselect a wheel, set this before the view is built to an entry of timeArray; for
     * example "09:00" lands on index 9 and shows "09:00 AM".
     */
    var startTime = "00:00"
    var endTime = "24:00"
    /**
     * Values reported to the listener: 25 entries from 00:00 to 24:00, one per hour.
     */
    private var timeArray = arrayOf(
            "00:00",
            "01:00",
            "02:00",
            "03:00",
            "04:00",
            "05:00",
            "06:00",
            "07:00",
            "08:00",
            "09:00",
            "10:00",
            "11:00",
            "12:00",
            "13:00",
            "14:00",
            "15:00",
            "16:00",
            "17:00",
            "18:00",
            "19:00",
            "20:00",
            "21:00",
            "22:00",
            "23:00",
            "24:00"
    )
    /**
     * Display labels for timeArray by position; index 24, which is 24:00, shows as 12:00 AM, the
     * same label as index 0.
     */
    private var timeArray2 = arrayOf(
            "12:00 AM",
            "01:00 AM",
            "02:00 AM",
            "03:00 AM",
            "04:00 AM",
            "05:00 AM",
            "06:00 AM",
            "07:00 AM",
            "08:00 AM",
            "09:00 AM",
            "10:00 AM",
            "11:00 AM",
            "12:00 PM",
            "01:00 PM",
            "02:00 PM",
            "03:00 PM",
            "04:00 PM",
            "05:00 PM",
            "06:00 PM",
            "07:00 PM",
            "08:00 PM",
            "09:00 PM",
            "10:00 PM",
            "11:00 PM",
            "12:00 AM"
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.layout_choose_interval_time, container, false)
        wheelStart = view.findViewById(R.id.wheel_choose_interval_time_window_start)
        wheelEnd = view.findViewById(R.id.wheel_choose_interval_time_window_end)
        view.findViewById<TextView>(R.id.tv_choose_interval_time_window_cancel).setOnClickListener { dismiss() }
        // Reports the times as they currently stand, which are the defaults if neither wheel was
        // moved.
        view.findViewById<TextView>(R.id.tv_choose_interval_time_window_ok).setOnClickListener {
            listener?.chooseInterval(startTime, endTime)
            dismiss()
        }
        initWheel()
        return view
    }

    private fun initWheel() {
        wheelStart.visibleItems = 7
        // Non-cyclic wheels stop at the first and last hour instead of wrapping around.
        wheelStart.isCyclic = false
        wheelStart.viewAdapter = getAdapter(timeArray2)

        wheelEnd.visibleItems = 7
        wheelEnd.isCyclic = false
        wheelEnd.viewAdapter = getAdapter(timeArray2)

        // The position is looked up in timeArray, not in the labels, so a stored 24-hour string
        // selects its matching 12-hour label.
        wheelStart.currentItem = timeArray.indexOf(startTime)
        wheelEnd.currentItem = timeArray.indexOf(endTime)

        // Scrolling the start wheel to index 17 sets startTime to 17:00, whose label is 05:00 PM.
        wheelStart.addChangingListener { _: AbstractWheel?, _: Int, newValue: Int ->
            startTime = timeArray[newValue]
        }
        wheelEnd.addChangingListener { _: AbstractWheel?, _: Int, newValue: Int ->
            endTime = timeArray[newValue]
        }
    }

    /**
     * Each wheel gets its own adapter, styled with the same row layout, text colour, size 22 and
     * regular typeface.
     */
    private fun getAdapter(array: Array<String>): ArrayWheelAdapter<String> {
        val adapter = ArrayWheelAdapter<String>(context, array)
        adapter.setItemResource(R.layout.list_item_choose_window)
        adapter.setItemTextResource(R.id.tv_item_choose_window)
        adapter.setTextColor(getCompatColor(R.color.base_main_text))
        adapter.setTextSize(22)
        adapter.setTextTypeface(FontUtil.getRegularTypeface())
        return adapter
    }

    /**
     * 监听
     */
    private var listener: OnChooseIntervalTimeBottomDialogListener? = null

    /**
     * Receives the chosen interval from the confirm button as two strings taken from timeArray.
     */
    interface OnChooseIntervalTimeBottomDialogListener {
        /**
         * 选择区间回调
         */
        fun chooseInterval(startTime: String, endTime: String)
    }

    fun getListener(): OnChooseIntervalTimeBottomDialogListener? {
        return listener
    }

    /**
     * The listener in place when confirm is tapped is the one that receives the interval; passing
     * null means none does.
     */
    fun setListener(onChooseIntervalTimeBottomDialogListener: OnChooseIntervalTimeBottomDialogListener?) {
        this.listener = onChooseIntervalTimeBottomDialogListener
    }
}
