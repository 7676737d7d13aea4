/*
 * After the echoed ok reply dismisses, appends a loading box to the assistant container;
 * SetInitLaterLoadingClientListener handles its end and continues the chain.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.widget.assistant.ClientBox
import com.quaroza.tigertradeintl.widget.assistant.LoadingBox

class SetInitLaterClientListener(val outer: SetInitLaterChooseListener) : ClientBox.OnClientBoxListener {
    override fun onDismissComplete() {
        // outer.outer.outer climbs the choose, assistant and loading listeners to the activity.
        val box = LoadingBox.Builder(outer.outer.outer.activity)
                .setListener(SetInitLaterLoadingClientListener(this))
                .build()
        outer.outer.outer.activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box)
    }
}
