/*
 * Pairs a success flag with a list of Contact entries and a total count.
 */
package com.quaroza.tigertradeintl.http.data.response

import androidx.annotation.Keep

@Keep
data class TrustedContactResponse(
        val data: ContactsInfo,
        val is_succ: Boolean
) {
    @Keep
    data class ContactsInfo(
            val items: List<Contact>,
            val total: Int
    )
}
