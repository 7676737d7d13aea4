/*
 * When the user's "no" reply box dismisses, this moves the activity on to its theme step; the
 * activity is three parents up the retain chain.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import com.quaroza.tigertradeintl.widget.assistant.ClientBox

class RetainNoReplyListener(private val parent: RetainChooseListener) : ClientBox.OnClientBoxListener {

    override fun onDismissComplete() {
        parent.parent.parent.activity.setTheme()
    }

}
