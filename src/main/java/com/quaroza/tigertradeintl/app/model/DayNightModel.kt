/*
 * Chooses between following the system theme and a stored explicit night flag, and applies the
 * choice through AppCompatDelegate. Two stored booleans drive it: APPEARANCE_FOLLOW_SYSTEM,
 * default true and honoured only on Android 10 (Q) and later, and SETTING_IS_NIGHT_MODE, default
 * false. updateContestMode forces night mode for a contest, first saving both values under contest
 * keys and restoring them on leaving, so entering and leaving must be paired.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.res.Configuration
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import base.stock.chart.tools.ResourceUtil
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.Utils

object DayNightModel {

    fun initDayNightMode() {
        // Enable night mode support
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && DBUtil.getBoolean("APPEARANCE_FOLLOW_SYSTEM", true)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else {
            if (DBUtil.getBoolean("SETTING_IS_NIGHT_MODE", false)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }
    }

    /**
     * 当前是否 是夜间模式
     *
     * @return true if is night mode，or false not.
     */
    fun isNightMode(): Boolean {
        // When following the system, the answer comes from the application's current configuration
        // uiMode, not from the stored flag.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && DBUtil.getBoolean("APPEARANCE_FOLLOW_SYSTEM", true)) {
            Utils.app.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        } else {
            DBUtil.getBoolean("SETTING_IS_NIGHT_MODE", false)
        }

    }

    /**
     * 当前模式的颜色
     */
    fun getStatusBarColor(): Int {
        return getStatusBarColor(isNightMode())
    }

    /**
     * @param isNightMode night is true，day is false
     */
    fun getStatusBarColor(isNightMode: Boolean): Int {
        return if (isNightMode) ResourceUtil.getColor(R.color.base_statusbar_night) else ResourceUtil.getColor(R.color.base_statusbar_day)
    }


    /**
     * 日间模式、夜间模式 切换
     */
    fun changeDayNightMode() {
        // In follow-system mode nothing is toggled or stored; the system theme is simply
        // re-applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && DBUtil.getBoolean("APPEARANCE_FOLLOW_SYSTEM", true)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            return
        }
        val isNightMode = DBUtil.getBoolean("SETTING_IS_NIGHT_MODE", false)
        if (isNightMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
        // Written after the mode is applied, and always the opposite of the value read above.
        DBUtil.put("SETTING_IS_NIGHT_MODE", !isNightMode)
    }

    /**
     * 比赛的日间、夜间模式切换
     */
    fun updateContestMode(isContestMode: Boolean): Boolean {

        return if (isContestMode) {
            //比赛时非夜间模式则切换为夜间模式
            DBUtil.put("SETTING_CONTEST_LAST_IS_NIGHT_MODE", DBUtil.getBoolean("SETTING_IS_NIGHT_MODE", false))
            DBUtil.put("SETTING_CONTEST_APPEARANCE_FOLLOW_SYSTEM", DBUtil.getBoolean("APPEARANCE_FOLLOW_SYSTEM", true))
            // Returns true only when the mode is switched; if it is already night, only the saved
            // copies are written.
            if (!isNightMode()) {
                DBUtil.put("APPEARANCE_FOLLOW_SYSTEM", false)
                // Cleared so that changeDayNightMode flips it to true and applies MODE_NIGHT_YES.
                DBUtil.put("SETTING_IS_NIGHT_MODE", false)
                changeDayNightMode()
                true
            } else {
                false //不切换
            }
        } else {
            // Read before the restore below, because isNightMode depends on the preferences about
            // to be overwritten.
            val currentNight = isNightMode()
            DBUtil.put("APPEARANCE_FOLLOW_SYSTEM", DBUtil.getBoolean("SETTING_CONTEST_APPEARANCE_FOLLOW_SYSTEM", true))
            DBUtil.put("SETTING_IS_NIGHT_MODE", DBUtil.getBoolean("SETTING_CONTEST_LAST_IS_NIGHT_MODE", false))
            // Enable night mode support
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && DBUtil.getBoolean("APPEARANCE_FOLLOW_SYSTEM", true)) {
                // Restoring follow-system on Q or later always reports a change, even if the
                // visible theme stays the same.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                true
            } else {
                val newNight = DBUtil.getBoolean("SETTING_IS_NIGHT_MODE", false)
                // Example: a contest entered in day mode saved false; on leaving, currentNight is
                // true and newNight false, so MODE_NIGHT_NO is applied and true returned.
                if (currentNight == newNight) {
                    false //模式未变化，退出比赛时不需要切换模式
                } else {
                    if (newNight){
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    } else {
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    }
                    true
                }
            }
        }
    }

}
