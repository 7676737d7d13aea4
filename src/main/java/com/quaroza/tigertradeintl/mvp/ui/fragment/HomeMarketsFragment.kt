/*
 * Shows a four-page market pager (watchlist, US, HK, global) under a toolbar, with a swipeable
 * stack of reward cards above it. initUI sets up the toolbar and the card stack first, then fills
 * the fragments list. The list order must match the PAGE_POSITION constants, because refresh taps
 * and bottom-button taps are sent to fragments[currentItem]. updateRewardRecyclerView keeps the
 * latest cards in lotteryCards and shows or collapses the card area. When the stack is swiped
 * empty, it is refilled from that stored list.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.http.data.response.UserLotteryCard
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.openSearchContentActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.HomeActivity
import com.quaroza.tigertradeintl.mvp.ui.adapter.SimplePagerAdapter
import com.quaroza.tigertradeintl.mvp.ui.fragment.markets.MarketsGlobalFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.markets.MarketsHKFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.markets.MarketsUSFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.markets.WatchlistFragment
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HomeMarketsRewardViewBinder
import com.quaroza.tigertradeintl.widget.cardswipelayout.CardItemTouchHelperCallback
import com.quaroza.tigertradeintl.widget.cardswipelayout.CardLayoutManager
import com.quaroza.tigertradeintl.widget.cardswipelayout.OnSwipeListener

import kotlinx.android.synthetic.main.fragment_home_markets.*

import me.drakeet.multitype.MultiTypeAdapter

class HomeMarketsFragment : BaseInjectFragment<IPresenter>() {

    /**
     * The values follow the order in which initUI adds the pages and lists their titles, so all
     * three must stay in step.
     */
    companion object {
        const val PAGE_POSITION_WATCHLIST = 0
        const val PAGE_POSITION_US = 1
        const val PAGE_POSITION_HK = 2
        const val PAGE_POSITION_GLOBAL = 3
    }

    /**
     * Index i holds the page at pager position i; getItem, the refresh click and onBottomBtnTap
     * all index into this list directly.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * The adapter and CardItemTouchHelperCallback are given this same list instance, so changes
     * made here are what both of them see.
     */
    private val dataItems = ArrayList<UserLotteryCard>()
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Holds the last list passed to updateRewardRecyclerView, kept so the swiped-out stack can be
     * refilled; it is empty until the first update.
     */
    private var lotteryCards: List<UserLotteryCard> = emptyList()

    override fun getLayoutResId() = R.layout.fragment_home_markets

    override fun initUI() {
        initToolbar()
        initRewardRecyclerView()
        fragments.add(WatchlistFragment.newInstance())
        fragments.add(MarketsUSFragment.newInstance())
        fragments.add(MarketsHKFragment.newInstance())
        fragments.add(MarketsGlobalFragment.newInstance())
        vp_home_markets.adapter = SimplePagerAdapter(
            this,
            fragments,
            arrayOf(
                getCompatString(R.string.markets_watchlist),
                getCompatString(R.string.markets_u_s),
                getCompatString(R.string.markets_h_k),
                getCompatString(R.string.markets_global)
            )

        )
        // Tells the host whether the watchlist page (position 0) is now selected; nothing happens
        // if the activity is not a HomeActivity.
        vp_home_markets.registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                (activity as? HomeActivity)?.onSelectWatchlistTab(position == 0)
            }
        })
        // With only four pages, a limit of 4 keeps every page within range of the selected one, so
        // no page is destroyed while swiping between them.
        vp_home_markets.offscreenPageLimit = 4
        // The tab strip is bound with the contest mode in force now; onVisible binds it again if
        // that mode has changed since.
        pager_tab_home_markets.setViewPager(vp_home_markets, PaperAccountModel.isContestMode)
    }

    private fun initToolbar() {
        iv_home_markets_search.setOnClickListener {
            FirebaseAnalyticsModel.logEvent("watchlist_search")
            openSearchContentActivity(context)
        }
        // The refresh button is sent to the page that is showing; if a cast fails, the tap does
        // nothing.
        fl_progress_view.setOnClickListener {
            when (vp_home_markets.currentItem) {
                PAGE_POSITION_WATCHLIST -> (fragments[0] as? WatchlistFragment)?.onRefresh()
                PAGE_POSITION_US -> (fragments[1] as? MarketsUSFragment)?.onRefresh()
                PAGE_POSITION_HK -> (fragments[2] as? MarketsHKFragment)?.onRefresh()
                PAGE_POSITION_GLOBAL -> (fragments[3] as? MarketsGlobalFragment)?.onRefresh()
            }

        }
    }

    private fun initRewardRecyclerView() {
        adapter = MultiTypeAdapter().apply {
            items = dataItems
        }
        adapter.register(UserLotteryCard::class.java, HomeMarketsRewardViewBinder())
        rv_home_markets_reward.adapter = adapter
        rv_home_markets_reward.itemAnimator = DefaultItemAnimator()
        // The callback works on dataItems, which is the list the adapter displays.
        val callback = CardItemTouchHelperCallback(adapter, dataItems)
        callback.setOnSwipedListener(object : OnSwipeListener<UserLotteryCard> {
            override fun onSwiping(
                viewHolder: RecyclerView.ViewHolder,
                ratio: Float,
                direction: Int
            ) {
            }

            override fun onSwiped(
                viewHolder: RecyclerView.ViewHolder,
                t: UserLotteryCard,
                direction: Int
            ) {
            }

            // Refill the card stack once every card has been swiped away
            override fun onSwipedClear() {
                // Waits 200 ms, then copies lotteryCards back in; if the last update was an empty
                // list, the stack stays empty.
                rv_home_markets_reward.postDelayed({
                    dataItems.clear()
                    dataItems.addAll(lotteryCards)
                    adapter.notifyDataSetChanged()
                }, 200)
            }
        })
        val touchHelper = ItemTouchHelper(callback)
        // The layout manager is given the touch helper before that helper is attached to the same
        // RecyclerView.
        val cardLayoutManager = CardLayoutManager(rv_home_markets_reward, touchHelper)
        rv_home_markets_reward.layoutManager = cardLayoutManager
        touchHelper.attachToRecyclerView(rv_home_markets_reward)
    }

    override fun onVisible() {
        super.onVisible()
        // The strip is only bound again when its mode differs from the account's current mode, for
        // example after contest mode was switched while this screen was hidden.
        if (pager_tab_home_markets.isContestMode != PaperAccountModel.isContestMode) {
            pager_tab_home_markets.setViewPager(vp_home_markets, PaperAccountModel.isContestMode)
        }
    }

    /**
     * Any index at or beyond the page count gives null; a negative index would still throw.
     */
    fun getItem(position: Int): Fragment? {
        return if (position < fragments.size) fragments[position] else null
    }

    /**
     * Calls for pages that are not showing are ignored; for example, page 2 finishing a load while
     * page 0 is current changes nothing. show=true swaps the refresh icon for the spinner.
     */
    fun updateProgressBar(position: Int, show: Boolean) {
        if (position == vp_home_markets.currentItem) {
            iv_progress_view.visibility = if (show) View.GONE else View.VISIBLE
            progress_bar_progress_view.visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    fun onBottomBtnTap() {
        // Returns early when the pager view cannot be found, for example before the layout exists.
        if (vp_home_markets == null) return
        when (vp_home_markets.currentItem) {
            PAGE_POSITION_WATCHLIST -> (fragments[0] as? WatchlistFragment)?.onBottomBtnTap()
            PAGE_POSITION_US -> (fragments[1] as? MarketsUSFragment)?.onBottomBtnTap()
            PAGE_POSITION_HK -> (fragments[2] as? MarketsHKFragment)?.onBottomBtnTap()
            PAGE_POSITION_GLOBAL -> (fragments[3] as? MarketsGlobalFragment)?.onBottomBtnTap()
        }
    }


    /**
     * A non-empty list gives the cards 220 dp and sets the scroll layout's top height to match. An
     * empty list shows the placeholder and collapses both to 0 dp, but leaves the displayed cards
     * in place.
     */
    fun updateRewardRecyclerView(list: List<UserLotteryCard>) {
        lotteryCards = list
        if (list.isNotEmpty()) {
            view_home_markets_top.visibility = View.GONE
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(220f)
            )
            rv_home_markets_reward.layoutParams = params
            combo_scroll_layout_home_markets.resetTopHeight(dp2px(220f))
            rv_home_markets_reward.removeAllViews()
            dataItems.clear()
            dataItems.addAll(lotteryCards)
            adapter.notifyDataSetChanged()
        } else {
            view_home_markets_top.visibility = View.VISIBLE
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dp2px(0f)
            )
            combo_scroll_layout_home_markets.resetTopHeight(dp2px(0f))
            rv_home_markets_reward.layoutParams = params
        }
    }
}
