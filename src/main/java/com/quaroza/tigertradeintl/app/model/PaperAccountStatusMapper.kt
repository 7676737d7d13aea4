/*
 * Last step of the status chain: attaches loaded activities to the stored accounts, then emits a
 * fixed "Success" string.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.http.data.response.UserActivityListResponse

import io.reactivex.functions.Function

internal object PaperAccountStatusMapper : Function<UserActivityListResponse, String> {
    override fun apply(t: UserActivityListResponse): String {
        PaperAccountModel.updateUserActivityList(t)
        return "Success"
    }
}
