/*
 * This mirrors ChooseWatchlistFinishLoadingListener for the deferred branch. After loading
 * dismisses, it appends the finish message and hands itself to LaterGoodbyeListener as parent.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.widget.assistant.AssistantBox
import com.quaroza.tigertradeintl.widget.assistant.LoadingBox

class LaterFinishLoadingListener(val parent : LaterClientListener) : LoadingBox.OnLoadingBoxListener {
    override fun onDismissComplete() {
        // Four hops pass through LaterClientListener, WatchlistSelectionListener and
        // WatchlistIntroListener to the WatchlistLoadingListener holding the activity.
        var box = AssistantBox.Builder(parent.parent.parent.parent.activity)
                .setText(getCompatString(R.string.assistant_finish))
                .setListener(LaterGoodbyeListener(this))
                .build()
        parent.parent.parent.parent.activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box)
    }
}
