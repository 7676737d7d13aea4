/*
 * Acts on the answer to the leave prompt. Index 0 runs the newer-guide call and opens the home
 * activity, ending the assistant. Any other index records that the user stayed and shows their
 * "no" reply, whose listener goes on to the theme step.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.DeviceConfigModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.mvp.ui.openHomeActivity
import com.quaroza.tigertradeintl.widget.assistant.ChooseBox
import com.quaroza.tigertradeintl.widget.assistant.ClientBox

class RetainChooseListener(val parent: RetainConfirmListener) : ChooseBox.OnChooseBoxListener {

    override fun onDismissComplete(index: Int) {
        if (index == 0) {
            DeviceConfigModel.newerGuide()
            openHomeActivity(parent.parent.activity)
        } else {
            // The value 2 is written only on the stay branch; leaving does not touch this key.
            DBUtil.put("ASSISTANT_INIT_STAY", 2)
            ClientBox.Builder(parent.parent.activity)
                .setText(getCompatString(R.string.assistant_confirm_leave_no))
                .setListener(RetainNoReplyListener(this))
                .build()
                .also { parent.parent.activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(it) }
        }
    }

}
