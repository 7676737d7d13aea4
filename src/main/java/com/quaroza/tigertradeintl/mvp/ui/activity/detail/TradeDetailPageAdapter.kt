/*
 * Supplies pager pages from three parallel lists of fragments, keys and titles, where one position
 * means the same page in all three. Each mutator changes the three lists in the same way and then
 * calls notifyDataSetChanged, and the keys let the base adapter map pages to positions through
 * getItemKey and getPositionByKey.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.quaroza.tigertradeintl.mvp.ui.adapter.FixedFragmentStatePagerAdapter

import java.util.Collections

class TradeDetailPageAdapter(supportFragmentManager: FragmentManager) : FixedFragmentStatePagerAdapter(supportFragmentManager, 1) {
    private val fragmentList = mutableListOf<Fragment>()
    private val fragmentKeyList = mutableListOf<String>()
    private val pageTitleList = mutableListOf<String>()

    override fun getItem(position: Int) = fragmentList[position]

    override fun getCount(): Int {
        return fragmentList.size
    }

    /**
     * Returns the backing list itself under a read-only type, so it reflects later changes.
     */
    fun getPageTitleList(): List<String> {
        return pageTitleList
    }

    /**
     * Gives -1 for an unknown key, and the first position when a key appears twice.
     */
    override fun getPositionByKey(key: String) = fragmentKeyList.indexOf(key)

    override fun getItemKey(position: Int) = fragmentKeyList[position]

    override fun getPageTitle(position: Int): String {
        return pageTitleList[position]
    }

    /**
     * The three lists must be the same length, as positions index all of them; their elements are
     * copied in, so later changes to the given lists do not reach the adapter.
     */
    fun setPages(fragmentList: List<Fragment>,
                 fragmentKeyList: List<String>,
                 pageTitleList: List<String>) {
        this.fragmentList.clear()
        this.fragmentKeyList.clear()
        this.pageTitleList.clear()
        this.fragmentList.addAll(fragmentList)
        this.fragmentKeyList.addAll(fragmentKeyList)
        this.pageTitleList.addAll(pageTitleList)
        notifyDataSetChanged()
    }

    fun add(fragment: Fragment, fragmentKey: String, pageTitle: String) {
        fragmentList.add(fragment)
        fragmentKeyList.add(fragmentKey)
        pageTitleList.add(pageTitle)
        notifyDataSetChanged()
    }

    fun add(position: Int, fragment: Fragment, fragmentKey: String, pageTitle: String) {
        fragmentList.add(position, fragment)
        fragmentKeyList.add(position, fragmentKey)
        pageTitleList.add(position, pageTitle)
        notifyDataSetChanged()
    }

    fun remove(position: Int) {
        fragmentList.removeAt(position)
        fragmentKeyList.removeAt(position)
        pageTitleList.removeAt(position)
        notifyDataSetChanged()
    }

    fun swap(from: Int, to: Int) {
        // Equal positions return without notifying.
        if (from == to) return
        Collections.swap(fragmentList, from, to)
        Collections.swap(fragmentKeyList, from, to)
        Collections.swap(pageTitleList, from, to)
        notifyDataSetChanged()
    }
}
