/*
 * Serves a fixed fragment list through FragmentStatePagerAdapter, by index. Titles come from
 * tabArray when it is present, or from the position number otherwise. Both lists are private, so
 * callers cannot swap them after construction.
 */
package com.quaroza.tigertradeintl.mvp.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class PagesStateAdapter(
    fragmentManager: FragmentManager,
    private var fragments: List<Fragment>,
    private var tabArray: Array<String>? = null,
    behavior: Int = BEHAVIOR_SET_USER_VISIBLE_HINT
) : FragmentStatePagerAdapter(fragmentManager, behavior) {
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * A null tabArray falls back to the position as text. A tabArray shorter than fragments throws
     * for the uncovered positions.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return tabArray?.get(position) ?: position.toString()
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
