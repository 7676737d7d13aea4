/*
 * Tells tab fragments when they gain or lose the primary page. Each fragment that implements
 * ViewPagerItemSelectedListener receives these callbacks. Subclasses must fill tabFragments before
 * the pager first calls setPrimaryItem.
 */
package com.quaroza.tigertradeintl.mvp.ui.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

abstract class SelectableTabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    protected lateinit var tabFragments: Array<Fragment>

    /**
     * The value -1 means no page has been selected yet, so the first call only fires onSelected.
     */
    private var currentSelectedPosition = -1


    /**
     * The pager calls this repeatedly for the same page, and the early return keeps the callbacks
     * to one per change. The old page always gets onUnselected before the new page gets
     * onSelected.
     */
    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        if (position == currentSelectedPosition) {
            return
        }
        if (currentSelectedPosition >= 0 && tabFragments[currentSelectedPosition] is ViewPagerItemSelectedListener) {
            (tabFragments[currentSelectedPosition] as ViewPagerItemSelectedListener).onUnselected()
        }
        currentSelectedPosition = position
        if (tabFragments[currentSelectedPosition] is ViewPagerItemSelectedListener) {
            (tabFragments[currentSelectedPosition] as ViewPagerItemSelectedListener).onSelected()
        }
    }
}
