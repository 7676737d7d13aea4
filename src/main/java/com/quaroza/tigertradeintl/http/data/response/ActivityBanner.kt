/*
 * One activity entry pairing its jump link with its banner link.
 */
package com.quaroza.tigertradeintl.http.data.response

data class ActivityBanner(
		val url: String,    // 跳转链接
		val banner: String  // 横幅链接
)
