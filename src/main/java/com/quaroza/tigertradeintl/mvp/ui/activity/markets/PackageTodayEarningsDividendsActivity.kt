/*
 * Hosts one fragment per tab title in a ViewPager linked to a TabLayout, and fetches a single
 * combined earnings and dividends response for the package id. Fetches happen on every resume and
 * when the refresh icon is tapped. On success the whole response goes to every fragment through
 * OnSetResponseDataListener. On failure only the fragment the pager currently shows is told to
 * finish its refresh. The inner pager adapter keeps frgList and listener pointing at the fragment
 * instances the FragmentManager actually attaches.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.markets

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.MarketTodayEarningsDividendsResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.PackageTodayEarningsDividendsContract
import com.quaroza.tigertradeintl.mvp.presenter.PackageTodayEarningsDividendsPresenter
import com.quaroza.tigertradeintl.mvp.ui.fragment.markets.MarketsTodayEarningsDividendsFragment

class PackageTodayEarningsDividendsActivity :
    BaseInjectActivity<PackageTodayEarningsDividendsPresenter>(),
    PackageTodayEarningsDividendsContract.View {

    private var frgList: MutableList<Fragment> = ArrayList()
    /**
     * Index i here matches index i in frgList and listener, since initUI builds one fragment per
     * title in this order.
     */
    private val tabArr = arrayOf(
        getCompatString(R.string.markets_today_earnings_tab1),
        getCompatString(R.string.markets_today_earnings_tab2)
    )
    /**
     * These are the same fragments as frgList, held as listeners. instantiateItem overwrites both
     * lists at the same position so they stay in step.
     */
    private val listener = mutableListOf<OnSetResponseDataListener>()
    private lateinit var adapter: EarningsDividendsPagerAdapter

    private lateinit var name: String
    private lateinit var id: String

    override fun initVariables() {
        name = intent.getStringExtra("name")!!
        id = intent.getStringExtra("id")!!
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_package_today_earnings_dividends)
        initUI()
    }

    private fun initUI() {
        findViewById<ImageView>(R.id.iv_package_today_earnings_dividends_back).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_package_today_earnings_dividends_title).text = name
        findViewById<ImageView>(R.id.iv_package_today_earnings_dividends_refresh).setOnClickListener {
            presenter?.getTodayEarningsDividends(id)
        }

        for (s in tabArr) {
            // Each fragment gets the package id and its own tab title. Adding it to both lists in
            // one step keeps their indexes aligned with tabArr.
            MarketsTodayEarningsDividendsFragment.newInstance(id, s).also {
                frgList.add(it)
                listener.add(it)
            }
        }

        // The TabLayout takes its tab labels from the adapter's getPageTitle, so its tab count
        // follows frgList.size.
        findViewById<TabLayout>(R.id.tablayout_today_earnings_dividends).setupWithViewPager(
            findViewById(R.id.vp_today_earnings_dividends)
        )
        adapter = EarningsDividendsPagerAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.vp_today_earnings_dividends).adapter = adapter
    }

    override fun loadDataOnResume() {
        super.loadDataOnResume()
        presenter?.getTodayEarningsDividends(id)
    }

    override fun getTodayEarningsDividendsSuccess(marketTodayEarningsDividendsResponse: MarketTodayEarningsDividendsResponse) {
        // Every tab receives the same full response, including tabs not yet on screen.
        for (l in listener) {
            l.setResponseData(marketTodayEarningsDividendsResponse)
        }
    }

    override fun getTodayEarningsDividendsFail(msg: String) {
        ToastUtil.showToast(msg)
        // currentFragment is only set by setPrimaryItem. If no page has been made primary yet, it
        // is null and nothing is called.
        adapter.currentFragment?.finishLoadRefresh()
    }

    override fun showLoading() {
        findViewById<ImageView>(R.id.iv_package_today_earnings_dividends_refresh).visibility =
            View.GONE
        findViewById<FrameLayout>(R.id.fl_today_earnings_dividends_progress).visibility =
            View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<ImageView>(R.id.iv_package_today_earnings_dividends_refresh).visibility =
            View.VISIBLE
        findViewById<FrameLayout>(R.id.fl_today_earnings_dividends_progress).visibility =
            View.GONE
    }

    inner class EarningsDividendsPagerAdapter(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager) {

        /**
         * It is updated each time the pager makes a page primary, and only this adapter can set
         * it.
         */
        var currentFragment: MarketsTodayEarningsDividendsFragment? = null
            private set

        override fun getPageTitle(position: Int): CharSequence? {
            return tabArr[position]
        }

        override fun getItem(position: Int): Fragment {
            return frgList[position]
        }

        override fun getCount(): Int {
            return frgList.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The FragmentManager can hand back a fragment it already holds instead of the one
            // from getItem. Writing that instance into both lists makes success broadcasts and
            // getItem reach the attached fragment. The listener cast throws if a page does not
            // implement OnSetResponseDataListener.
            val f = super.instantiateItem(container, position) as Fragment
            frgList[position] = f
            listener[position] = f as OnSetResponseDataListener
            return f
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            // This cast assumes every page is a MarketsTodayEarningsDividendsFragment. Any other
            // page type would throw a ClassCastException here.
            currentFragment = `object` as MarketsTodayEarningsDividendsFragment
            super.setPrimaryItem(container, position, `object`)
        }
    }

    /**
     * Implemented by each tab fragment.
     */
    interface OnSetResponseDataListener {
        /**
         * The activity calls this on each registered fragment with the full response after a
         * successful fetch.
         */
        fun setResponseData(response: MarketTodayEarningsDividendsResponse)
        /**
         * The activity calls this only on the currently shown fragment, after a failed fetch.
         */
        fun finishLoadRefresh()
    }
}
