/*
 * Turns the user's news-push answer into a reply box that repeats the chosen text, then saves the
 * assistant setting step. The activity sits two parents up, through NewsPushAssistantListener and
 * then NewsPushLoadingListener.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.ASSISTANT_SETTING_STEP
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.widget.assistant.ChooseBox
import com.quaroza.tigertradeintl.widget.assistant.ClientBox

class NewsPushChooseListener(val parent: NewsPushAssistantListener) : ChooseBox.OnChooseBoxListener {

    override fun onDismissComplete(index: Int) {
        // Index 0 is the yes option. Any other index, including an unexpected value, takes the no
        // branch.
        if (index == 0) {
            ClientBox.Builder(parent.parent.activity)
                .setText(getCompatString(R.string.assistant_news_push_yes))
                .setListener(SetNewsPushClientListener(this))
                .build()
                .also { parent.parent.activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(it) }
        } else {
            ClientBox.Builder(parent.parent.activity)
                .setText(getCompatString(R.string.assistant_news_push_no))
                .setListener(NewsPushNoListener(this))
                .build()
                .also { parent.parent.activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(it) }
        }
        // This runs after either branch, so the step is saved as 2 for both answers, once the
        // reply box has been added.
        DBUtil.put(ASSISTANT_SETTING_STEP, 2)
    }

}
