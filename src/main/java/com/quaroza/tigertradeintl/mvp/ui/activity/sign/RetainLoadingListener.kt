/*
 * Starts the retain chain. When its loading box finishes, it shows a bubble asking whether the
 * user wants to leave, then hands off to RetainConfirmListener. It holds the activity that the
 * later retain listeners reach through their parent links.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.widget.assistant.AssistantBox
import com.quaroza.tigertradeintl.widget.assistant.LoadingBox

class RetainLoadingListener(val activity: AssistantActivity) : LoadingBox.OnLoadingBoxListener {

    override fun onDismissComplete() {
        // The bubble text is two string resources joined around one emoji, so both halves are
        // needed for the sentence to read as a whole.
        AssistantBox.Builder(activity)
            .setText(
                getCompatString(R.string.assistant_confirm_leave_1)
                    // U+1F614 emoji between the two text parts
                    + String(Character.toChars(128532))
                    + getCompatString(R.string.assistant_confirm_leave_2)
            )
            .setListener(RetainConfirmListener(this))
            .build()
            .also { activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(it) }
    }

}
