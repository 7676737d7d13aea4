/*
 * Option rights that Gson reads from lower- or upper-case "put" and "call", plus a NULL value.
 */
package com.quaroza.tigertradeintl.app.data

import com.google.gson.annotations.SerializedName

/**
 * 认购/认沽
 */
enum class OptRight(val value: String) {
    @SerializedName(value = "put", alternate = ["PUT"])
    PUT("put"),
    @SerializedName(value = "call", alternate = ["CALL"])
    CALL("call"),
    NULL("null");

    override fun toString(): String {
        return value

    }

    companion object {
        /**
         * first throws when no value matches. Matching is case-sensitive, so "PUT" throws.
         */
        @Throws(Throwable::class)
        fun getFromValue(value: String): OptRight = values().first { it.value == value }

    }
}
