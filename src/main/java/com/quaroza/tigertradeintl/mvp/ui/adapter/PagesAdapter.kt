/*
 * Serves a caller-supplied fragment list through FragmentPagerAdapter, by index. Titles come from
 * tabArray when it is given, and otherwise from the position number as text.
 */
package com.quaroza.tigertradeintl.mvp.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class PagesAdapter(
    fragmentManager: FragmentManager,
    var fragments: List<Fragment>,
    var tabArray: Array<String>? = null,
    behavior: Int = BEHAVIOR_SET_USER_VISIBLE_HINT
) : FragmentPagerAdapter(
    fragmentManager, behavior
) {
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * A null tabArray yields "0", "1" and so on. A non-null array shorter than fragments throws at
     * the later positions.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return tabArray?.get(position) ?: position.toString()
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
