/*
 * Carries one message's display fields; type may be null, and linkType defaults to 0 when not
 * given.
 */
package com.quaroza.tigertradeintl.http.data.response

data class MsgCenterEntity(
  val id: Int,
  val gmtCreate: Long,
  val title: String,
  val summary: String,
  val link: String,
  val objectId: Int,
  val symbol: String,
  val content: String,
  val type: Int?,
  val linkType: Int = 0,
)
