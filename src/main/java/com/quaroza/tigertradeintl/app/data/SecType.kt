/*
 * Maps security-type codes and numeric suggestion types onto one enum. Unknown input falls back to
 * STK, and the predicates compare names without regard to case.
 */
package com.quaroza.tigertradeintl.app.data

import android.text.TextUtils

enum class SecType(val value: String) {
    SEC("SEC"),
    STK("STK"),
    OPT("OPT"),
    BK("BK"),
    CASH("CASH"),
    WAR("WAR"),
    IOPT("IOPT"),
    WICHAIN("WICHAIN"),
    FUT("FUT");

    companion object {
        /**
         * Matches value exactly and case-sensitively, so "stk" returns STK only through the
         * fallback. Empty or unknown names give STK.
         */
        fun get(name: String): SecType {
            if (!TextUtils.isEmpty(name)) {
                for (type in values()) {
                    if (type.value == name) {
                        return type
                    }
                }
            }

            return STK
        }

        /**
         * Codes 1 to 5 select a type. Any other number, including 0, gives STK.
         */
        fun fromSuggestType(type: Int): SecType {
            return when (type) {
                1 -> SecType.BK
                2 -> SecType.WICHAIN
                3 -> SecType.WAR
                4 -> SecType.IOPT
                5 -> SecType.FUT
                else -> SecType.STK
            }
        }

        fun isFuture(secType: String): Boolean {
            // Case-insensitive, so "fut" and "FUT" both return true. Empty returns false.
            return !TextUtils.isEmpty(secType) && FUT.name.equals(secType, true)
        }

        fun isBK(secType: String): Boolean {
            return !TextUtils.isEmpty(secType) && BK.name.equals(secType, true)
        }

        fun isWIChain(secType: String): Boolean {
            return !TextUtils.isEmpty(secType) && WICHAIN.name.equals(secType, true)
        }
    }
}
