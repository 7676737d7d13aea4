/*
 * Lets the user choose English or Chinese for news notifications. The current choice is read from
 * DeviceConfigModel at start: "en_US" means English and any other value means Chinese. Tapping the
 * option that is already selected does nothing. Tapping the other option updates the field and the
 * two circle icons, stores the matching locale code, calls syncLangSetting and closes the page.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.DeviceConfigModel
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import kotlinx.android.synthetic.main.activity_news_notification_language.*

class NewsNotificationLanguageActivity : BaseInjectActivity<IPresenter>() {

    companion object {
        /**
         * Used only as values of the language field inside this class.
         */
        const val NEWS_NOTIFICATION_ENGLISH = 1
        const val NEWS_NOTIFICATION_CHINESE = 2
    }

    private var language = NEWS_NOTIFICATION_ENGLISH

    override fun initVariables() {
        val lang = DeviceConfigModel.getNotificationLang()
        // Only an exact "en_US" selects English; every other value, null included, counts as
        // Chinese.
        language = if (lang == "en_US") NEWS_NOTIFICATION_ENGLISH else NEWS_NOTIFICATION_CHINESE
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_news_notification_language)
        initUI()
    }

    private fun initUI() {
        iv_news_notification_language_back.setOnClickListener {
            finish()
        }
        fl_news_notification_language_chinese_only.setOnClickListener {
            // A repeat tap on the current choice keeps the page open and writes nothing.
            if (language == NEWS_NOTIFICATION_CHINESE) return@setOnClickListener
            language = NEWS_NOTIFICATION_CHINESE
            updateUI()
            DeviceConfigModel.updateNotificationLang("zh_CN")
            DeviceConfigModel.syncLangSetting()
            finish()
        }
        fl_news_notification_language_english_only.setOnClickListener {
            if (language == NEWS_NOTIFICATION_ENGLISH) return@setOnClickListener
            language = NEWS_NOTIFICATION_ENGLISH
            updateUI()
            DeviceConfigModel.updateNotificationLang("en_US")
            DeviceConfigModel.syncLangSetting()
            finish()
        }
        // Sets the first icon state from the value read in initVariables.
        updateUI()
    }

    private fun updateUI() {
        // The language field only ever holds these two values, so each case marks one circle as
        // selected and clears the other.
        when(language){
            NEWS_NOTIFICATION_CHINESE -> {
                iv_news_notification_language_chinese_only.setImageResource(R.mipmap.ic_edit_watchlist_circle_select)
                iv_news_notification_language_english_only.setImageResource(R.mipmap.ic_edit_watchlist_circle)
            }
            NEWS_NOTIFICATION_ENGLISH -> {
                iv_news_notification_language_chinese_only.setImageResource(R.mipmap.ic_edit_watchlist_circle)
                iv_news_notification_language_english_only.setImageResource(R.mipmap.ic_edit_watchlist_circle_select)
            }
        }
    }
}
