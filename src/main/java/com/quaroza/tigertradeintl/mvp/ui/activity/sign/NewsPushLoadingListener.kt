/*
 * Starts the news-push chain. When its loading box finishes, it shows the news-push prompt bubble
 * and passes itself to NewsPushAssistantListener, so every later listener in the chain reaches the
 * activity by following parent links back to this object.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import android.widget.LinearLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.widget.assistant.AssistantBox
import com.quaroza.tigertradeintl.widget.assistant.LoadingBox

class NewsPushLoadingListener(val activity: AssistantActivity) : LoadingBox.OnLoadingBoxListener {

    override fun onDismissComplete() {
        AssistantBox.Builder(activity)
            .setText(getCompatString(R.string.assistant_news_push))
            .setListener(NewsPushAssistantListener(this))
            .build()
            .also { activity.findViewById<LinearLayout>(R.id.ll_assistant_container).addView(it) }
    }

}
