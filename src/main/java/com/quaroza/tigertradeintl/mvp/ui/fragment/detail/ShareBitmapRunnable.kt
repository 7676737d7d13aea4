/*
 * Starts share-image capture for the quote detail fragments. If the hosting activity is active,
 * ShareModel.saveBitmaps gets three callbacks: one for the saved paths, one for a reset, and one
 * that supplies the bitmaps. If not, the fragment's isShare flag is cleared and nothing is
 * captured. The HK runnable passes callbacks held by the fragment, while the US runnable builds
 * them inline.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import com.quaroza.tigertradeintl.app.model.share.ShareModel
import com.quaroza.tigertradeintl.app.utils.isActive
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.mvp.ui.openPicShareActivity
import com.quaroza.tigertradeintl.widget.detail.ContractDetailPrimary
import com.quaroza.tigertradeintl.widget.detail.StockDetailPortFundamental

internal class ShareBitmapRunnable(val fragment: QuoteDetailHkFragment) : Runnable {
    override fun run() {
        // A null activity counts as inactive, because the safe call then yields null, which is not
        // true.
        if (fragment.activity?.isActive() != true) {
            fragment.isShare = false
        } else {
            ShareModel.saveBitmaps(fragment.onSharePathsCompleted, fragment.onShareCaptureReset, fragment.onGetShareBitmap)
        }
    }

}

/**
 * 分享
 */
internal class QuoteDetailUsShareBitmapRunnable(private val fragment: QuoteDetailUsFragment) : Runnable {
    override fun run() {
        if (fragment.activity?.isActive() == true) {
            // The paths callback opens the picture share screen only when the paths serialize to
            // non-null JSON, then restores the views the same way as the reset callback.
            ShareModel.saveBitmaps({ paths ->
                val pathJson = GsonHelper.toJson(paths)
                if (pathJson != null) {
                    openPicShareActivity(fragment.context, pathJson)
                }
                val fundamental = fragment.requireView().findViewById<StockDetailPortFundamental>(R.id.fundamental_contract_detail)
                fundamental?.updateArrowVisibility(true)
                fragment.requireView().findViewById<ContractDetailPrimary>(R.id.vi_contract_detail_primary)
                        .setInShareCapture(false)
                fragment.isShare = false
            }, {
                val fundamental = fragment.requireView().findViewById<StockDetailPortFundamental>(R.id.fundamental_contract_detail)
                fundamental?.updateArrowVisibility(true)
                fragment.requireView().findViewById<ContractDetailPrimary>(R.id.vi_contract_detail_primary)
                        .setInShareCapture(false)
                fragment.isShare = false
            }, {
                // Supplies the bitmaps, dropping null entries.
                fragment.getShareBitmap().filterNotNull().toTypedArray()
            })
        } else {
            fragment.isShare = false
        }
    }
}
