/*
 * Holds a link, a button label and main text for a lottery card.
 */
package com.quaroza.tigertradeintl.http.data.response

data class UserLotteryCard(
  val url: String,
  val button_text: String,
  val main_text: String
)
