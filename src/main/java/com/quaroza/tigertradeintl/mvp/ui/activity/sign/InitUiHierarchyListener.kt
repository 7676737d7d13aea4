/*
 * Keeps the assistant ScrollView at its bottom whenever a child is added to or removed from the
 * watched group. Each event posts a Runnable instead of scrolling at once, so the scroll runs
 * later on the UI thread, after the change is handled.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import com.quaroza.tigertradeintl.R

class InitUiHierarchyListener(val activity: AssistantActivity) : ViewGroup.OnHierarchyChangeListener {
    override fun onChildViewAdded(parent: View, child: View) {
        activity.findViewById<ScrollView>(R.id.sv_assistant).post(ScrollToBottomOnAdded(this))
    }

    override fun onChildViewRemoved(parent: View, child: View) {
        activity.findViewById<ScrollView>(R.id.sv_assistant).post(ScrollToBottomOnRemoved(this))
    }
}
