/*
 * Shows the appearance choices through showOptionList. It maps the tapped row index onto two
 * stored flags, APPEARANCE_FOLLOW_SYSTEM and SETTING_IS_NIGHT_MODE. DayNightModel then applies
 * them.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Build
import android.os.Bundle
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter

/**
 * Day, night, or (from Android 10) following the system. The choice is stored in the keys
 * DayNightModel reads and applied at once; the open screens recreate in the new mode.
 */
class AppearanceActivity : BaseInjectActivity<IPresenter>() {

    /**
     * Evaluated once per activity; below Android 10 the follow-system row is not offered.
     */
    private val canFollowSystem = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    override fun initVariables() {}

    override fun initViews(savedInstanceState: Bundle?) {
        val labels = (if (canFollowSystem) listOf(getCompatString(R.string.assistant_theme_follow_setting)) else emptyList()) +
            listOf(getCompatString(R.string.me_appearance_day), getCompatString(R.string.me_appearance_night))
        // Rows shift by one when the follow-system row comes first. With it, day is row 1 and
        // night row 2; without it, day is 0 and night 1.
        val offset = if (canFollowSystem) 1 else 0
        val selected = when {
            // Follow-system defaults to true, so a user who never chose sees it ticked.
            canFollowSystem && DBUtil.getBoolean("APPEARANCE_FOLLOW_SYSTEM", true) -> 0
            // Night mode defaults to false, so without any stored choice below Android 10 the day
            // row is ticked.
            DBUtil.getBoolean("SETTING_IS_NIGHT_MODE", false) -> offset + 1
            else -> offset
        }
        showOptionList(getCompatString(R.string.me_appearance), labels, selected) { index ->
            if (canFollowSystem && index == 0) {
                // Only the follow flag is written; the stored night flag is left unchanged.
                DBUtil.put("APPEARANCE_FOLLOW_SYSTEM", true)
            } else {
                DBUtil.put("APPEARANCE_FOLLOW_SYSTEM", false)
                // True only for the night row; the day row stores false.
                DBUtil.put("SETTING_IS_NIGHT_MODE", index == offset + 1)
            }
            // Runs after the keys are written, so it reads the new choice.
            DayNightModel.initDayNightMode()
        }
    }
}
