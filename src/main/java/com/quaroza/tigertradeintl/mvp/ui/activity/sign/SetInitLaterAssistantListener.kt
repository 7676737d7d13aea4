/*
 * After the second welcome box dismisses, appends a choice box to the assistant container with two
 * texts, welcome-ok then welcome-no, and no picture; the answer is handled by
 * SetInitLaterChooseListener.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.widget.assistant.AssistantBox
import com.quaroza.tigertradeintl.widget.assistant.ChooseBox

/**
 * outer is public so later listeners can climb through it to the activity.
 */
class SetInitLaterAssistantListener(val outer: SetInitLaterLoadingListener) : AssistantBox.OnAssistantBoxListener {
    override fun onDismissComplete() {
        val box = ChooseBox.Builder(outer.activity)
                .setTexts(arrayOf(getCompatString(R.string.assistant_welcome_ok), getCompatString(R.string.assistant_welcome_no)))
                .setPic(false)
                .setListener(SetInitLaterChooseListener(this))
                .build()
        outer.activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box)
    }
}
