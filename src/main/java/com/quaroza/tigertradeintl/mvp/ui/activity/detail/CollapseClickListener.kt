/*
 * Collapses the company profile when show-less is tapped, swapping which toggle control is visible
 * and capping the text again.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.view.View
import android.widget.TextView

import com.quaroza.tigertradeintl.R

internal class CollapseClickListener(private val toggle: ProfileExpandToggle) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Views are found by id on the toggle's activity at every click rather than held.
        toggle.activity.findViewById<TextView>(R.id.tv_stock_detail_profile_show_less).visibility = View.GONE
        toggle.activity.findViewById<TextView>(R.id.tv_stock_detail_profile_show_more).visibility = View.VISIBLE
        toggle.activity.findViewById<TextView>(R.id.tv_stock_detail_profile_profile).maxLines = 3
    }
}
