/*
 * Applies one chosen locale to Android resources. wrap sets the locale on the context's resource
 * configuration and returns a new context from createConfigurationContext. fixConfig overwrites a
 * configuration's locale with LanguageUtil.getSetLocale().
 */
package com.quaroza.tigertradeintl.app.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.LocaleList

import java.util.Locale

object LocaleHelper {
    fun wrap(context: Context, newLocale: Locale): Context {
        val res = context.resources
        val configuration = res.configuration
        var newContext = context
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(newLocale)
            val localeList = LocaleList(newLocale)
            // On API 24 and later, the locale list is replaced with a list holding one entry, so
            // no secondary locales are left from the earlier list.
            configuration.setLocales(localeList)
            newContext = context.createConfigurationContext(configuration)
        } else {
            configuration.setLocale(newLocale)
            newContext = context.createConfigurationContext(configuration)
        }
        return newContext
    }

    fun fixConfig(configuration: Configuration): Configuration {
        // Both branches change the passed configuration in place and return that same object
        // rather than a new one.
        val configFixed = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(LocaleList(LanguageUtil.getSetLocale()))
            configuration
        } else {
            configuration.setLocale(LanguageUtil.getSetLocale())
            configuration
        }
        return configFixed
    }


}
