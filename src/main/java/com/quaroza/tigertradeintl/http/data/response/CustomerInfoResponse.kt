/*
 * Holds a customer-info reply whose nested record carries close status, clearing and a branch
 * field, plus two close-status constants.
 */
package com.quaroza.tigertradeintl.http.data.response

data class CustomerInfoResponse(val data: CustomerInfo, val is_succ: Boolean) {
    data class CustomerInfo(val close_status: String, val clearing: String?, val br_id: String?) {
        /**
         * True only when clearing equals exactly "marsco"; a null clearing gives false.
         */
        val isMarsco: Boolean
            get() = "marsco" == clearing

        companion object {
            const val CLOSE_STATUS_APPLY = "PENDING"
            const val CLOSE_STATUS_REVOKING = "REVOKING"
        }
    }
}
