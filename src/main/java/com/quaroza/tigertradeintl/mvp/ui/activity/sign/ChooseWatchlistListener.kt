/*
 * Once the box showing the chosen watchlist icons dismisses, this appends a loading box. Its
 * completion is handled by ChooseWatchlistFinishLoadingListener, which keeps this object as its
 * parent.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.widget.assistant.ChooseWatchlistBox
import com.quaroza.tigertradeintl.widget.assistant.LoadingBox

class ChooseWatchlistListener(val parent : WatchlistSelectionListener) : ChooseWatchlistBox.OnChooseWatchlistBoxListener {
    override fun onDismissComplete() {
        // Three hops reach the activity: the selection listener, the intro listener, then the
        // loading listener that owns it.
        var box = LoadingBox.Builder(parent.parent.parent.activity)
                .setListener(ChooseWatchlistFinishLoadingListener(this))
                .build()
        parent.parent.parent.activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box)
    }
}
