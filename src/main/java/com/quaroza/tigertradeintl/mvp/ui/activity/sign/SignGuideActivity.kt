/*
 * Runs the sign-in guide screen: a four-page pager with matching indicator dots, plus sign-up and
 * log-in buttons. Each time the screen resumes, it runs an upgrade check and looks for a pending
 * invitation URL from BranchModel. If BranchModel has already had its first callback, the URL is
 * taken and opened at once. Otherwise the screen listens to the model's event stream until pause
 * and repeats the check when the first-callback event arrives. The guest login callbacks either
 * open home and close this screen, or show the error as a toast.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.BranchModel
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.UpgradeModel
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.SignGuideContract
import com.quaroza.tigertradeintl.mvp.presenter.SignGuidePresenter
import com.quaroza.tigertradeintl.mvp.ui.openHomeActivity
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.mvp.ui.openLoginActivity
import com.quaroza.tigertradeintl.mvp.ui.openSignUpActivity
import com.quaroza.tigertradeintl.mvp.ui.fragment.sign.SignGuideFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_sign_guide.*

class SignGuideActivity : BaseInjectActivity<SignGuidePresenter>(), SignGuideContract.View {

    // Filled once in initUI in page order 0 to 3. The adapter reads this same list, so its order
    // is the page order.
    private val fragments = arrayListOf<SignGuideFragment>()

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_sign_guide)
        initUI()
    }

    override fun initVariables() {
    }

    // Runs on every return to the foreground, so both the upgrade check and the invitation check
    // repeat each time, not only on first launch.
    override fun onResume() {
        super.onResume()
        UpgradeModel.checkUpgrade(this)
        checkOpenInvitationActPage()
    }

    // Either handles the invitation now or subscribes and waits. When the awaited event comes, it
    // calls itself again instead of reading the URL in the subscriber.
    private fun checkOpenInvitationActPage(){
        if(BranchModel.isBranchHasFirstCallback()){
            // The URL is taken and cleared in one call. When it is null nothing opens, but the
            // method still returns without subscribing.
            BranchModel.getAndClearInvitationUrl()?.let {
                openHtmlActivity(this@SignGuideActivity, it)
            }
            return
        }
        // The subscription is tied to ON_PAUSE, so an event that arrives while paused is not seen
        // here. The next onResume runs the check again instead.
        BranchModel.getEventObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
                .subscribe {
                    // Other event names are ignored. Re-running the whole check lets the first
                    // branch do the opening, so the URL handling lives in one place.
                    if (it.event == "BRANCH_FIRST_CALLBACK") {
                        checkOpenInvitationActPage()
                    }
                }
    }

    private fun initUI() {
        // pager
        fragments.add(SignGuideFragment.newInstance(0))
        fragments.add(SignGuideFragment.newInstance(1))
        fragments.add(SignGuideFragment.newInstance(2))
        fragments.add(SignGuideFragment.newInstance(3))
        vp_sign_guide.adapter = FragmentAdapter(supportFragmentManager, fragments)
        // A limit of 4 pages on each side, with only 4 pages in total, keeps all four fragments
        // attached whichever page is shown.
        vp_sign_guide.offscreenPageLimit = 4
        vp_sign_guide.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Exactly one indicator gets the selected drawable. For example, swiping to page 2
            // selects guide2 and unselects guide0, guide1 and guide3. A position outside 0..3
            // leaves all indicators as they were.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        iv_sign_guide_guide0.setImageResource(R.drawable.sign_guide_indicator_selected)
                        iv_sign_guide_guide1.setImageResource(R.drawable.sign_guide_indicator_unselected)
                        iv_sign_guide_guide2.setImageResource(R.drawable.sign_guide_indicator_unselected)
                        iv_sign_guide_guide3.setImageResource(R.drawable.sign_guide_indicator_unselected)
                    }
                    1 -> {
                        iv_sign_guide_guide0.setImageResource(R.drawable.sign_guide_indicator_unselected)
                        iv_sign_guide_guide1.setImageResource(R.drawable.sign_guide_indicator_selected)
                        iv_sign_guide_guide2.setImageResource(R.drawable.sign_guide_indicator_unselected)
                        iv_sign_guide_guide3.setImageResource(R.drawable.sign_guide_indicator_unselected)
                    }
                    2 -> {
                        iv_sign_guide_guide0.setImageResource(R.drawable.sign_guide_indicator_unselected)
                        iv_sign_guide_guide1.setImageResource(R.drawable.sign_guide_indicator_unselected)
                        iv_sign_guide_guide2.setImageResource(R.drawable.sign_guide_indicator_selected)
                        iv_sign_guide_guide3.setImageResource(R.drawable.sign_guide_indicator_unselected)
                    }
                    3 -> {
                        iv_sign_guide_guide0.setImageResource(R.drawable.sign_guide_indicator_unselected)
                        iv_sign_guide_guide1.setImageResource(R.drawable.sign_guide_indicator_unselected)
                        iv_sign_guide_guide2.setImageResource(R.drawable.sign_guide_indicator_unselected)
                        iv_sign_guide_guide3.setImageResource(R.drawable.sign_guide_indicator_selected)
                    }
                }
            }
        })
        // button
        btn_sign_guide_sign_up.setOnClickListener(object : View.OnClickListener {
            // Navigation starts first, then the analytics event is logged. The log-in button logs
            // nothing.
            override fun onClick(v: View) {
                openSignUpActivity(this@SignGuideActivity)
                FirebaseAnalyticsModel.logEvent("signup_signup")
            }
        })
        btn_sign_guide_log_in.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                openLoginActivity(this@SignGuideActivity)
            }
        })
    }

    // Hands back the fragment instances built in initUI instead of creating new ones. The page
    // count equals the list size, here 4.
    inner class FragmentAdapter(fm: FragmentManager, private val datas: List<SignGuideFragment>) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): SignGuideFragment {
            return datas[position]
        }

        override fun getCount(): Int {
            return datas.size
        }
    }

    // Calling finish after opening home removes this screen, so Back from home does not return to
    // the guide.
    override fun guestLoginSuccess() {
        openHomeActivity(this)
        finish()
    }

    override fun guestLoginFail(msg: String) {
        ToastUtil.showToast(msg)
    }
}
