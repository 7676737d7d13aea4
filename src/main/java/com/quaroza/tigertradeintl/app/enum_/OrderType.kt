/*
 * Enumerates order types with a wire value and localized label, and converts wire values or labels
 * back to types. Several entries share a wire value: TRAIL for both trailing kinds, and MKT and
 * LMT twice each. Plain value lookups therefore return whichever entry comes first in declaration
 * order, and only the two-argument valueOf uses a trail type to separate the trailing kinds.
 */
package com.quaroza.tigertradeintl.app.enum_

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString

enum class OrderType(val value: String, val literal: String) {

    /**
     * Labels are looked up once, when the enum class is initialized.
     */
    LMT("LMT", getCompatString(R.string.trade_order_type_lmt)),
    MKT("MKT", getCompatString(R.string.trade_order_type_mkt)),
    STP("STP", getCompatString(R.string.trade_order_type_stp)),
    STP_LMT("STP_LMT", getCompatString(R.string.trade_order_type_stp_lmt)),
    TRAIL_PERCENT("TRAIL", getCompatString(R.string.basic_order_trailing_stop_order)),
    TRAIL_DIFF("TRAIL", getCompatString(R.string.basic_order_trailing_stop_order)),
    MARKET_ORDER("MKT", getCompatString(R.string.trade_order_type_market_stock)),
    LIMIT_ORDER("LMT", getCompatString(R.string.trade_order_type_limit_stock)),
    BRACKET("BRACKET", getCompatString(R.string.trade_additional_order_type_bracket));

    companion object {
        /**
         * 根据订单类型值和trail类型获取订单类型
         */
        fun valueOf(value: String, trailType: OrderTrailType): OrderType {
            if (value.isNotEmpty()) {
                val tmp = value.replace(' ', '_')
                val orderType = OrderType.values().firstOrNull { it.value == tmp }
                if (orderType != null) {
                    return if (tmp == "TRAIL") {
                        if (trailType == OrderTrailType.PERCENT) {
                            TRAIL_PERCENT
                        } else {
                            TRAIL_DIFF
                        }
                    } else {
                        orderType
                    }
                }
            }
            return LMT
        }


        /**
         * Null or unmatched input yields LMT; "TRAIL" gives TRAIL_PERCENT, and "MKT" gives MKT,
         * never MARKET_ORDER.
         */
        fun valueOf(value: String?)
                = OrderType.values().filter { it.value == value }.getOrElse(0) { OrderType.LMT }

        /**
         * The two trailing types share one label, so that label maps to TRAIL_PERCENT.
         */
        fun literalOf(literal: String?)
            = OrderType.values().filter { it.literal == literal }.getOrElse(0) { OrderType.LMT }
    }

    fun hasLimit(): Boolean = this == LMT || this == STP_LMT || this == LIMIT_ORDER

    val isTrail: Boolean get() = this == TRAIL_DIFF || this == TRAIL_PERCENT


    fun text(): String {
        // Keyed on value rather than the constant, so MARKET_ORDER and LIMIT_ORDER show the
        // generic MKT and LMT labels instead of their own literal.
        return when (value) {
            "LMT" -> getCompatString(R.string.trade_order_type_lmt)
            "STP" -> getCompatString(R.string.trade_order_type_stp)
            "MKT" -> getCompatString(R.string.trade_order_type_mkt)
            "TRAIL" -> getCompatString(R.string.basic_order_trailing_stop_order)
            "STP_LMT" -> getCompatString(R.string.trade_order_type_stp_lmt)
            "BRACKET" -> getCompatString(R.string.trade_additional_order_type_bracket)
            else -> getCompatString(R.string.placehold_two)
        }
    }

    fun shortText(): String {
        return when (this) {
            // Trailing types get a shorter label; all others reuse text().
            TRAIL_PERCENT, TRAIL_DIFF -> getCompatString(R.string.trade_order_type_trail)
            else -> text()
        }
    }


}
