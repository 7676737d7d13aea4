/*
 * Works out the app's display language from the saved "SETTING_APP_LANG" value and the device
 * locale, then applies it. setAppLanguage saves the setting, updates TimeUtil.isNonChinese and
 * pushes the chosen locale into the given context's resources. getSetLocale turns the setting into
 * Locale.SIMPLIFIED_CHINESE or Locale.ENGLISH, and falls back to the system language for any other
 * value. The system language is cached on first use, or set directly by setSystemLanguage.
 * currentLangSetting stays "default" until init or updateUserLanguage loads the saved value.
 */
package com.quaroza.tigertradeintl.app.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils

import base.stock.chart.tools.TimeUtil

import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.Utils

import java.util.Locale

import timber.log.Timber

object LanguageUtil {

    const val ENGLISH = "en_US"
    const val SIMPLIFIED_CHINESE = "zh_CN"
    const val LANGUAGE_DEFAULT = "default"

    private var systemLanguage: String? = null
    /**
     * Only ENGLISH or SIMPLIFIED_CHINESE count as a user choice; any other value, LANGUAGE_DEFAULT
     * included, means follow the system language.
     */
    private var currentLangSetting = LANGUAGE_DEFAULT

    fun init() {
        updateUserLanguage()
    }

    fun getLangSetting(): String {
        return DBUtil.getString("SETTING_APP_LANG", LANGUAGE_DEFAULT)
    }

    fun updateUserLanguage(context: Context = Utils.app) {
        val lang = getLangSetting()
        setAppLanguage(lang, context)
    }

    fun setAppLanguage(langSetting: String, context: Context = Utils.app) {
        ensureSystemLanguage()

        // An empty setting returns before anything is saved, so the stored value and the resources
        // stay as they were, though the system language is still cached.
        if (TextUtils.isEmpty(langSetting)) {
            return
        }

        Timber.w("setAppLanguage $langSetting")

        // 保存用户设置的语言
        currentLangSetting = langSetting
        DBUtil.put("SETTING_APP_LANG", langSetting)

        // 最终的语言
        TimeUtil.isNonChinese = getIsNonChinese()
        LocaleHelper.wrap(context, getSetLocale())
        // getNewConfig sets the locale on the configuration it is given and returns that same
        // object.
        val newConfig = getNewConfig(context.resources.configuration, getSetLocale())
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(newConfig, context.resources.displayMetrics)

    }

    private fun getNewConfig(oldConfig: Configuration, newLocale: Locale): Configuration {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            oldConfig.setLocales(LocaleList(newLocale))
        } else {
            @Suppress("DEPRECATION")
            oldConfig.locale = newLocale
        }
        return oldConfig
    }


    fun getAppLanguage(): String {
        return if (currentLangSetting == ENGLISH || currentLangSetting == SIMPLIFIED_CHINESE) {
            // 用户主动设置的语言
            currentLangSetting
        } else {
            // 用户未曾设置过语言
            getSystemLanguage()
        }
    }

    /**
     * A null locale is ignored and keeps the cached value; a non-null one replaces the value
     * cached on first use.
     */
    fun setSystemLanguage(locale: Locale?) {
        if (locale == null) return
        systemLanguage = getLan(locale)
        Timber.w("setSystemLanguage: %s", systemLanguage)
    }

    /**
     * Example: with the setting "default" and a device language of "zh", the system language is
     * "zh_CN", so this returns SIMPLIFIED_CHINESE; with "fr" it returns ENGLISH.
     */
    fun getSetLocale(): Locale = if (currentLangSetting == SIMPLIFIED_CHINESE) Locale.SIMPLIFIED_CHINESE else if (currentLangSetting == ENGLISH) Locale.ENGLISH else {
        if (getSystemLanguage() == SIMPLIFIED_CHINESE) Locale.SIMPLIFIED_CHINESE else Locale.ENGLISH
    }

    fun getIsNonChinese(): Boolean {
        return getSetLocale() != Locale.SIMPLIFIED_CHINESE
    }

    fun attachBaseContext(context: Context): Context {
        return LocaleHelper.wrap(context, getSetLocale())
    }

    private fun getSystemLanguage(): String {
        ensureSystemLanguage()
        // ensureSystemLanguage has just filled an empty value, and getLan always returns a
        // non-null string.
        return systemLanguage!!
    }

    private fun ensureSystemLanguage() {
        if (TextUtils.isEmpty(systemLanguage)) {
            systemLanguage = getLan()
        }
    }

    private fun getLan(locale: Locale = Locale.getDefault()): String {
        val lan = locale.language
        // Any language code containing "zh" maps to zh_CN whatever its region or script; every
        // other language maps to en_US.
        return if (lan.contains("zh")) SIMPLIFIED_CHINESE else ENGLISH
    }

}
