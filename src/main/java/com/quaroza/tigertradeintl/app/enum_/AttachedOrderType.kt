/*
 * Lists the kinds of order that can be attached to a main trade, each carrying display text, and
 * maps that text back to a kind.
 */
package com.quaroza.tigertradeintl.app.enum_

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString

/**
 * Each value is looked up once, when the enum class is first initialized, and is not looked up
 * again afterwards.
 */
enum class AttachedOrderType(val value: String) {

    NULL(getCompatString(R.string.trade_additional_order_type_null)),
    PROFIT(getCompatString(R.string.trade_additional_order_type_stop_profit)),
    LOSS(getCompatString(R.string.trade_additional_order_type_stop_loss)),
    BRACKET(getCompatString(R.string.trade_additional_order_type_bracket)),
    COVERED_CALL_OPTION(getCompatString(R.string.trade_additional_order_type_covered_call_option)),
    HEDGE_OPTION(getCompatString(R.string.trade_additional_order_type_hedge_option));


    fun text() = value

    companion object {

        /**
         * Returns the first entry whose text equals the input, in declaration order; unmatched
         * input yields NULL.
         */
        fun valueOfAttachedOrderType(value: String)
                = AttachedOrderType.values().filter { it.value == value }.getOrElse(0) { AttachedOrderType.NULL }
    }


}
