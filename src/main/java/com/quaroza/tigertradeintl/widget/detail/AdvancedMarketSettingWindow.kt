/*
 * Shows a bottom sheet with three switches for advanced chart display options. Each switch starts
 * from the boolean stored in DBUtil under its own key, or false when nothing is stored. It writes
 * its new state back under the same key as soon as it changes. The sheet itself saves nothing on
 * close; it only runs callback so the caller can re-read the settings.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.widget.base.BaseSwitchView

class AdvancedMarketSettingWindow : BottomSheetDialogFragment() {

    /**
     * Should be assigned before the sheet is dismissed; onDismiss skips it when it was never set,
     * as on a sheet the system recreated.
     */
    lateinit var callback: () -> Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.layout_advanced_market_setting, container, false)
        val showChildChart = view.findViewById<BaseSwitchView>(R.id.switch_view_advanced_market_setting_subcharts)
        val showMainIndicator = view.findViewById<BaseSwitchView>(R.id.switch_view_advanced_market_setting_indicators)
        val showCorporateActions = view.findViewById<BaseSwitchView>(R.id.switch_view_advanced_market_setting_corporate_actions)

        showChildChart.initState(DBUtil.getBoolean("SETTING_ADVANCED_CHART_SHOW_SUBCHARTS", false))
        // Each change is saved at once, so a swipe-dismiss keeps it with no confirm step.
        showChildChart.setOnSwitchStateChangeListener {
            DBUtil.put("SETTING_ADVANCED_CHART_SHOW_SUBCHARTS", it)
        }

        showMainIndicator.initState(DBUtil.getBoolean("SETTING_ADVANCED_CHART_SHOW_MAIN_INDICATORS", false))
        showMainIndicator.setOnSwitchStateChangeListener {
            DBUtil.put("SETTING_ADVANCED_CHART_SHOW_MAIN_INDICATORS", it)
        }

        showCorporateActions.initState(DBUtil.getBoolean("SETTING_ADVANCED_CHART_SHOW_CORPORATE_ACTIONS", false))
        showCorporateActions.setOnSwitchStateChangeListener {
            DBUtil.put("SETTING_ADVANCED_CHART_SHOW_CORPORATE_ACTIONS", it)
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the superclass handles dismissal, by which point every toggle has already
        // been written through DBUtil.
        if (this::callback.isInitialized) callback()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before the dialog is created, for the bottom sheet
        // style to apply.
        setStyle(STYLE_NORMAL, R.style.my_bottom_sheet_style)
    }

}
