/*
 * Works as a callback taking whether the profile text can be expanded, and sets the show-more and
 * show-less controls to match. When it can, show-more is shown first, and each control gets a
 * listener holding this toggle so it can reach the activity's views.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.view.View
import android.widget.TextView

import com.quaroza.tigertradeintl.R

// Shows the show more / show less toggles only when the profile text can be expanded
internal class ProfileExpandToggle(val activity: StockDetailProfileActivity) : (Boolean) -> Unit {
    override fun invoke(canExpand: Boolean) {
        if (canExpand) {
            activity.findViewById<TextView>(R.id.tv_stock_detail_profile_show_more).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.tv_stock_detail_profile_show_less).visibility = View.GONE
            // Each call with true builds new listeners, replacing any set earlier.
            activity.findViewById<TextView>(R.id.tv_stock_detail_profile_show_more).setOnClickListener(ExpandClickListener(this))
            activity.findViewById<TextView>(R.id.tv_stock_detail_profile_show_less).setOnClickListener(CollapseClickListener(this))
        } else {
            // When the text cannot expand, both controls are hidden and their listeners are left
            // as they were.
            activity.findViewById<TextView>(R.id.tv_stock_detail_profile_show_more).visibility = View.GONE
            activity.findViewById<TextView>(R.id.tv_stock_detail_profile_show_less).visibility = View.GONE
        }
    }
}
