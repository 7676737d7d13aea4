/*
 * Hosts two tab fragments in one container, switches between them with two buttons and keeps
 * currentFragment pointing at the visible one. initViews adds the first tab, works out which tab
 * is current after recreation and watches the outer NestedScrollView. When that view reaches the
 * bottom, the current fragment is asked to load more through ISampleFragment. switchFragment adds
 * a tab on first use and hides or swaps out the previous one otherwise.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sample

import android.os.Bundle
import android.widget.Button
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.add
import com.quaroza.tigertradeintl.app.utils.hide
import com.quaroza.tigertradeintl.app.utils.showHide
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.fragment.sample.Sample2Fragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.sample.SampleFragment
import timber.log.Timber

class Sample2Activity : BaseInjectActivity<IPresenter>() {

    companion object {
        private const val TAB1 = "Tab1"
        private const val TAB2 = "Tab2"
    }

    /**
     * Each lazy lookup reuses a fragment the manager restored under its tag, so a recreated
     * activity does not stack a second copy; otherwise a new one is made.
     */
    private val fragment1 by lazy { supportFragmentManager.findFragmentByTag(TAB1) as? SampleFragment ?: SampleFragment() }
    private val fragment2 by lazy { supportFragmentManager.findFragmentByTag(TAB2) as? Sample2Fragment ?: Sample2Fragment() }
    private var currentFragment: Fragment? = null

    override fun initVariables() {
    }

    override fun loadDataOnCreate() {
    }

    override fun loadDataOnResume() {
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_sample2)

        // fragment1 is added unless already restored, and the visible fragment is made current, so
        // switchFragment always has a fragment to hide or swap.
        if (!fragment1.isAdded) add(supportFragmentManager, fragment1, R.id.fl_sample2_container, TAB1, false)
        currentFragment = if (fragment2.isAdded && !fragment2.isHidden) fragment2 else fragment1

        findViewById<Button>(R.id.btn_sample2_tab1).setOnClickListener {
            switchFragment(TAB1)
        }

        findViewById<Button>(R.id.btn_sample2_tab2).setOnClickListener {
            switchFragment(TAB2)
        }

        findViewById<NestedScrollView>(R.id.nsv_sample2).setOnScrollChangeListener(NestedScrollView
                .OnScrollChangeListener{ v: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
                    val contentHeight: Int = v.getChildAt(0).measuredHeight// 获取内容部分的高度
                    val nsvHeight: Int = v.measuredHeight // 获取本身高度
                    // Bottom counts only at exact equality: with content 2000 px tall and the view
                    // 800 px tall, this fires at scrollY 1200.
                    if (scrollY == contentHeight - nsvHeight) {
                        Timber.w("NestedScrollView scroll to bottom")
                        ((currentFragment as ISampleFragment).loadMore())
                    }

        })
    }

    private fun switchFragment(tag: String) {
        val fragment = when(tag) {
            // Tapping the tab that is already current returns early and leaves the fragments
            // untouched.
            TAB1 -> if (currentFragment is SampleFragment) return else fragment1
            TAB2 -> if (currentFragment is Sample2Fragment) return else fragment2
            else -> return
        }
        // The first switch to a tab adds it under its tag, which the lazy lookups search for
        // later, and hides the old one.
        if (!fragment.isAdded) {
            add(supportFragmentManager, fragment, R.id.fl_sample2_container, tag, false)
            currentFragment?.let { hide(it) }
        } else {
            currentFragment?.let { showHide(fragment, it) }
        }
        currentFragment = fragment
    }


}
