/*
 * Shows two switches whose on/off states are read from DBUtil and written straight back under
 * fixed keys, so the chosen flags persist after the screen closes.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.discover

import android.os.Bundle
import android.widget.ImageView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.widget.base.BaseSwitchView

class MostActiveSettingActivity: BaseInjectActivity<IPresenter>() {

    override fun initVariables() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_most_active_setting)

        findViewById<ImageView>(R.id.iv_most_active_setting_back).setOnClickListener {
            finish()
        }

        findViewById<BaseSwitchView>(R.id.switch_view_most_active_setting1).apply {
            // A missing key reads as true, so both switches start on until the user turns one off.
            initState(DBUtil.getBoolean("DISCOVER_MOST_ACTIVE_PRICE_GREATER_THAN_ONE_USD", true))
            setOnSwitchStateChangeListener { state ->
                DBUtil.put("DISCOVER_MOST_ACTIVE_PRICE_GREATER_THAN_ONE_USD", state)
            }
        }
        findViewById<BaseSwitchView>(R.id.switch_view_most_active_setting2).apply {
            initState(DBUtil.getBoolean("DISCOVER_MOST_ACTIVE_MC_GREATER_THAN_ONE_BILLION_USD", true))
            // Each toggle is stored at once, so there is no separate save step on leaving the
            // screen.
            setOnSwitchStateChangeListener { state ->
                DBUtil.put("DISCOVER_MOST_ACTIVE_MC_GREATER_THAN_ONE_BILLION_USD", state)
            }
        }
    }
}
