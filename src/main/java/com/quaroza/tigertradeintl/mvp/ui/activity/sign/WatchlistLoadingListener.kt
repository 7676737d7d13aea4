/*
 * Root of the watchlist chain. It holds the activity that every later listener reaches through its
 * parent links, and after loading dismisses it shows the choose-watchlist prompt wired to
 * WatchlistIntroListener.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.widget.assistant.AssistantBox
import com.quaroza.tigertradeintl.widget.assistant.LoadingBox

class WatchlistLoadingListener(val activity : AssistantActivity) : LoadingBox.OnLoadingBoxListener {
    override fun onDismissComplete() {
        // Passing this as the parent lets every later step climb back to the activity.
        var box = AssistantBox.Builder(activity)
                .setText(getCompatString(R.string.assistant_choose_watchlist))
                .setListener(WatchlistIntroListener(this))
                .build()
        activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box)
    }
}
