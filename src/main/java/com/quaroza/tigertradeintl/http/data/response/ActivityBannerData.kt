/*
 * Holds the list of activity banners carried by the reply.
 */
package com.quaroza.tigertradeintl.http.data.response

data class ActivityBannerData(
		val activities: List<ActivityBanner>
)
