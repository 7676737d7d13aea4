/*
 * When the loading box after a "no" answer finishes, this shows the assistant's reply bubble and
 * hands off to NewsPushDoneListener, which applies the decline. The activity is four parents up
 * the chain, at NewsPushLoadingListener.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.widget.assistant.AssistantBox
import com.quaroza.tigertradeintl.widget.assistant.LoadingBox

class NewsPushReplyLoadingListener(val parent: NewsPushNoListener) : LoadingBox.OnLoadingBoxListener {

    override fun onDismissComplete() {
        AssistantBox.Builder(parent.parent.parent.parent.activity)
            .setText(getCompatString(R.string.assistant_news_push_reply))
            .setListener(NewsPushDoneListener(this))
            .build()
            .also { parent.parent.parent.parent.activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(it) }
    }

}
