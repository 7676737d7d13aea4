package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.DeviceConfigModel
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.activity.HomeActivity
import com.quaroza.tigertradeintl.mvp.ui.openHomeActivity

/**
 * The app's display language: the system's, English or simplified Chinese. A new choice is
 * applied, uploaded with the device settings, and the app restarts on the Me tab in it.
 */
class DisplayLanguageActivity : BaseInjectActivity<IPresenter>() {

    private val languages = listOf(LanguageUtil.LANGUAGE_DEFAULT, LanguageUtil.ENGLISH, LanguageUtil.SIMPLIFIED_CHINESE)

    override fun initVariables() {}

    override fun initViews(savedInstanceState: Bundle?) {
        val labels = listOf(R.string.me_language_follow_system, R.string.me_language_english, R.string.me_language_simplified_chinese)
            .map { getCompatString(it) }
        val selected = languages.indexOf(LanguageUtil.getLangSetting()).coerceAtLeast(0)
        showOptionList(getCompatString(R.string.me_display_language), labels, selected) { index ->
            LanguageUtil.setAppLanguage(languages[index])
            DeviceConfigModel.syncLangSetting()
            openHomeActivity(this, initPageIndex = HomeActivity.PAGE_POSITION_ME)
            finish()
        }
    }
}
