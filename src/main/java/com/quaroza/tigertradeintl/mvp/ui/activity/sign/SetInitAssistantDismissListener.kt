/*
 * When the first welcome box finishes dismissing, moves the assistant activity on by calling
 * setInitLater().
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import com.quaroza.tigertradeintl.widget.assistant.AssistantBox

class SetInitAssistantDismissListener(private val outer: SetInitLoadingListener) : AssistantBox.OnAssistantBoxListener {
    override fun onDismissComplete() {
        outer.activity.setInitLater()
    }
}
