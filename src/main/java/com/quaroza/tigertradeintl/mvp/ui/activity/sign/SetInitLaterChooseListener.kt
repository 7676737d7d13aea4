/*
 * Handles the answer to the welcome choice box: resets the stored setting step, stores whether the
 * user stays, and echoes the picked text as a client box in the assistant container. Index 0
 * continues the flow through SetInitLaterClientListener; any other index ends in setRetain()
 * through RetainOnDismissListener.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.ASSISTANT_SETTING_STEP
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.widget.assistant.ChooseBox
import com.quaroza.tigertradeintl.widget.assistant.ClientBox

class SetInitLaterChooseListener(val outer: SetInitLaterAssistantListener) : ChooseBox.OnChooseBoxListener {
    override fun onDismissComplete(index: Int) {
        // Reset to 0 on both branches, before the index is checked.
        DBUtil.put(ASSISTANT_SETTING_STEP, 0)
        // Index 0 is the first text, assistant_welcome_ok; for example, index 1 stores
        // ASSISTANT_INIT_STAY as 1 and shows assistant_welcome_no.
        if (index == 0) {
            DBUtil.put("ASSISTANT_INIT_STAY", 0)
            val box = ClientBox.Builder(outer.outer.activity)
                    .setText(getCompatString(R.string.assistant_welcome_ok))
                    .setListener(SetInitLaterClientListener(this))
                    .build()
            outer.outer.activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box)
        } else {
            DBUtil.put("ASSISTANT_INIT_STAY", 1)
            val box = ClientBox.Builder(outer.outer.activity)
                    .setText(getCompatString(R.string.assistant_welcome_no))
                    .setListener(RetainOnDismissListener(this))
                    .build()
            outer.outer.activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(box)
        }
    }
}
