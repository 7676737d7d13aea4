/*
 * Shows one tappable banner image. newInstance puts the link and the image address into the
 * arguments bundle. onCreateView inflates the layout. onActivityCreated reads both values back,
 * loads the image, and makes a tap open the link in an HTML screen.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.me

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.ImageLoader
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import kotlinx.android.synthetic.main.fragment_activity_banner.*

/**
 * @Fragment
 * @description 活动入口banner
 */
class ActivityBannerFragment : Fragment() {
    companion object {
        /**
         * The keys "url" and "banner" must match the keys read in onActivityCreated; otherwise
         * both reads return null.
         */
        fun newInstance(url: String, banner: String): ActivityBannerFragment {
            val args = Bundle()
            args.putString("url", url)
            args.putString("banner", banner)
            val fragment = ActivityBannerFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_activity_banner, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // When the fragment has no context, neither the image load nor the click listener is set
        // up.
        context?.let {context ->
            ImageLoader.loadImage(context, arguments?.getString("banner"), iv_activity_banner, R.mipmap.ic_banner_img_default, R.mipmap.ic_banner_img_default, 8f,
                CenterCrop())

            iv_activity_banner.setOnClickListener {
                // The URL is read at click time; a missing value is passed on as an empty string
                // rather than null.
                val url = arguments?.getString("url") ?: ""
                openHtmlActivity(context, url)
            }
        }
    }
}
