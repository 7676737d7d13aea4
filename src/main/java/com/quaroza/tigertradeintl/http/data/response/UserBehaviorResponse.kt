/*
 * Reports whether a user behavior request succeeded, with an optional error message.
 */
package com.quaroza.tigertradeintl.http.data.response

data class UserBehaviorResponse(
  val is_succ: Boolean,
  val error_msg: String?
)
