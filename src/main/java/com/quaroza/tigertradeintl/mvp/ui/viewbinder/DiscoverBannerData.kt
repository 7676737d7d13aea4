package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.RecommendListResponse

class DiscoverBannerData(val items: MutableList<RecommendListResponse.RecommendItem>) {

    init {
        // pad both ends so the banner can loop: [last, ..., first]
        if (items.size > 1) {
            // Mutates the passed list: [A, B, C] becomes [C, A, B, C, A]; one item stays unpadded.
            val first = items[0]
            items.add(0, items.last())
            items.add(first)
        }
    }
}
