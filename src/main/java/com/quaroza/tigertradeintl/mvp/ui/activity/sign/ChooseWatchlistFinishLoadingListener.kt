/*
 * When the loading box shown after a watchlist is chosen finishes dismissing, this appends an
 * assistant message with the finish text. It passes itself on as the parent of the goodbye step.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.widget.assistant.AssistantBox
import com.quaroza.tigertradeintl.widget.assistant.LoadingBox

class ChooseWatchlistFinishLoadingListener(val parent : ChooseWatchlistListener) : LoadingBox.OnLoadingBoxListener {
    override fun onDismissComplete() {
        // Four parent hops reach the activity: ChooseWatchlistListener,
        // WatchlistSelectionListener, WatchlistIntroListener, then WatchlistLoadingListener.
        var box = AssistantBox.Builder(parent.parent.parent.parent.activity)
                .setText(getCompatString(R.string.assistant_finish))
                .setListener(ChooseWatchlistGoodbyeListener(this))
                .build()
        parent.parent.parent.parent.activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box)
    }
}
