/*
 * Shows the notification settings screen and keeps each switch's on/off state in DBUtil under a
 * fixed key. initViews calls initUI, which wires every switch to write its key when toggled and
 * sets the starting visibility of the settings container and the quiet-period row. onResume
 * rebuilds the quiet-period text and calls initSetting, so values changed on the scheduling screen
 * show up on return. onStop calls PushModel.updatePushSetting once the screen is no longer
 * visible.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import android.view.View

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.jpush.PushModel
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.openNotificationScheduledActivity
import com.quaroza.tigertradeintl.mvp.ui.openPriceAlertListActivity
import kotlinx.android.synthetic.main.activity_notification_setting.*

class NotificationSettingActivity : BaseInjectActivity<IPresenter>() {
    override fun initVariables() {
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_notification_setting)
        initUI()
    }

    // Mirrors the master switch and defaults to true; updateSettingNotification reads it to decide
    // whether the other settings are shown.
    private var settingNotificationStatus = true

    private fun initUI() {
        iv_notification_setting_back.setOnClickListener {
            finish()
        }

        // The state is saved before the visibility is refreshed, so the stored key and the
        // on-screen container stay in step.
        switch_view_notification_setting_notification_status.setOnSwitchStateChangeListener { state ->
            settingNotificationStatus = state
            DBUtil.put("SETTING_NOTIFICATION_STATUS", state)
            updateSettingNotification()
        }
        // Read from storage rather than from the switch; a key that was never saved counts as on.
        settingNotificationStatus = DBUtil.getBoolean("SETTING_NOTIFICATION_STATUS", true)
        updateSettingNotification()

        switch_view_notification_setting_do_not_disturb.setOnSwitchStateChangeListener { state ->
            DBUtil.put("SETTING_NOTIFICATION_DO_NOT_DISTURB", state)
            if (state) {
                fl_notification_setting_period.visibility = View.VISIBLE
            } else {
                fl_notification_setting_period.visibility = View.GONE
            }
        }
        // Do-not-disturb defaults to off, so the period row stays GONE until the user enables it.
        if (DBUtil.getBoolean("SETTING_NOTIFICATION_DO_NOT_DISTURB", false)) {
            fl_notification_setting_period.visibility = View.VISIBLE
        } else {
            fl_notification_setting_period.visibility = View.GONE
        }

        // On return from the scheduling screen, onResume rebuilds the period text from the stored
        // times.
        fl_notification_setting_period.setOnClickListener {
            openNotificationScheduledActivity(this)
        }

        fl_all_alerts.setOnClickListener {
            openPriceAlertListActivity(this)
        }

        // switch controls
        switch_view_notification_setting_news_announcement.setOnSwitchStateChangeListener { state ->
            DBUtil.put("SETTING_NOTIFICATION_NEWS_ANNOUNCEMENT", state)
        }
        switch_view_notification_setting_filings.setOnSwitchStateChangeListener { state ->
            DBUtil.put("SETTING_NOTIFICATION_FILINGS_ALERT", state)
        }
        switch_view_notification_setting_stock_price_alert.setOnSwitchStateChangeListener { state ->
            DBUtil.put("SETTING_NOTIFICATION_PRICE_ALERT", state)
        }
        switch_view_notification_setting_market_alert.setOnSwitchStateChangeListener { state ->
            DBUtil.put("SETTING_NOTIFICATION_MARKET_ALERT", state)
        }
        switch_view_notification_setting_price_movement.setOnSwitchStateChangeListener { state ->
            DBUtil.put("SETTING_NOTIFICATION_PRICE_MOVEMENT", state)
        }
    }

    // INVISIBLE keeps the container's layout space while hiding it, so the master switch row does
    // not shift.
    private fun updateSettingNotification() {
        if (settingNotificationStatus){
            ll_notification_setting_container.visibility = View.VISIBLE
        } else {
            ll_notification_setting_container.visibility = View.INVISIBLE
        }
    }

    // Runs on every onResume. Each category switch defaults to true when its key is missing, and
    // do-not-disturb defaults to false.
    private fun initSetting() {
        settingNotificationStatus = DBUtil.getBoolean("SETTING_NOTIFICATION_STATUS", true)
        updateSettingNotification()
        switch_view_notification_setting_notification_status.initState(settingNotificationStatus)

        switch_view_notification_setting_do_not_disturb.initState(
                DBUtil.getBoolean("SETTING_NOTIFICATION_DO_NOT_DISTURB", false)
        )

        // switch controls
        switch_view_notification_setting_news_announcement.initState(
                DBUtil.getBoolean("SETTING_NOTIFICATION_NEWS_ANNOUNCEMENT", true)
        )
        switch_view_notification_setting_filings.initState(
                DBUtil.getBoolean("SETTING_NOTIFICATION_FILINGS_ALERT", true)
        )
        switch_view_notification_setting_stock_price_alert.initState(
                DBUtil.getBoolean("SETTING_NOTIFICATION_PRICE_ALERT", true)
        )
        switch_view_notification_setting_market_alert.initState(
                DBUtil.getBoolean("SETTING_NOTIFICATION_MARKET_ALERT", true)
        )
        switch_view_notification_setting_price_movement.initState(
                DBUtil.getBoolean("SETTING_NOTIFICATION_PRICE_MOVEMENT", true)
        )
    }


    // The "24:00" constant is checked before parsing. Outside zh_CN it shows as "12:00 AM", and in
    // zh_CN it is returned unchanged. Any other value goes from 24-hour to 12-hour form, so
    // "22:00" becomes something like "10:00 PM".
    private fun formatDate(time: String): String {
        if(DEFAULT_NOTIFICATION_END_TIME == time){
            return if(LanguageUtil.getAppLanguage() != "zh_CN") "12:00 AM" else time
        }
        val date = TimeUtil.fromString(time, "HH:mm")
        return TimeUtil.toString(date, "hh:mm a")
    }


    override fun onResume() {
        super.onResume()
        // The text is the from time, the localized "to" word and the to time. With nothing stored,
        // the defaults "22:00" and "07:00" give a line like "10:00 PM to 07:00 AM".
        val text = (formatDate(DBUtil.getString("SETTING_NOTIFICATION_FROM_TIME", DEFAULT_NOTIFICATION_FROM_TIME))
                + " " + getString(R.string.me_do_not_disturb_to) + " "
                + formatDate(DBUtil.getString("SETTING_NOTIFICATION_TO_TIME", DEFAULT_NOTIFICATION_TO_TIME)))
        tv_notification_setting_period.text = text
        initSetting()
    }

    override fun onStop() {
        super.onStop()
        // Toggles only write local keys, and the push update runs here each time the screen stops
        // instead of once per toggle.
        PushModel.updatePushSetting()
    }

    // FROM and TO are the default quiet period. END is the value that formatDate handles before
    // parsing.
    companion object {
        const val DEFAULT_NOTIFICATION_FROM_TIME = "22:00"
        const val DEFAULT_NOTIFICATION_TO_TIME = "07:00"

        const val DEFAULT_NOTIFICATION_START_TIME = "00:00"
        const val DEFAULT_NOTIFICATION_END_TIME = "24:00"
    }
}
