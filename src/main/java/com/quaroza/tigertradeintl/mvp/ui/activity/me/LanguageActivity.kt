/*
 * Hub screen for language settings with two rows: one opens the display language screen and the
 * other opens the news notification language screen. Back closes it. It keeps no state and reads
 * no extras, which is why initVariables is empty.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.me

import android.os.Bundle

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.openDisplayLanguageActivity
import com.quaroza.tigertradeintl.mvp.ui.openNewsNotificationLanguageActivity
import kotlinx.android.synthetic.main.activity_language.*

class LanguageActivity : BaseInjectActivity<IPresenter>() {
    override fun initVariables() {

    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_language)

        iv_language_back.setOnClickListener {
            finish()
        }

        fl_language_display_language.setOnClickListener {
            openDisplayLanguageActivity(this)
        }

        fl_language_display_news_notification_language.setOnClickListener {
            openNewsNotificationLanguageActivity(this)
        }
    }
}
