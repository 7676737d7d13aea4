/*
 * Ends the branch where a watchlist was chosen. After the finish message dismisses, it shows a
 * choice box with the goodbye text, and a pick in that box opens the home activity.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.mvp.ui.openHomeActivity
import com.quaroza.tigertradeintl.widget.assistant.AssistantBox
import com.quaroza.tigertradeintl.widget.assistant.ChooseBox

class ChooseWatchlistGoodbyeListener(val parent : ChooseWatchlistFinishLoadingListener) : AssistantBox.OnAssistantBoxListener {
    override fun onDismissComplete() {
        // Five parent hops walk back through the whole chain to the activity held by
        // WatchlistLoadingListener.
        var box = ChooseBox.Builder(parent.parent.parent.parent.parent.activity)
                .setTexts(arrayOf(getCompatString(R.string.assistant_bye)))
                .setListener(object : ChooseBox.OnChooseBoxListener{
                    // The index is never checked, and only one text is given, so any pick leads to
                    // the home activity.
                    override fun onDismissComplete(index: Int) {
                        openHomeActivity(parent.parent.parent.parent.parent.activity)
                    }
                })
                .build()
        parent.parent.parent.parent.parent.activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box)
    }

}
