/*
 * Starts the later branch: once its loading box ends, appends an assistant box with the second
 * welcome text to the container. That box's dismissal opens the choice step through
 * SetInitLaterAssistantListener.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.widget.assistant.AssistantBox
import com.quaroza.tigertradeintl.widget.assistant.LoadingBox

/**
 * activity is public because the chained listeners reach it through their outer fields.
 */
class SetInitLaterLoadingListener(val activity: AssistantActivity) : LoadingBox.OnLoadingBoxListener {
    override fun onDismissComplete() {
        val box = AssistantBox.Builder(activity)
                .setText(getCompatString(R.string.assistant_welcome_2))
                .setListener(SetInitLaterAssistantListener(this))
                .build()
        activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box)
    }
}
