/*
 * Builds a share image of the option detail screen when the runnable is run. If the host activity
 * is active, it joins the toolbar root, the share container and the footer into one bitmap. That
 * bitmap goes to ShareModel with an OptionDetailShareListener, which opens the share screen and
 * clears isShare. An inactive activity only clears isShare.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import android.view.View
import android.widget.RelativeLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.share.ShareModel
import com.quaroza.tigertradeintl.app.utils.isActive
import com.quaroza.tigertradeintl.app.utils.views2Bitmap

internal class OptionDetailShareRunnable(val fragment: OptionDetailFragment) : Runnable {

    override fun run() {
        if (fragment.activity?.isActive() == true) {
            fragment
                .quoteDetailToolBar
                ?.getToolBarRoot()
                ?.let {
                    // requireView throws if the fragment has no view.
                    val shareContainer = fragment.requireView().findViewById<RelativeLayout>(R.id.rl_option_detail_share_container)
                    val footer = fragment.requireView().findViewById<View>(R.id.layout_option_detail_share_footer)
                    views2Bitmap(it, shareContainer, footer)
                }?.run {
                    ShareModel.saveBitmap(
                        OptionDetailShareListener(this@OptionDetailShareRunnable),
                        this
                    )
                }

            // The back button is set visible whether or not a bitmap was saved.
            fragment
                .quoteDetailToolBar
                ?.setToolBarBackBtnVisibility(View.VISIBLE)
        } else {
            fragment.isShare = false
        }

    }
}
