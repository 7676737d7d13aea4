/*
 * Carries activity award fields; the checks below compare the nullable integer flags with 0 or 1.
 */
package com.quaroza.tigertradeintl.http.data.response

data class Lv2ActivityInfoData(
    val is_period: Int?,
    val quote_expire_dates: Int?,
    val has_open_award: Int?,
    val has_like_award: Int?,
    val can_obtain_award: Boolean?
) {
    fun haveNeverObtain(): Boolean {
        return has_open_award == 0 && has_like_award == 0
    }

    /**
     * A null flag fails every check, since null equals neither 0 nor 1.
     */
    fun canObtain(): Boolean {
        return has_open_award == 1 && has_like_award == 0
    }

    fun hasObtainOnce(): Boolean {
        return has_open_award == 1
    }
}
