/*
 * Once the news-push prompt bubble finishes dismissing, this adds a yes/no choice box to the
 * activity's assistant container and hands the picked index to NewsPushChooseListener. It reaches
 * the activity through its parent NewsPushLoadingListener.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.widget.assistant.AssistantBox
import com.quaroza.tigertradeintl.widget.assistant.ChooseBox

class NewsPushAssistantListener(val parent: NewsPushLoadingListener) : AssistantBox.OnAssistantBoxListener {

    override fun onDismissComplete() {
        // The option order matters. NewsPushChooseListener treats index 0 as yes and every other
        // index as no.
        ChooseBox.Builder(parent.activity)
            .setTexts(
                arrayOf(
                    getCompatString(R.string.assistant_news_push_yes),
                    getCompatString(R.string.assistant_news_push_no)
                )
            )
            .setPic(false)
            .setListener(NewsPushChooseListener(this))
            .build()
            .also { parent.activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(it) }
    }

}
