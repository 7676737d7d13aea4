/*
 * After the leave-confirmation bubble dismisses, this adds a text-only choice box with the
 * leave-yes option at index 0 and the leave-no option at index 1, the order RetainChooseListener
 * relies on. The activity comes from the parent RetainLoadingListener.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.widget.assistant.AssistantBox
import com.quaroza.tigertradeintl.widget.assistant.ChooseBox

class RetainConfirmListener(val parent: RetainLoadingListener) : AssistantBox.OnAssistantBoxListener {

    override fun onDismissComplete() {
        ChooseBox.Builder(parent.activity)
            .setTexts(
                arrayOf(
                    getCompatString(R.string.assistant_confirm_leave_yes),
                    getCompatString(R.string.assistant_confirm_leave_no)
                )
            )
            .setPic(false)
            .setListener(RetainChooseListener(this))
            .build()
            .also { parent.activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(it) }
    }

}
