/*
 * Preferences screen that binds four switches to boolean settings persisted in DBUtil and links
 * two rows to other settings screens. Each switch is first set from its stored value, falling back
 * to a per-key default when the key is absent. On each toggle, the listener stores the new value
 * and then calls DeviceConfigModel.syncLangSetting(false). Some toggles also apply an immediate
 * side effect. The screen has no presenter logic.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.DeviceConfigModel
import com.quaroza.tigertradeintl.app.model.WatchlistModel
import com.quaroza.tigertradeintl.app.utils.SoundUtils
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.openLayoutSettingsActivity
import com.quaroza.tigertradeintl.mvp.ui.openPortfolioDisplayActivity
import com.quaroza.tigertradeintl.widget.base.BaseSwitchView
import kotlinx.android.synthetic.main.activity_preferences.*

class PreferencesActivity : BaseInjectActivity<IPresenter>() {

    override fun initVariables() {}

    override fun initViews(savedInstanceState: Bundle?) = PreferencesActivity@this.run {
        setContentView(R.layout.activity_preferences)
        initUI()
    }

    private fun initUI() = PreferencesActivity@this.run {
        iv_preference_back.setOnClickListener { finish() }

        // The default of true shows the switch on when the key has never been stored.
        switch_view_preferences_price_change_animation.initState(DBUtil.getBoolean("SETTING_PRICE_CHANGED_ANIMATION", true))
        // Besides persisting the value, the listener updates
        // WatchlistModel.showPriceChangeAnimation in memory, so the change takes effect without
        // reading storage again.
        switch_view_preferences_price_change_animation.setOnSwitchStateChangeListener(BaseSwitchView.OnSwitchStateChangeListener { state ->
            DBUtil.put("SETTING_PRICE_CHANGED_ANIMATION", state)
            DeviceConfigModel.syncLangSetting(false)
            WatchlistModel.showPriceChangeAnimation = state
        })

        // Unlike the other switches, this one defaults to off when the key is absent.
        switch_view_preferences_intelligent_sorting.initState(DBUtil.getBoolean("SETTING_INTELLIGENT_SORTING", false))
        switch_view_preferences_intelligent_sorting.setOnSwitchStateChangeListener(BaseSwitchView.OnSwitchStateChangeListener { state ->
            DBUtil.put("SETTING_INTELLIGENT_SORTING", state)
            DeviceConfigModel.syncLangSetting(false)
        })

        switch_view_preferences_add_to_watchlist.initState(DBUtil.getBoolean("SETTING_ADD_TO_WATCHLIST_AFTER_FILLED", true))
        switch_view_preferences_add_to_watchlist.setOnSwitchStateChangeListener(BaseSwitchView.OnSwitchStateChangeListener { state ->
            DBUtil.put("SETTING_ADD_TO_WATCHLIST_AFTER_FILLED", state)
            DeviceConfigModel.syncLangSetting(false)
        })

        // This row opens a separate screen instead of toggling a stored value.
        fl_preferences_layout_settings.setOnClickListener {
            openLayoutSettingsActivity(this)
        }

        switch_view_preferences_sound_reminder.initState(DBUtil.getBoolean("SETTING_SOUND_REMINDER_FOR_ORDER_FILLED", true))
        switch_view_preferences_sound_reminder.setOnSwitchStateChangeListener(BaseSwitchView.OnSwitchStateChangeListener { state ->
            DBUtil.put("SETTING_SOUND_REMINDER_FOR_ORDER_FILLED", state)
            DeviceConfigModel.syncLangSetting(false)
            // Turning the switch on plays the order-filled sound once; turning it off stores the
            // value without playing anything.
            if (state) {
                SoundUtils.playAlarmOnDone(this)
            }
        })

        fl_preferences_portfolio_display.setOnClickListener {
            openPortfolioDisplayActivity(this)
        }
    }

}
