package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.ME_AUTO_LOGOUT_INTERVAL
import com.quaroza.tigertradeintl.app.model.DeviceConfigModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter

/**
 * How long the app may stay in the background before it logs out: never (-1), 5, 15 or 30
 * minutes. The choice is stored under ME_AUTO_LOGOUT_INTERVAL, which MyApplication checks, and
 * uploaded with the device settings.
 */
class AutoLogoutActivity : BaseInjectActivity<IPresenter>() {

    private val intervals = listOf(-1, 5, 15, 30)

    override fun initVariables() {}

    override fun initViews(savedInstanceState: Bundle?) {
        val labels = listOf(R.string.me_keep_me_logged_in, R.string.me_five_minutes, R.string.me_fifteen_minutes, R.string.me_thirty_minutes)
            .map { getCompatString(it) }
        val selected = intervals.indexOf(DBUtil.getInt(ME_AUTO_LOGOUT_INTERVAL, -1)).coerceAtLeast(0)
        showOptionList(getCompatString(R.string.me_auto_logout), labels, selected) { index ->
            DBUtil.put(ME_AUTO_LOGOUT_INTERVAL, intervals[index])
            DeviceConfigModel.syncLangSetting(false)
            finish()
        }
    }
}
