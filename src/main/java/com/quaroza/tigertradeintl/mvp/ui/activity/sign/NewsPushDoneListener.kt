/*
 * Ends the decline path of the news-push step: it writes false to both stored notification flags,
 * calls the push-setting update, then moves the activity on to its watchlist step.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import com.quaroza.tigertradeintl.app.model.jpush.PushModel
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.widget.assistant.AssistantBox

class NewsPushDoneListener(private val parent: NewsPushReplyLoadingListener) : AssistantBox.OnAssistantBoxListener {

    override fun onDismissComplete() {
        DBUtil.put("SETTING_NOTIFICATION_STATUS", false)
        DBUtil.put("SETTING_NOTIFICATION_NEWS_ANNOUNCEMENT", false)
        PushModel.updatePushSetting()
        // Five parents up, through the reply-loading, no, choose, assistant and loading listeners,
        // is the listener that holds the activity.
        parent.parent.parent.parent.parent.activity.setWatchlist()
    }

}
