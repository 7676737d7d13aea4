package com.quaroza.tigertradeintl.http.data.response

import java.util.LinkedHashMap

data class NewsDetail(
  val pubTime: String,
  val id: String,
  val title: String,
  val media: String,
  val content: String,
  val source: String,
  val news_type: Int,
  val type: Int,
  val symbol: String,
  val source_url: String,
  val url: String,
  val pubTimestamp: Long,
  val html: String,
  val summary: String,
  val symbols_score_info: LinkedHashMap<String, Double>?,
) {

  // False for news from Dow Jones, Benzinga and Reuters, true for any other media
  fun useSourceUrl(): Boolean {
    // Matching is exact and case-sensitive, so other casing or extra spaces in media make this
    // return true.
    return media != "Dow Jones" && media != "Benzinga" && media != "Reuters"
  }
}
