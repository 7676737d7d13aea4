/*
 * When the loading box ends, appends an assistant box to the container with the start text plus
 * one extra character. Its dismissal runs SetInitLaterStartListener, which goes on to setTheme().
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.widget.assistant.AssistantBox
import com.quaroza.tigertradeintl.widget.assistant.LoadingBox

class SetInitLaterLoadingClientListener(val outer: SetInitLaterClientListener) : LoadingBox.OnLoadingBoxListener {
    override fun onDismissComplete() {
        val box = AssistantBox.Builder(outer.outer.outer.outer.activity)
                .setText(getCompatString(R.string.assistant_start) + String(Character.toChars(0x1f389)))
                .setListener(SetInitLaterStartListener(this))
                .build()
        outer.outer.outer.outer.activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box)
    }
}
