/*
 * Feeds a fixed fragment list to a ViewPager2 FragmentStateAdapter. createFragment returns the
 * listed instance itself rather than building a new one. getPageTitle is a plain method for
 * callers, since this base class has no title override.
 */
package com.quaroza.tigertradeintl.mvp.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class SimplePagerAdapter(
    fragment: Fragment,
    private val fragments: List<Fragment>,
    var tabArray: Array<String>? = null
) : FragmentStateAdapter(fragment) {
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    fun getPageTitle(position: Int): CharSequence? {
        return tabArray?.get(position) ?: position.toString()
    }
}
