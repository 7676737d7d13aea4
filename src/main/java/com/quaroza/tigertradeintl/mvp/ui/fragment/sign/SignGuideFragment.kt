/*
 * Shows one page of the sign guide: a Lottie animation plus a title and body text chosen by the
 * page position passed to newInstance. initUI reads that position from the arguments and picks the
 * day or night animation using DayNightModel.isNightMode. onVisible restarts the animation each
 * time the page is shown. onInVisible hides the animation view.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.sign

import android.os.Bundle
import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import kotlinx.android.synthetic.main.fragment_sign_guide_page.*

class SignGuideFragment: BaseInjectFragment<IPresenter>(){

    companion object {
        /**
         * Positions 0 to 3 select a page. The value goes into the arguments bundle, so it survives
         * the fragment being recreated.
         */
        fun newInstance(position: Int): SignGuideFragment {
            val bundle = Bundle()
            bundle.putInt("position", position)
            val fragment = SignGuideFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    // The page index read from the arguments in initUI, which stays 0 until then.
    private var position = 0

    override fun initUI() {
        // Falls back to page 0 when there are no arguments or no position key.
        position = arguments?.getInt("position", 0) ?: 0
        // The branches differ only in which numbered resources they load. A position outside 0 to
        // 3 matches no branch and leaves the views as the layout inflated them.
        when(position) {
            0 -> {
                // Night mode is checked only here, so switching the animation to match a mode
                // change needs initUI to run again.
                if (DayNightModel.isNightMode()) {
                    lottie_sign_guide_page.setAnimation(R.raw.guide_page0_night)
                } else {
                    lottie_sign_guide_page.setAnimation(R.raw.guide_page0)
                }

                tv_sign_guide_page_title.text = getCompatString(R.string.sign_guide_title0)
                tv_sign_guide_page_content.text = getCompatString(R.string.sign_guide_content0)
            }
            1 -> {
                if (DayNightModel.isNightMode()) {
                    lottie_sign_guide_page.setAnimation(R.raw.guide_page1_night)
                } else {
                    lottie_sign_guide_page.setAnimation(R.raw.guide_page1)
                }

                tv_sign_guide_page_title.text = getCompatString(R.string.sign_guide_title1)
                tv_sign_guide_page_content.text = getCompatString(R.string.sign_guide_content1)
            }
            2 -> {
                if (DayNightModel.isNightMode()) {
                    lottie_sign_guide_page.setAnimation(R.raw.guide_page2_night)
                } else {
                    lottie_sign_guide_page.setAnimation(R.raw.guide_page2)
                }

                tv_sign_guide_page_title.text = getCompatString(R.string.sign_guide_title2)
                tv_sign_guide_page_content.text = getCompatString(R.string.sign_guide_content2)
            }
            3 -> {
                if (DayNightModel.isNightMode()) {
                    lottie_sign_guide_page.setAnimation(R.raw.guide_page3_night)
                } else {
                    lottie_sign_guide_page.setAnimation(R.raw.guide_page3)
                }

                tv_sign_guide_page_title.text = getCompatString(R.string.sign_guide_title3)
                tv_sign_guide_page_content.text = getCompatString(R.string.sign_guide_content3)
            }
        }
    }

    override fun onVisible() {
        super.onVisible()
        // An animation still running from an earlier showing is cancelled before playback starts
        // again.
        if (lottie_sign_guide_page.isAnimating) {
            lottie_sign_guide_page.cancelAnimation()
        }
        // The view has to be made visible here because onInVisible sets it to INVISIBLE.
        lottie_sign_guide_page.visibility = View.VISIBLE
        lottie_sign_guide_page.playAnimation()
    }

    override fun onInVisible() {
        super.onInVisible()
        // INVISIBLE rather than GONE keeps the view's space in the layout, so the title and text
        // do not shift.
        lottie_sign_guide_page.visibility = View.INVISIBLE
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_sign_guide_page
    }
}
