/*
 * Runs the share flow for the account-analysis fragment only while its activity exists and is
 * active; otherwise it just sets the fragment's isShare to true.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import com.quaroza.tigertradeintl.app.model.share.ShareModel
import com.quaroza.tigertradeintl.app.utils.isActive
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.mvp.ui.openPicShareActivity

internal class TradeAccountAnalysisShareRunnable(private val fragment: TradeAccountAnalysisFragment) : Runnable {
    override fun run() {
        if (fragment.activity != null && fragment.activity!!.isActive()) {
            // Both callbacks reset isShare to false. The share screen opens only when toJson
            // returns a non-null string.
            ShareModel.saveBitmaps({ bitmapPaths: List<String> -> GsonHelper.toJson(bitmapPaths)?.let { openPicShareActivity(fragment.context, it) }
                fragment.isShare = false }, {
                fragment.isShare = false
            }, { fragment.getShareBitmap() })
        } else {
            fragment.isShare = true
        }
    }
}
