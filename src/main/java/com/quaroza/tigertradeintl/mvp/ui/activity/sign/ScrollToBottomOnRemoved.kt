/*
 * Posted after a child is removed; scrolls the assistant ScrollView to its bottom, or does nothing
 * if it is missing.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.widget.ScrollView
import com.quaroza.tigertradeintl.R

internal class ScrollToBottomOnRemoved(private val outer: InitUiHierarchyListener) : Runnable {
    override fun run() {
        outer.activity.findViewById<ScrollView>(R.id.sv_assistant)?.fullScroll(ScrollView.FOCUS_DOWN)
    }
}
