/*
 * When the loading box ends, appends an assistant box with the first welcome text to the assistant
 * container; its dismissal goes to SetInitAssistantDismissListener, which calls setInitLater().
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.widget.assistant.AssistantBox
import com.quaroza.tigertradeintl.widget.assistant.LoadingBox

/**
 * activity is public because SetInitAssistantDismissListener reads it.
 */
class SetInitLoadingListener(val activity: AssistantActivity) : LoadingBox.OnLoadingBoxListener {
    override fun onDismissComplete() {
        val box = AssistantBox.Builder(activity)
                .setText(getCompatString(R.string.assistant_welcome_1))
                .setListener(SetInitAssistantDismissListener(this))
                .build()
        activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box)
    }
}
