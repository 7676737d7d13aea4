/*
 * Supplies the quote detail pager from a list of fragments that are built in advance and kept in
 * pageList, rather than creating fragments on demand. Because of the resume-only-current
 * behaviour, only the visible page reaches the resumed state.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.IQuoteDetailFragment

class QuoteDetailAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val pageList = arrayListOf<IQuoteDetailFragment>()

    override fun getCount(): Int {
        return pageList.size
    }

    override fun getItem(position: Int): Fragment {
        // Returns the stored instance itself, so each entry must also be a Fragment or the cast
        // throws ClassCastException.
        return pageList[position] as Fragment
    }

    fun setData(pageList: List<IQuoteDetailFragment>) {
        this.pageList.clear()
        this.pageList.addAll(pageList)
        // Makes the pager read getCount again and rebuild its pages from the new list.
        notifyDataSetChanged()
    }

    // Drops the saved fragment states so pages are not restored from stale state
    override fun saveState(): Parcelable? {
        return (super.saveState() as Bundle?)?.apply {
            putParcelableArray("states", null)
        }
    }
}
