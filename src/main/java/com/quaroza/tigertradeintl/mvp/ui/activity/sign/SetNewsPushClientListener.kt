/*
 * After the client box dismisses, turns on the notification and news-announcement flags in
 * storage, pushes the settings, then picks the next step by whether the system allows
 * notifications for the app.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.sign

import com.quaroza.tigertradeintl.app.model.jpush.PushModel
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.widget.assistant.ClientBox

class SetNewsPushClientListener(private val outer: NewsPushChooseListener) : ClientBox.OnClientBoxListener {
    override fun onDismissComplete() {
        run {
            DBUtil.put("SETTING_NOTIFICATION_STATUS", true)
            DBUtil.put("SETTING_NOTIFICATION_NEWS_ANNOUNCEMENT", true)//新闻快讯
        }
        // Runs only after both flags are stored.
        PushModel.updatePushSetting()
        // If notifications are enabled, the flow goes to the watchlist step; otherwise the
        // activity shows tips for opening notifications.
        if (outer.parent.parent.activity.areNotificationsEnabled()) {
            outer.parent.parent.activity.setWatchlist()
        } else {
            outer.parent.parent.activity.setOpenNotificationTips()
        }
    }
}
