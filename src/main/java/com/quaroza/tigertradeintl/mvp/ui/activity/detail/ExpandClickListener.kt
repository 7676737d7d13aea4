/*
 * Expands the company profile when show-more is tapped: show-less appears, show-more hides and the
 * line cap on the profile text is lifted.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.view.View
import android.widget.TextView

import com.quaroza.tigertradeintl.R

internal class ExpandClickListener(private val toggle: ProfileExpandToggle) : View.OnClickListener {
    override fun onClick(view: View?) {
        toggle.activity.findViewById<TextView>(R.id.tv_stock_detail_profile_show_less).visibility = View.VISIBLE
        toggle.activity.findViewById<TextView>(R.id.tv_stock_detail_profile_show_more).visibility = View.GONE
        // Int.MAX_VALUE removes the cap entirely, and CollapseClickListener later sets it back to
        // 3.
        toggle.activity.findViewById<TextView>(R.id.tv_stock_detail_profile_profile).maxLines = Int.MAX_VALUE
    }
}
