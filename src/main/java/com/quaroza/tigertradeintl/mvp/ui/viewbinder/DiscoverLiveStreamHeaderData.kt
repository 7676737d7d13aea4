/*
 * Pairs one live video with whether the view-all link is shown.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.LiveVideoItem

data class DiscoverLiveStreamHeaderData(
    val liveVideoItem: LiveVideoItem,
    val haveMore: Boolean
)
