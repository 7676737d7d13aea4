/*
 * Wraps a two-option radio view for choosing how long an order stays active: good for day or good
 * til canceled. Inflation happens in the constructor chain, so the child radio view exists before
 * initView or disableView looks it up by id. Both initView overloads forward the labels, the
 * selection and a type-based drawable, then route taps through a lambda that updates
 * currentSelection and notifies the caller.
 */
package com.quaroza.tigertradeintl.widget.trade

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.widget.base.BaseRadioView

class PlaceOrderExpirationView : FrameLayout {

    /**
     * GOOD_FOR_DAY (0) and GOOD_TIL_CANCELED (1) match the order in which their labels are passed,
     * while the TYPE_* values only choose the drawable.
     */
    companion object {
        const val TYPE_BUY = 0
        const val TYPE_SELL = 1
        const val TYPE_PAPER = 2
        const val GOOD_FOR_DAY = 0
        const val GOOD_TIL_CANCELED = 1
    }

    private var currentSelection: Int = 0
    private var currentType: Int = 0

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        // Both initView and disableView rely on this inflation having already added the radio
        // view.
        inflate(context, R.layout.layout_place_order_expiration, this)
    }

    fun getSelection() = currentSelection

    fun initView(selection: Int = GOOD_FOR_DAY,
                 type: Int = TYPE_BUY, // 红色或者绿色
                 callback: (selection: Int) -> Unit) {
        currentSelection = selection
        currentType = type
        findViewById<BaseRadioView>(R.id.radioview_place_order_expiration).initView(
                getCompatString(R.string.basic_order_good_for_day),
                getCompatString(R.string.basic_order_good_til_canceled),
                selection,
                when (type) {
                    // For example, type = TYPE_SELL (1) gets the red drawable, and type =
                    // TYPE_PAPER (2) falls to blue.
                    TYPE_BUY -> R.drawable.base_radio_view_select_green
                    TYPE_SELL -> R.drawable.base_radio_view_select_red
                    else -> R.drawable.base_radio_view_select_blue
                }) {
            currentSelection = it
            callback(it)
        }
    }

    /**
     * The two widths go straight to the radio view, and callers must name them if they leave
     * selection or type at their defaults.
     */
    fun initView(selection: Int = GOOD_FOR_DAY,
                 type: Int = TYPE_BUY, // 红色或者绿色
                 selectionWidth1: Int,
                 selectionWidth2: Int,
                 callback: (selection: Int) -> Unit) {
        currentSelection = selection
        currentType = type
        findViewById<BaseRadioView>(R.id.radioview_place_order_expiration).initView(
                getCompatString(R.string.basic_order_good_for_day),
                getCompatString(R.string.basic_order_good_til_canceled),
                selection,
                when (type) {
                    TYPE_BUY -> R.drawable.base_radio_view_select_green
                    TYPE_SELL -> R.drawable.base_radio_view_select_red
                    else -> R.drawable.base_radio_view_select_blue
                },
                selectionWidth1,
                selectionWidth2) {
            // Updating first lets getSelection match the value handed to the callback.
            currentSelection = it
            callback(it)
        }
    }

    /**
     * Uses the disabled drawable and registers no callback of its own here.
     */
    fun disableView(selection: Int = GOOD_FOR_DAY) {
        currentSelection = selection
        findViewById<BaseRadioView>(R.id.radioview_place_order_expiration).initView(
                getCompatString(R.string.basic_order_good_for_day),
                getCompatString(R.string.basic_order_good_til_canceled),
                selection,
                R.drawable.base_radio_view_select_disable)
    }
}
