/*
 * When the start box dismisses, climbs five outer links to the activity and calls setTheme().
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import com.quaroza.tigertradeintl.widget.assistant.AssistantBox

class SetInitLaterStartListener(private val outer: SetInitLaterLoadingClientListener) : AssistantBox.OnAssistantBoxListener {
    override fun onDismissComplete() {
        outer.outer.outer.outer.outer.activity.setTheme()
    }

}
