/*
 * Builds the single-choice page shared by the settings activities. Each option gets an inflated
 * row, and the mapping returns the row's tick image, so marks lines up index by index with
 * options. The local current, captured by every row's listener, holds the ticked index.
 * updateOptionMarks redraws the ticks from it.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.app.Activity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quaroza.tigertradeintl.R

/**
 * Fills the single-choice settings page (activity_me_option_list): its title, one row an option
 * with the selected one ticked, and back. A tap on another row ticks it and calls onChoose with
 * its index.
 */
internal fun Activity.showOptionList(title: String, options: List<String>, selected: Int, onChoose: (Int) -> Unit) {
    setContentView(R.layout.activity_me_option_list)
    findViewById<ImageView>(R.id.iv_me_option_list_back).setOnClickListener { finish() }
    findViewById<TextView>(R.id.tv_me_option_list_title).text = title
    val container = findViewById<LinearLayout>(R.id.ll_me_option_list)
    // One variable captured by all row listeners, so a tap updates the ticked index seen by every
    // row.
    var current = selected
    val marks = options.mapIndexed { index, option ->
        val row = LayoutInflater.from(this).inflate(R.layout.list_item_me_option, container, false)
        row.findViewById<TextView>(R.id.tv_item_me_option).text = option
        container.addView(row)
        row.setOnClickListener {
            // A tap on the ticked row does nothing, so onChoose runs only on a change.
            if (index != current) {
                current = index
                // No marks are passed here, so the helper finds the tick in every container child;
                // the container must hold only option rows.
                updateOptionMarks(container, current)
                onChoose(index)
            }
        }
        // The lambda's last value, so marks holds each row's tick image.
        row.findViewById<ImageView>(R.id.iv_item_me_option)
    }
    // Draws the first ticks; a selected index outside the options ticks no row.
    updateOptionMarks(container, current, marks)
}

private fun updateOptionMarks(container: LinearLayout, selected: Int, marks: List<ImageView>? = null) {
    // Given marks are used as they are; otherwise the tick of child i is taken as option i.
    val views = marks ?: (0 until container.childCount).map { container.getChildAt(it).findViewById<ImageView>(R.id.iv_item_me_option) }
    views.forEachIndexed { index, mark ->
        mark.setImageResource(if (index == selected) R.mipmap.ic_edit_watchlist_circle_select else R.mipmap.ic_edit_watchlist_circle)
    }
}
