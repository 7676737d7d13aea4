/*
 * Wraps banner data with a success flag; as a plain class it compares by identity.
 */
package com.quaroza.tigertradeintl.http.data.response

class ActivityBannerResponse(
		val is_succ: Boolean,
		val data: ActivityBannerData
)
