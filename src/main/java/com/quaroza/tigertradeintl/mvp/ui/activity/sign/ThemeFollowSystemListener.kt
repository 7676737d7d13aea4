/*
 * For the follow-system answer, this moves straight to the news-push step and leaves the stored
 * night-mode flag alone.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import com.quaroza.tigertradeintl.widget.assistant.ClientBox

class ThemeFollowSystemListener(private val parent: ThemeChooseListener) : ClientBox.OnClientBoxListener {

    override fun onDismissComplete() {
        parent.parent.parent.activity.setNewsPush()
    }

}
