/*
 * Bottom sheet with a non-cyclic wheel of 25 whole hours. time holds the selected 24-hour value:
 * setTime seeds it, onCreateView places the wheel from it, the wheel's changing listener updates
 * it, and OK passes it to the listener before dismissing. Cancel dismisses without calling the
 * listener.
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
 * Picks one whole hour from "00:00" to "24:00", shown in 12-hour form as in
 * ChooseIntervalTimeBottomDialog. OK hands the 24-hour string to the listener.
 */
class ChooseSingleTimeBottomDialog : BottomSheetDialogFragment() {

    interface OnChooseSingleTimeBottomDialogListener {
        fun chooseInterval(time: String)
    }

    private var listener: OnChooseSingleTimeBottomDialogListener? = null
    private var time = "00:00"
    /**
     * timeArray and timeLabels share indices, so a wheel index maps a 12-hour label back to its
     * 24-hour value: index 13 is "13:00" shown as "01:00 PM".
     */
    private val timeArray = Array(25) { String.format("%02d:00", it) }
    /**
     * Indices 0 and 24 both read "12:00 AM", and index 12 reads "12:00 PM".
     */
    private val timeLabels = Array(25) { String.format("%02d:00 %s", if (it % 12 == 0) 12 else it % 12, if (it in 12..23) "PM" else "AM") }

    fun setListener(listener: OnChooseSingleTimeBottomDialogListener?) {
        this.listener = listener
    }

    /**
     * One of "00:00" to "24:00"; it places the wheel, so set it before the view is created.
     */
    fun setTime(time: String) {
        this.time = time
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_choose_single_time, container, false)
        val wheel = view.findViewById<WheelVerticalView>(R.id.wheel_choose_single_time_window)
        view.findViewById<TextView>(R.id.tv_choose_single_time_window_cancel).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.tv_choose_single_time_window_ok).setOnClickListener {
            // Passes whatever time holds, the seeded value if the wheel was never turned.
            listener?.chooseInterval(time)
            dismiss()
        }
        wheel.visibleItems = 7
        wheel.isCyclic = false
        wheel.viewAdapter = ArrayWheelAdapter<String>(context, timeLabels).apply {
            setItemResource(R.layout.list_item_choose_window)
            setItemTextResource(R.id.tv_item_choose_window)
            setTextColor(getCompatColor(R.color.base_main_text))
            setTextSize(22)
            setTextTypeface(FontUtil.regularTypeface)
        }
        // A time not in timeArray gives -1, clamped to 0, so the wheel opens on 00:00 while time
        // keeps the unmatched value until the wheel moves.
        wheel.currentItem = timeArray.indexOf(time).coerceAtLeast(0)
        wheel.addChangingListener { _: AbstractWheel?, _: Int, newValue: Int -> time = timeArray[newValue] }
        return view
    }
}
