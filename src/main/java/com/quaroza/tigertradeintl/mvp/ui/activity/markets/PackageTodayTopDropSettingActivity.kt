/*
 * Lets the user toggle two filters, a price threshold and a market-cap threshold, for either the
 * today-top or the today-drop list, chosen by the "id" extra. initVariables reads the stored flags
 * for that list from DBUtil, initUI shows them on two switches, and each switch change is written
 * straight back under the same key, so there is no separate save step. An id other than "top" or
 * "drop" leaves both switches on and makes toggles persist nothing.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.markets

import android.os.Bundle

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.widget.base.BaseSwitchView

import kotlinx.android.synthetic.main.activity_package_today_top_drop_setting.*

class PackageTodayTopDropSettingActivity : BaseInjectActivity<IPresenter>() {

    // Selects which pair of preference keys is read and written; it is set from the intent before
    // initUI reads it.
    private lateinit var id: String
    private var filterPrice = true
    private var filterMktCap = true

    override fun initVariables() {
        id = intent.getStringExtra("id")
        // Both flags default to true when nothing is stored yet, and an unmatched id keeps the
        // initial true values.
        when (id) {
            "top" -> {
                filterPrice =
                    DBUtil.getBoolean("MARKET_TODAY_TOP_PRICE_GREATER_THAN_ONE_USD", true)
                filterMktCap =
                    DBUtil.getBoolean("MARKET_TODAY_TOP_MC_GREATER_THAN_ONE_BILLION_USD", true)
            }
            "drop" -> {
                filterPrice =
                    DBUtil.getBoolean("MARKET_TODAY_DROP_PRICE_GREATER_THAN_ONE_USD", true)
                filterMktCap =
                    DBUtil.getBoolean("MARKET_TODAY_DROP_MC_GREATER_THAN_ONE_BILLION_USD", true)
            }
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_package_today_top_drop_setting)
        initUI()
    }

    private fun initUI() {
        iv_package_market_today_top_drop_setting_back.setOnClickListener {
            finish()
        }
        // initState receives the flag loaded in initVariables, so that method must already have
        // run.
        switch1_view_market_today_top_drop_setting.initState(filterPrice)
        switch1_view_market_today_top_drop_setting.setOnSwitchStateChangeListener(object :
            BaseSwitchView.OnSwitchStateChangeListener {
            override fun onStateSwitched(isOn: Boolean) {
                // The key depends on id, so one listener serves both lists, and the value is
                // stored the moment the switch flips.
                when (id) {
                    "top" -> DBUtil.put("MARKET_TODAY_TOP_PRICE_GREATER_THAN_ONE_USD", isOn)
                    "drop" -> DBUtil.put("MARKET_TODAY_DROP_PRICE_GREATER_THAN_ONE_USD", isOn)
                }
            }
        })
        switch2_view_market_today_top_drop_setting.initState(filterMktCap)
        switch2_view_market_today_top_drop_setting.setOnSwitchStateChangeListener(object :
            BaseSwitchView.OnSwitchStateChangeListener {
            override fun onStateSwitched(isOn: Boolean) {
                when (id) {
                    "top" -> DBUtil.put("MARKET_TODAY_TOP_MC_GREATER_THAN_ONE_BILLION_USD", isOn)
                    "drop" -> DBUtil.put("MARKET_TODAY_DROP_MC_GREATER_THAN_ONE_BILLION_USD", isOn)
                }
            }
        })
    }
}
