/*
 * Supplies the home screen's four tab pages and their tab-bar artwork. Construction first clears
 * any fragments the FragmentManager already holds, then fills the inherited tabFragments array
 * with four new pages. Each position indexes that array and the parallel icon and animation lists,
 * all in the same order. The icon and animation lookups read the night-mode and contest-mode flags
 * on every call, so their results follow those flags rather than being fixed when the adapter is
 * built.
 */
package com.quaroza.tigertradeintl.mvp.ui.adapter

import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.mvp.ui.fragment.HomeDiscoveryFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.HomeMarketsFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.HomeMeFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.HomeTradeFragment

class HomeTabPagerAdapter(fm: FragmentManager) : SelectableTabPagerAdapter(fm) {

    /**
     * The removal is committed with commitNow before tabFragments is assigned, so the old
     * instances are gone before the pager asks for pages. tabFragments is lateinit in the base
     * class and must be set here, or getItem and setPrimaryItem would fail.
     */
    init {
        val fragments = fm.fragments
        if(fragments.isNotEmpty()){
            val ft = fm.beginTransaction()
            fragments.forEach {
                ft.remove(it)
            }
            ft.commitNow()
        }
        // This order defines positions 0 to 3 and must match the order of every list below.
        tabFragments = arrayOf(
                HomeMarketsFragment(),
                HomeDiscoveryFragment(),
                HomeTradeFragment(),
                HomeMeFragment()
        )
    }

    /**
     * Each of the six lists holds four entries in tab order and is indexed directly, so a position
     * outside 0..3 throws.
     */
    private val icons =
            listOf(
                    R.mipmap.ic_home_tabbar_markets,
                    R.mipmap.ic_home_tabbar_discovery,
                    R.mipmap.ic_home_tabbar_trade, R.mipmap.ic_home_tabbar_me
            )
    private val iconsSelect =
            listOf(
                    R.mipmap.ic_home_tabbar_markets_select,
                    R.mipmap.ic_home_tabbar_discovery_select,
                    R.mipmap.ic_home_tabbar_trade_select,
                    R.mipmap.ic_home_tabbar_me_select
            )
    private val iconsContest =
            listOf(
                    R.mipmap.ic_home_tabbar_markets_contest,
                    R.mipmap.ic_home_tabbar_discovery_contest,
                    R.mipmap.ic_home_tabbar_trade_contest,
                    R.mipmap.ic_home_tabbar_me_contest
            )
    private val animations =
            listOf(R.raw.home_markets, R.raw.home_discovery, R.raw.home_trade, R.raw.home_me)
    private val animationsNight =
            listOf(
                    R.raw.home_markets_night, R.raw.home_discovery_night, R.raw.home_trade_night,
                    R.raw.home_me_night
            )
    private val animationsContest =
            listOf(
                    R.raw.home_markets_contest, R.raw.home_discovery_contest, R.raw.home_trade_contest,
                    R.raw.home_me_contest
            )

    override fun getItem(position: Int): Fragment {
        return tabFragments[position]
    }

    /**
     * The count comes from icons, not tabFragments, so both must stay the same length.
     */
    override fun getCount(): Int {
        return icons.size
    }

    /**
     * An unselected tab always gets the plain icon, whatever the mode. A selected tab gets contest
     * art only when night mode and contest mode are both on, and the normal selected icon
     * otherwise. For example, position 2 selected with night on and contest off returns
     * iconsSelect[2].
     */
    @DrawableRes
    fun getIcon(position: Int, isSelect: Boolean): Int {
        if (!isSelect) {
            return icons[position]
        } else if (isSelect && DayNightModel.isNightMode() && PaperAccountModel.isContestMode) {
            return iconsContest[position]
        }
        return iconsSelect[position]
    }

    /**
     * Contest is checked first, so night plus contest gives contest art and night alone gives
     * night art. Day mode always gets the default animation, even with contest mode on.
     */
    @RawRes
    fun getAnimation(position: Int): Int {
        if (DayNightModel.isNightMode() && PaperAccountModel.isContestMode) {
            return animationsContest[position]
        } else if (DayNightModel.isNightMode()) {
            return animationsNight[position]
        }
        return animations[position]
    }


}
