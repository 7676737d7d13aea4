/*
 * Shows a bottom sheet of five share targets for a web link, and hands the link, subject and title
 * to the matching share helper when one is tapped. Callers assign link, subject and title before
 * the sheet is used. onSaveInstanceState stores whichever of them are set, and onCreate reads them
 * back, so they survive re-creation. onViewCreated adds one labelled icon view per target to the
 * container, then attaches a layout animation so the items enter one after another. A tap routes
 * on the item's display label in shareH5, then closes the sheet.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.share.FacebookShare
import com.quaroza.tigertradeintl.app.model.share.MoreShare
import com.quaroza.tigertradeintl.app.model.share.TwitterShare
import com.quaroza.tigertradeintl.app.model.share.WechatShare
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getScreenWidthPx
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable

class H5ShareBottomDialog : BottomSheetDialogFragment() {
    private var root: View? = null
    /**
     * These must be assigned before a target is tapped, because shareH5 reads them and reading an
     * unassigned lateinit property throws.
     */
    lateinit var link: String
    lateinit var subject: String
    lateinit var title: String
    /**
     * The localized label is shown as text and is also the key that shareH5 matches on; icon is a
     * drawable resource id.
     */
    data class Platform(val name: String, val icon: Int)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * On first creation the bundle is null, so the values the caller set stay as they are; on
         * re-creation, only keys that were saved overwrite the fields.
         */
        savedInstanceState?.getString("h5_share_link")?.let { link = it }
        savedInstanceState?.getString("h5_share_subject")?.let { subject = it }
        savedInstanceState?.getString("h5_share_title")?.let { title = it }
        setStyle(STYLE_NORMAL, R.style.my_bottom_sheet_style)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reading an unassigned lateinit property throws, so fields that were never set are left
        // out and stay unset after restore.
        if (::link.isInitialized) outState.putString("h5_share_link", link)
        if (::subject.isInitialized) outState.putString("h5_share_subject", subject)
        if (::title.isInitialized) outState.putString("h5_share_title", title)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.layout_h5_share_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order of this list is the order in which the views are added to the container, and
        // so the order in which the layout animation plays them.
        val platformList: MutableList<Platform> = mutableListOf()
        platformList.add(Platform(getString(R.string.share_facebook), R.mipmap.ic_pic_share_facebook))
        platformList.add(Platform(getString(R.string.share_twitter), R.mipmap.ic_pic_share_twitter))
        platformList.add(Platform(getString(R.string.share_wechat), R.mipmap.ic_pic_share_wechat))
        platformList.add(Platform(getString(R.string.share_moments), R.mipmap.ic_pic_share_moments))
        platformList.add(Platform(getString(R.string.share_more), R.mipmap.ic_pic_share_more))

        for (platform in platformList) {
            addPlatform(platform)
        }
        // The animation is attached only after every child has been added, so it covers all five
        // items.
        val boardView = requireView().findViewById<LinearLayout>(R.id.ll_h5_share_dialog_container)
        setLayoutAnimation(boardView)
    }


    private fun addPlatform(platform:Platform) {
        // Each item is a fixed fraction of the screen width; on a 1080 px screen, 1080 / 4.5 = 240
        // px per item, so five items need 1200 px.
        val maxWidth = (getScreenWidthPx() / 4.5f).toInt()
        val view = TextView(context)
        val layoutParams = LinearLayout.LayoutParams(maxWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
        view.setPadding(0, dp2px(18f), 0, dp2px(18f))
        view.gravity = Gravity.CENTER_HORIZONTAL
        view.text = platform.name
        view.setTextViewDrawable(platform.icon, 1, dp2px(8f))
        view.textSize = 11f
        view.setTextColor(getCompatColor(R.color.base_btn_secondary_text))
        view.setOnClickListener {
            //分享到第三方
            shareH5(platform.name)
            // The share call runs first and the sheet closes straight after, whichever branch ran.
            dismiss()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_h5_share_dialog_container).addView(view, layoutParams)
    }


    private fun setLayoutAnimation(boardView: ViewGroup?) {
        val anim = AnimationUtils.loadAnimation(context, R.anim.share_bottom_dialog_layout)
        val disAppearAnimController = LayoutAnimationController(anim)
        // The delay is a fraction of the animation's duration, so each child starts half an
        // animation-length after the one before it, in child order.
        disAppearAnimController.delay = 0.5f
        disAppearAnimController.order = LayoutAnimationController.ORDER_NORMAL
        boardView!!.layoutAnimation = disAppearAnimController
    }

    private fun shareH5(platform: String) {
        // Each branch compares against the same string resources used for the labels, so the
        // tapped label selects its helper; the first branch that matches wins.
        when(platform){
            getString(R.string.share_facebook) -> {
                (context as Activity?)?.run {
                    FacebookShare.shareToFacebookH5(this,link)
                }
            }
            getString(R.string.share_twitter) -> {
                context?.run {
                    TwitterShare.shareToTwitterH5(this,link, subject)
                }
            }
            getString(R.string.share_wechat) -> {
                context?.run {
                    WechatShare.shareToWechatH5(this,link, title,subject)
                }
            }
            getString(R.string.share_moments) -> {
                context?.run {
                    WechatShare.shareToMomentsH5(this,link, title,subject)
                }
            }
            getString(R.string.share_more) -> {
                context?.run {
                    MoreShare.shareToMoreH5(this,link)
                }
            }
        }
    }
}
