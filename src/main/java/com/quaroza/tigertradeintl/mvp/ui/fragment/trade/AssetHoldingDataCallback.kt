/*
 * Refreshes the sticky US-market holdings header each time the shown position changes. It rebuilds
 * the US/HK tabs, keeps the selected tab in line with the fragment's isHK flag, draws sort arrows
 * for the fragment's usSortState, and rewires the header's click handlers. The fragment holds all
 * of this state. Every tab or sort click writes to that state and then calls updateData to reload
 * the list.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import android.widget.TextView
import com.quaroza.commonres.widget.recyclerview.sticky.StickyHeaderContainer
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import com.quaroza.tigertradeintl.mvp.ui.openPortfolioDisplayActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssetHoldingHeaderUSMktData

class AssetHoldingDataCallback(private val fragment: AssetHoldingFragment,
                               private val tvPosEquity: TextView,
                               private val tvUnrldPL: TextView,
                               private val tvSymbol: TextView) :
    StickyHeaderContainer.DataCallback {

  override fun onDataChange(position: Int) {
    // Skips positions past the end of the list and any item that is not the US-market header.
    if (fragment.dataItems.size <= position || fragment.dataItems[position] !is AssetHoldingHeaderUSMktData) {
      return
    }

    // Index 0 is US and 1 is HK. Selecting either tab sets isHK and reloads the data.
    fragment.tabLayout.initTabs(arrayListOf(getCompatString(R.string.markets_u_s), getCompatString(R.string.markets_h_k)), 0) { itSelect ->
      run {
        if (itSelect == 0) {
          fragment.isHK = false
          fragment.updateData()
        } else {
          fragment.isHK = true
          fragment.updateData()
        }
      }
    }

    // Realigns the tab with isHK. For example, isHK true with tab 0 selected moves the selection
    // to tab 1.
    if ((fragment.isHK && fragment.tabLayout.getTabs() == 0) ||
        (!fragment.isHK && fragment.tabLayout.getTabs() == 1)) {
      if (fragment.isHK) {
        fragment.tabLayout.setTabs(1)
      } else {
        fragment.tabLayout.setTabs(0)
      }
    }

    // Codes: 0 unsorted, 1 and 2 equity up and down, 3 and 4 unrealized P/L up and down. Any other
    // value leaves the icons as they are.
    when (fragment.usSortState) {
      0 -> {
        tvPosEquity.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
        tvUnrldPL.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
      }
      1 -> {
        tvPosEquity.setTextViewDrawable(R.mipmap.ic_sort_up, 2)
        tvUnrldPL.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
      }
      2 -> {
        tvPosEquity.setTextViewDrawable(R.mipmap.ic_sort_down, 2)
        tvUnrldPL.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
      }
      3 -> {
        tvPosEquity.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
        tvUnrldPL.setTextViewDrawable(R.mipmap.ic_sort_up, 2)
      }
      4 -> {
        tvPosEquity.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
        tvUnrldPL.setTextViewDrawable(R.mipmap.ic_sort_down, 2)
      }
    }

    // The equity header goes to descending first (0, 3 or 4 become 2), then cycles 2 to 1 to 0.
    tvPosEquity.setOnClickListener {
      when (fragment.usSortState) {
        0 -> fragment.usSortState = 2
        1 -> fragment.usSortState = 0
        2 -> fragment.usSortState = 1
        3 -> fragment.usSortState = 2
        4 -> fragment.usSortState = 2
      }
      fragment.updateData()
    }

    // From any unsorted or equity state, P/L goes to descending (4), then cycles 4 to 3 to 0.
    tvUnrldPL.setOnClickListener {
      when (fragment.usSortState) {
        0 -> fragment.usSortState = 4
        1 -> fragment.usSortState = 4
        2 -> fragment.usSortState = 4
        3 -> fragment.usSortState = 0
        4 -> fragment.usSortState = 3
      }
      fragment.updateData()
    }

    tvSymbol.setOnClickListener {
      openPortfolioDisplayActivity(fragment.context)
    }
  }
}
