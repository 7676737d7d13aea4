/*
 * After the watchlist prompt dismisses, this appends the watchlist picker box and routes the
 * user's pick to WatchlistSelectionListener.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.widget.assistant.AssistantBox
import com.quaroza.tigertradeintl.widget.assistant.WatchlistBox

class WatchlistIntroListener(val parent : WatchlistLoadingListener) : AssistantBox.OnAssistantBoxListener {
    override fun onDismissComplete() {
        // One hop is enough here, because the parent WatchlistLoadingListener holds the activity
        // directly.
        var box = WatchlistBox.Builder(parent.activity)
                .setListener(WatchlistSelectionListener(this))
                .build()
        parent.activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box)
    }
}
