/*
 * Models one page of message-center items, with paging counts and the reply's code, status and
 * message.
 */
package com.quaroza.tigertradeintl.http.data.response

data class MessageCenterResponse(
  val data: List<MsgItem>,
  val pageCount: Int,
  val pageSize: Int,
  val code: Int,
  val status: Int,
  val message: String
) {

  /**
   * Only columnId and unmarkSize can be reassigned after creation.
   */
  data class MsgItem(
    val messageId: Int,
    val type: Int,
    val gmtCreate: Long,
    val mark: Int,

    val entity: MsgCenterEntity,

    var columnId: Int,
    var unmarkSize: Int,
  )
}
