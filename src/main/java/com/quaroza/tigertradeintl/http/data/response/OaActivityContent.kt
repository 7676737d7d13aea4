/*
 * Groups two image URLs, title, content, a skip_url with its skip_str, and an activity_status
 * flag.
 */
package com.quaroza.tigertradeintl.http.data.response

data class OaActivityContent(val image_url_black: String, val image_url_white: String, val content: String,
                       val skip_url: String, val skip_str: String, val title: String, val activity_status: Boolean)
