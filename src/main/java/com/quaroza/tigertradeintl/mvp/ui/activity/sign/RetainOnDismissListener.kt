/*
 * When the client box finishes dismissing, climbs three outer links to the assistant activity and
 * calls setRetain().
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import com.quaroza.tigertradeintl.widget.assistant.ClientBox

class RetainOnDismissListener(private val outer: SetInitLaterChooseListener) : ClientBox.OnClientBoxListener {
    override fun onDismissComplete() {
        outer.outer.outer.activity.setRetain()
    }
}
