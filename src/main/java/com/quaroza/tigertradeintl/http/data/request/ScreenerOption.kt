/*
 * Mutable holder pairing a type with a list of field conditions, each bounded by optional lt, gt
 * or eq values.
 */
package com.quaroza.tigertradeintl.http.data.request

import java.util.ArrayList

class ScreenerOption {
    var type: String? = null
    /**
     * Non-null, starting as an empty list.
     */
    var options: List<Option> = ArrayList()

    override fun toString(): String {
        return "$type $options"
    }

    class Option {
        var fieldName: String? = null
        var lt: Double? = null
        var gt: Double? = null
        var eq: String? = null

        /**
         * Unset fields print as "null" in the text.
         */
        override fun toString(): String {
            return "$fieldName  $lt  $gt  $eq"
        }
    }
}
