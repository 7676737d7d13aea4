/*
 * Receives the bitmap-save result for the option detail share and acts on the single-bitmap
 * callbacks. On success it opens the picture share screen with the saved path. Both single-bitmap
 * outcomes clear the fragment's isShare flag, and the multi-bitmap callbacks fall through to the
 * interface defaults.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import com.quaroza.tigertradeintl.app.model.share.ShareModel
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.mvp.ui.openPicShareActivity

internal class OptionDetailShareListener(
    private val runnable: OptionDetailShareRunnable
) : ShareModel.OnShareListener {

    override fun saveBitmapsSuccess(filePaths: List<String>) {
        super.saveBitmapsSuccess(filePaths)
    }

    override fun saveBitmapSuccess(filePath: String) {
        // The one path is wrapped in a list and serialized to JSON; the share screen opens only
        // when serialization returns non-null.
        GsonHelper.toJson(arrayListOf(filePath))?.apply {
            openPicShareActivity(runnable.fragment.context, this)
        }
        runnable.fragment.isShare = false
    }

    override fun saveBitmapsFail(msg: String) {
        super.saveBitmapsFail(msg)
    }

    /**
     * isShare is cleared on failure as well as on success.
     */
    override fun saveBitmapFail(msg: String) {
        runnable.fragment.isShare = false
    }
}
