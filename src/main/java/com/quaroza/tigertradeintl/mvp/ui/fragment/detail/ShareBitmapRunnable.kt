package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import com.quaroza.tigertradeintl.app.model.share.ShareModel
import com.quaroza.tigertradeintl.app.utils.isActive

internal class ShareBitmapRunnable(val fragment: QuoteDetailHkFragment) : Runnable {
    override fun run() {
        // A null or inactive activity skips saving and only clears isShare, so sharing is not left
        // marked as running.
        if (fragment.activity?.isActive() != true) {
            fragment.isShare = false
        } else {
            ShareModel.saveBitmaps(fragment.shareBitmapSaved(), fragment.shareBitmapFailed(), fragment.shareBitmapDismissed())
        }
    }

}
