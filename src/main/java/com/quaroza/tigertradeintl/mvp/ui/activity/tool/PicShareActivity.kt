/*
 * Shows a pager of images whose paths arrive as a JSON list in the "picList" extra, with a row of
 * share targets below it. initVariables parses the list and closes the activity if it is empty.
 * initViews builds one PicShareFragment per path, and when there are two or more images it also
 * adds matching indicator bars, which onPageSelected repaints. Each target button acts on the
 * image currently shown, reports its platform tag through setResult and closes with no transition.
 * When the window gains focus, the action panel slides up, the content scales down to make room,
 * and the panel's buttons then rise in one by one.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.tool

import android.animation.ObjectAnimator
import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.share.FacebookShare
import com.quaroza.tigertradeintl.app.model.share.InstagramShare
import com.quaroza.tigertradeintl.app.model.share.MoreShare
import com.quaroza.tigertradeintl.app.model.share.ShareModel
import com.quaroza.tigertradeintl.app.model.share.TwitterShare
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.setStatusBarVisibility
import com.quaroza.tigertradeintl.app.utils.result.AnkoInternals
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.fragment.tool.PicShareFragment

import kotlinx.android.synthetic.main.activity_pic_share.*

/**
 * @Explain 分享列表的 Activity实现. 需要从 Intent 传入图片路径列表的 JSON 参数: picList
 */
class PicShareActivity : BaseInjectActivity<IPresenter>(), ViewPager.OnPageChangeListener {

    // Image paths, one per page; every button handler indexes this list by the pager's current
    // item.
    private lateinit var picList: List<String>
    // Indicator bars in page order; this stays empty for a single image, so onPageSelected then
    // changes nothing.
    private val guideViews = mutableListOf<View>()
    private var frgList = mutableListOf<Fragment>()
    // Runs the delayed per-child reveals from showAnimation on the thread that created the
    // activity.
    private val mHandler = Handler()

    companion object {
        // Duration in milliseconds shared by the slide, scale and fade in onWindowFocusChanged.
        private const val ANIMATION_DURATION = 500
    }

    override fun isFullMode() = true

    override fun initVariables() {
        // A missing extra becomes an empty string, and if the helper yields null the list falls
        // back to empty.
        picList = GsonHelper.fromJson<List<String>>(intent.getStringExtra("picList") ?: "", GsonHelper.STRING_TOKEN_LIST)
                ?: mutableListOf()
        // With no images there is nothing to page through, so the activity closes.
        if (picList.isEmpty()) finish()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_pic_share)
        setStatusBarVisibility(this, false)
        initUI()
    }

    private fun initUI() {
        // Clears the indicator row so that it holds only the views added below.
        ll_pic_share_indicator.removeAllViews()
        picList.forEachIndexed { index, s ->
            frgList.add(PicShareFragment.newInstance(s))
            // Indicators are drawn only for two or more images, for example 3 paths give three
            // 16x3 dp bars with 3 dp side margins, and the first bar is shown as selected.
            if (picList.size > 1) {
                val view = View(this)
                val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(dp2px(16f), dp2px(3f))
                params.setMargins(dp2px(3f), 0, dp2px(3f), 0)
                if (index == 0) {
                    view.setBackgroundResource(R.drawable.share_indicator_select_bg)
                } else {
                    view.setBackgroundResource(R.drawable.share_indicator_unselect_bg)
                }
                ll_pic_share_indicator.addView(view, params)
                guideViews.add(view)
            }
        }
        // The adapter keeps the same frgList, so pages follow picList order.
        vp_pic_share.adapter = MyFragmentAdapter(supportFragmentManager, frgList)
        vp_pic_share.addOnPageChangeListener(this)
        // Each share button shares the visible image, returns its platform tag with RESULT_OK and
        // finishes; calling overridePendingTransition(0, 0) after finish suppresses the exit
        // animation.
        tv_pic_share_instagram.setOnClickListener {
            InstagramShare.shareToInstagram(this, picList[vp_pic_share.currentItem])
            setResult(Activity.RESULT_OK, AnkoInternals.createIntent("platform" to "instagram"))
            finish()
            overridePendingTransition(0, 0)
        }
        tv_pic_share_facebook.setOnClickListener {
            FacebookShare.shareToFacebook(this, picList[vp_pic_share.currentItem])
            setResult(Activity.RESULT_OK, AnkoInternals.createIntent("platform" to "facebook"))
            finish()
            overridePendingTransition(0, 0)
        }
        tv_pic_share_twitter.setOnClickListener {
            TwitterShare.shareToTwitter(this, picList[vp_pic_share.currentItem])
            setResult(Activity.RESULT_OK, AnkoInternals.createIntent("platform" to "twitter"))
            finish()
            overridePendingTransition(0, 0)
        }
        tv_pic_share_save.setOnClickListener {
            ShareModel.localSave(this, picList[vp_pic_share.currentItem])
            setResult(Activity.RESULT_OK, AnkoInternals.createIntent("platform" to "save"))
            finish()
            overridePendingTransition(0, 0)
        }
        tv_pic_share_more.setOnClickListener {
            MoreShare.shareToMore(this, picList[vp_pic_share.currentItem])
            setResult(Activity.RESULT_OK, AnkoInternals.createIntent("platform" to "more"))
            finish()
            overridePendingTransition(0, 0)
        }
    }

    // Skips the exit animation here as well, so back matches the share buttons.
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(0, 0)
    }

    override fun onPageScrollStateChanged(p0: Int) {
    }

    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
    }

    // Marks only the bar at the selected index; when there are no bars the loop does not run.
    override fun onPageSelected(p0: Int) {
        for (i in 0 until guideViews.size) {
            if (i == p0) {
                guideViews[i].setBackgroundResource(R.drawable.share_indicator_select_bg)

            } else {
                guideViews[i].setBackgroundResource(R.drawable.share_indicator_unselect_bg)
            }
        }
    }

    // Runs on every focus gain, not only the first, so the entrance animations can replay.
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            val translateAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_slide_in)
            translateAnimation.duration = ANIMATION_DURATION.toLong()
            translateAnimation.fillAfter = true
            sv_pic_share.visibility = View.VISIBLE
            sv_pic_share.startAnimation(translateAnimation)
            // Shrinks the content by the panel's share of the container height plus 5 percent, for
            // example a 300 px panel in a 1500 px container gives 1 - 0.2 - 0.05 = 0.75.
            val pic_share_scale = 1.0f - sv_pic_share.height.toFloat() / fl_pic_share_container.height - 0.05f
            // Pivot is at the horizontal centre and 30 percent down, so the image shrinks toward
            // its upper part.
            val scaleAnimation = ScaleAnimation(1f, pic_share_scale, 1f, pic_share_scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.3f)
            scaleAnimation.duration = ANIMATION_DURATION.toLong()
            scaleAnimation.fillAfter = true
            // Assigned rather than started directly; fillAfter keeps the scaled size once the 500
            // ms run ends.
            fl_pic_share_content.animation = scaleAnimation
            val alphaAnimation = AlphaAnimation(0f, 1.0f)
            alphaAnimation.duration = ANIMATION_DURATION.toLong()
            alphaAnimation.fillAfter = true
            ll_pic_share_indicator.visibility = View.VISIBLE
            ll_pic_share_indicator.animation = alphaAnimation

            // The slide begins on a later frame, so a listener set after startAnimation still
            // receives its end.
            translateAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(p0: Animation?) {

                }

                override fun onAnimationEnd(p0: Animation?) {
                    // The button reveal starts only after the panel has finished sliding in.
                    showAnimation(ll_pic_share_type)
                }

                override fun onAnimationStart(p0: Animation?) {
                }
            })
        }
    }

    // Hides every child at once, then shows child i after i*100 ms and slides it up 100 px into
    // place, for example the fourth child starts at 300 ms.
    private fun showAnimation(layout: ViewGroup) {
        for (i in 0 until layout.childCount) {
            val childAt: View = layout.getChildAt(i)
            childAt.visibility = View.INVISIBLE
            mHandler.postDelayed(object : Runnable {
                override fun run() {
                    childAt.visibility = View.VISIBLE
                    ObjectAnimator.ofFloat(childAt, "translationY", 100f, 0f).start()
                }

            }, (i * 100).toLong())
        }
    }

    // Serves fragments from the prebuilt list; getItem returns those existing instances instead of
    // creating new ones.
    inner class MyFragmentAdapter(fm: FragmentManager, datas: List<Fragment>) : FragmentPagerAdapter(fm) {
        private val datas: List<Fragment>

        init {
            this.datas = datas
        }

        override fun getCount(): Int {
            return datas.size
        }

        override fun getItem(position: Int): Fragment {
            return datas[position]
        }

    }

}
