/*
 * Shows a bottom sheet with one non-cyclic wheel of caller-supplied date strings and reports the
 * entry the user picks. newInstance stores the starting date and the list in the fragment
 * arguments, and onCreate reads them back. onCreateView then builds the wheel, and the wheel's
 * changing listener keeps date in step with the scroll position. Pressing OK hands date to the
 * listener set through setOnChooseLogDateBottomDialogListener and closes the sheet, while cancel
 * only closes it.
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
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil

class ChooseLogDateBottomDialog: BottomSheetDialogFragment() {
    private lateinit var wheel: WheelVerticalView

    private lateinit var dateArray: Array<String>
    /**
     * Holds the selected entry: it starts as the passed-in date and is overwritten on every wheel
     * change, so OK reports whatever row is showing.
     */
    private lateinit var date: String

    /**
     * Kept only in this field, not in the arguments bundle.
     */
    private var listener: OnChooseLogDateBottomDialogListener? = null

    interface OnChooseLogDateBottomDialogListener {
        fun chooseInterval(date: String)
    }

    companion object {
        /**
         * The keys "date" and "dateArray" must match the ones onCreate reads back.
         */
        fun newInstance(date: String, dateArray: Array<String>): ChooseLogDateBottomDialog {
            val args = Bundle()
            args.putString("date",date)
            args.putStringArray("dateArray",dateArray)
            val fragment = ChooseLogDateBottomDialog()
            fragment.arguments = args
            return fragment
        }
    }

    fun setOnChooseLogDateBottomDialogListener(listener: OnChooseLogDateBottomDialogListener){
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.layout_choose_single_interval_time, container, false)

        wheel = view.findViewById(R.id.wheel_choose_interval_single_time_start)

        view.findViewById<TextView>(R.id.tv_choose_interval_single_time_cancel).setOnClickListener {
            dismiss()
        }

        view.findViewById<TextView>(R.id.tv_choose_interval_single_time_ok).setOnClickListener {
            listener?.chooseInterval(date)
            dismiss()
        }
        initWheel()
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment lifecycle runs onCreate before onCreateView, so initWheel sees both values
        // here; absent arguments give an empty string and an empty array.
        date = arguments?.getString("date") ?: ""
        dateArray = arguments?.getStringArray("dateArray") ?: arrayOf()
    }


    private fun initWheel() {
        wheel.visibleItems = 7
        wheel.isCyclic = false
        // The adapter is set before currentItem so that the index refers to loaded rows. indexOf
        // returns the position of the first equal string, or -1 when date is not in the list.
        wheel.viewAdapter = getAdapter(dateArray) as WheelViewAdapter?
        wheel.currentItem = dateArray.indexOf(date)
        // newValue is an index into dateArray, so date always mirrors the row under the wheel.
        wheel.addChangingListener { wheel, oldValue, newValue ->
            date = dateArray[newValue]
        }
    }

    private fun getAdapter(array: Array<String>): ArrayWheelAdapter<String> {
        val adapter = ArrayWheelAdapter<String>(context, array)
        adapter.setItemResource(R.layout.list_item_choose_window)
        adapter.setItemTextResource(R.id.tv_item_choose_window)
        adapter.textColor = getCompatColor(R.color.base_main_text)
        adapter.textSize = 22
        adapter.setTextTypeface(FontUtil.getRegularTypeface())
        return adapter
    }
}
