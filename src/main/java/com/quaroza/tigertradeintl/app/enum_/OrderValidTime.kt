/*
 * Maps an order's time-in-force between enum constants and stored text: DAY and GTC carry
 * localized resource strings and the others carry fixed literals, while displayName gives longer
 * localized labels for DAY and GTC.
 */
package com.quaroza.tigertradeintl.app.enum_

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString

/**
 * 订单的有效时间
 */

enum class OrderValidTime(val value: String) {
    DAY(getCompatString(R.string.trade_order_valid_time_day)),
    GTC(getCompatString(R.string.trade_order_valid_time_gtc)),
    NONE(""),
    GTD("GTD"),
    AUC("AUC");

    companion object {
        /**
         * return enum type by value
         */
        fun valueOfTimeInForce (name: String?): OrderValidTime {
            val names = OrderValidTime.values()
            // Matching is on value, not on the constant name, so a null or unmatched name falls
            // through to NONE.
            val filter = names.filter { it.value == name }
            return if (filter.isEmpty()) {
                OrderValidTime.NONE
            } else
                filter[0]
        }
    }

    val displayName: String get() =
        if (this == DAY) {
            getCompatString(R.string.basic_order_good_for_day)
        } else if (this == GTC) {
            getCompatString(R.string.basic_order_good_til_canceled)
        } else {
            value
        }
}
