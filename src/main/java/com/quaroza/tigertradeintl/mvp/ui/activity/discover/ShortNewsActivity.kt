/*
 * Shows one of two LiveTimelineListFragment lists, all items or the featured ones, in a single
 * container, chosen by a two-option switcher. The choice is kept in DBUtil and restored on the
 * next start. showDataList adds each list the first time it is needed and later only shows or
 * hides it.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.discover

import android.os.Bundle
import android.widget.ImageView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.ShortNewsContract
import com.quaroza.tigertradeintl.mvp.presenter.ShortNewsPresenter
import com.quaroza.tigertradeintl.mvp.ui.fragment.discover.LiveTimelineListFragment
import com.quaroza.tigertradeintl.widget.discover.ShortNewsTypeSwitcher

class ShortNewsActivity: BaseInjectActivity<ShortNewsPresenter>(), ShortNewsContract.View {

    /**
     * findFragmentByTag looks up these tags, so each tag maps to at most one added fragment.
     */
    companion object {
        const val FRAGMENT_TAG_ALL = "all"
        const val FRAGMENT_TAG_IMPORT = "import"
    }

    override fun initVariables() { }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_short_news)

        findViewById<ImageView>(R.id.iv_short_news_back).setOnClickListener {
            finish()
        }

        // A missing key reads as false, so the full list shows on the first visit.
        val isImport = DBUtil.getBoolean("SHORT_NEWS_SEL_IMPORT", false)
        findViewById<ShortNewsTypeSwitcher>(R.id.vi_short_news_switcher).apply {
            // Index 1 is the featured option, so the stored flag maps to 1 or 0 to start on the
            // saved choice.
            initView(getString(R.string.discover_short_news_all), getString(R.string.discover_short_news_featured), if (isImport) 1 else 0) { idx ->
                showDataList(idx == 1)
            }
        }
        showDataList(isImport)
    }

    private fun showDataList(isImport: Boolean) {
        DBUtil.put("SHORT_NEWS_SEL_IMPORT", isImport)
        val toShowTag = if (isImport) FRAGMENT_TAG_IMPORT else FRAGMENT_TAG_ALL
        val toHideTag = if (isImport) FRAGMENT_TAG_ALL else FRAGMENT_TAG_IMPORT
        val toShowFragment = supportFragmentManager.findFragmentByTag(toShowTag)
        val toHideFragment = supportFragmentManager.findFragmentByTag(toHideTag)
        supportFragmentManager.beginTransaction().apply {
            // The fragment learns which list it is from the isImport argument set only here.
            if (toShowFragment == null) {
                add(R.id.fl_short_news_list_container, LiveTimelineListFragment().apply{
                    arguments = Bundle().apply { putBoolean("isImport", isImport) }
                }, toShowTag)
            } else {
                show(toShowFragment)
            }
            // On the first call the other list does not exist yet, so the null check skips hiding
            // it.
            toHideFragment?.let { hide(it) }
        }.commitAllowingStateLoss()
    }

}
