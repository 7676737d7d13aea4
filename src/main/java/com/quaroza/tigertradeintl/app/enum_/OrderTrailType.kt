/*
 * Tells whether a trailing stop trails by amount or percent; displayName reads NAMES by ordinal.
 */
package com.quaroza.tigertradeintl.app.enum_

enum class OrderTrailType(val value: String) {

    AMOUNT("amt"), PERCENT("％"), NULL("null");

    companion object {

        val NAMES = arrayOf("$", "%", "")
    }

    val displayName: String get() = NAMES[ordinal]

}
