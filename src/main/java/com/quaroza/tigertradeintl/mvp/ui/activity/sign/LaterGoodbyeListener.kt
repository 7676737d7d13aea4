/*
 * Last step of the deferred branch, matching ChooseWatchlistGoodbyeListener. After the finish
 * message dismisses, it shows a one-option goodbye box whose pick opens the home activity.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.mvp.ui.openHomeActivity
import com.quaroza.tigertradeintl.widget.assistant.AssistantBox
import com.quaroza.tigertradeintl.widget.assistant.ChooseBox

class LaterGoodbyeListener(val parent : LaterFinishLoadingListener) : AssistantBox.OnAssistantBoxListener {
    override fun onDismissComplete() {
        // Five hops lead back through the whole deferred chain to the activity of the root
        // listener.
        var box = ChooseBox.Builder(parent.parent.parent.parent.parent.activity)
                .setTexts(arrayOf(getCompatString(R.string.assistant_bye)))
                .setListener(object : ChooseBox.OnChooseBoxListener{
                    // The chosen index is ignored, so whichever option is picked, the user goes to
                    // the home activity.
                    override fun onDismissComplete(index: Int) {
                        openHomeActivity(parent.parent.parent.parent.parent.activity)
                    }
                })
                .build()
        parent.parent.parent.parent.parent.activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box)
    }

}
