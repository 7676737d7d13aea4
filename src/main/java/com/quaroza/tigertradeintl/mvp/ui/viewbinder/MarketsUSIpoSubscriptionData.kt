/*
 * Wraps a list of OpenIPO entries as one value object with generated equality.
 */
package com.quaroza.tigertradeintl.mvp.ui.viewbinder

import com.quaroza.tigertradeintl.http.data.response.OpenIPO

data class MarketsUSIpoSubscriptionData(
        val list: List<OpenIPO>
)
