/*
 * Wraps a success flag with a nullable list of lottery cards and a nullable error message.
 */
package com.quaroza.tigertradeintl.http.data.response

data class UserLotteryCardsResponse(
        val is_succ: Boolean,
        val data: List<UserLotteryCard>?,
        val error_msg: String?
)
