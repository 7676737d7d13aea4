/*
 * A page of favor records plus paging totals; each record wraps a news item with its objectId,
 * type and gmtCreate.
 */
package com.quaroza.tigertradeintl.http.data.response

data class UserFavorsResponse(
  val code: Int,
  val status: Int,
  val totalSize: Int,
  val totalPage: Int,
  val pageCount: Int,
  val pageSize: Int,
  val data: List<UserFavor>
) {

  data class UserFavor(
    val objectId: Long,
    val type: Int,
    val gmtCreate: Long,
    val entity: NewsListResponse.NewsItem
  )
}
