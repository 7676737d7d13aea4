/*
 * Bottom sheet offering three chart types, mountain, candle and bar, that hands the chosen index
 * 0, 1 or 2 to a callback and closes. newInstance stores the optional current type in the
 * arguments and the callback in a field. onCreate reads the type back, and onCreateView wires the
 * three rows and shows an arrow beside the current one.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quaroza.tigertradeintl.R

class OptionChartTypeSelectBottomDialog : BottomSheetDialogFragment() {
    companion object {
        fun newInstance(
            currentType: Int? = null,
            onSelectedListener: ((Int) -> Unit)? = null
        ): OptionChartTypeSelectBottomDialog {
            val bundle = Bundle()
            // Stored only when given, so onCreate's containsKey check can turn an absent value
            // back into null, and then no arrow is shown.
            if (currentType != null)
                bundle.putInt("currentType", currentType)
            return OptionChartTypeSelectBottomDialog().apply {
                arguments = bundle
                this.onSelectedListener = onSelectedListener
            }
        }
    }

    private var currentType: Int? = null
    private var onSelectedListener: ((Int) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style applies before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.my_bottom_sheet_style)
        arguments?.let {
            currentType = if (it.containsKey("currentType")) it.getInt("currentType") else null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_chart_type_select_bottom_dialog, container, false)
        view.findViewById<View>(R.id.rl_chart_type_mountain).setOnClickListener {
            onSelectedListener?.let { it(0) }
            // Closes even if state was already saved, with the pick already delivered.
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.rl_chart_type_candle).setOnClickListener {
            onSelectedListener?.let { it(1) }
            dismissAllowingStateLoss()
        }
        view.findViewById<View>(R.id.rl_chart_type_bar).setOnClickListener {
            onSelectedListener?.let { it(2) }
            dismissAllowingStateLoss()
        }
        // Any value other than 0, 1 or 2, including null, leaves every arrow hidden.
        when (currentType) {
            0 -> {  //面积
                view.findViewById<View>(R.id.iv_chart_type_area_arrow).visibility = View.VISIBLE
            }
            1 -> {  //烛台
                view.findViewById<View>(R.id.iv_chart_type_candles_arrow).visibility = View.VISIBLE
            }
            2 -> {  //柱状
                view.findViewById<View>(R.id.iv_chart_type_bars_arrow).visibility = View.VISIBLE
            }
        }
        return view
    }
}
