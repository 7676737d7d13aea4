/*
 * Keeps the user's app preferences in local storage through DBUtil and syncs them with the portal
 * service in both directions. getDeviceConfig (after sign-in) and updateUserConfig pull the server
 * config, apply the display and notification language, and overwrite the local settings only when
 * the server's lastUpdate is not older than the local USER_CONFIG_LAST_TIME stamp. syncLangSetting
 * pushes every local setting with the current time and saves that time as the stamp only when the
 * server reports success. The pull paths and the push path use the same keys and the same default
 * values, so a change to a key or a default must be made in all of them. Network work subscribes
 * on the io scheduler and delivers results on the main thread.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.config.ASSISTANT_DONE
import com.quaroza.tigertradeintl.app.config.TRADE_DEFAULT_SORT_ORDER
import com.quaroza.tigertradeintl.app.config.TRADE_HIGHLIGHT_EXPIRING_OPTIONS
import com.quaroza.tigertradeintl.app.config.TRADE_OPTIONS_SORT_ORDER
import com.quaroza.tigertradeintl.app.config.USER_CONFIG_LAST_TIME
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.http.data.request.NewsNotificationLanguageRequest
import com.quaroza.tigertradeintl.http.data.response.AppConfig
import com.quaroza.tigertradeintl.http.data.response.DeviceConfig
import com.quaroza.tigertradeintl.http.data.response.SignResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object DeviceConfigModel {

    /**
     * Falls back to the current app language while no notification language has been stored.
     */
    fun getNotificationLang(): String {
        return DBUtil.getString("SETTING_NOTIFICATION_LANGUAGE",LanguageUtil.getAppLanguage())
    }

    /**
     * getNotificationLang reads this value back, and syncLangSetting uploads it.
     */
    fun updateNotificationLang(lang:String) {
        DBUtil.put("SETTING_NOTIFICATION_LANGUAGE",lang)
    }

    /**
     * When sign-in failed, the response is returned unchanged and nothing else happens. Otherwise
     * the chain stores the access data, fetches the config, and always emits the original
     * signResponse, because onErrorReturn replaces any error with it. A failed config fetch
     * therefore never blocks the caller. When fromLogin is set, the local settings are reset to
     * defaults instead of taking the server's values.
     */
    fun getDeviceConfig(signResponse: SignResponse,fromSwitch:Boolean = false,fromLogin:Boolean = false): Observable<SignResponse> {
        return if (signResponse.is_succ) {
            if (fromSwitch) {
                // Runs before updateAccessData, so the logout finishes before the new account's
                // access data is stored.
                AuthModel.logout(fromSwitch)
            }
            AuthModel.updateAccessData(signResponse.data)
            // The request is only built here and is sent when the caller subscribes, on the io
            // thread.
            MyApplication.appComponent.serviceManager().portalService.getDeviceConfig()
                .subscribeOn(Schedulers.io())
                .compose(handleGlobalError(this.javaClass.name))
                .map {
                    // When the body reports failure, every local setting stays as it was and
                    // signResponse is still emitted. A null body makes the !! throw, and
                    // onErrorReturn turns that into signResponse too.
                    if (it.body()!!.is_succ) {
                        val userConfigData = it.body()!!.data.app_config
                        // ASSISTANT_DONE is copied from the server on every successful fetch,
                        // whatever fromLogin or the timestamps say.
                        DBUtil.put(ASSISTANT_DONE,userConfigData.newerGuide)
                        // Only "zh_CN" and "en_US" pass through. Any other value, including the
                        // "sys" that syncLangSetting sends, becomes "default".
                        when (userConfigData.displayLang) {
                            "zh_CN" -> {
                                LanguageUtil.setAppLanguage("zh_CN")
                            }
                            "en_US" -> {
                                LanguageUtil.setAppLanguage("en_US")
                            }
                            else -> {
                                LanguageUtil.setAppLanguage("default")
                            }
                        }

                        // A null pushLang falls back to the app language that was just set above,
                        // so these two steps must stay in this order.
                        updateNotificationLang(userConfigData.pushLang ?: LanguageUtil.getAppLanguage())

                        // The login path ignores the server values and lastUpdate and stamps the
                        // current device time. The other path applies server data only when
                        // lastUpdate is at least the stored stamp (default 0). For example, server
                        // 1200 against local 1000 applies, but a null lastUpdate (read as -1)
                        // never applies.
                        if (fromLogin) {
                            // 用户从登录到主页 直接用默认设置
                            DBUtil.put("ME_AUTO_LOGOUT_INTERVAL",-1)
                            DBUtil.put("SETTING_SCREEN_AUTO_LOCK",true)
                            DBUtil.put("SETTING_PRICE_CHANGED_ANIMATION",true)
                            DBUtil.put("SETTING_INTELLIGENT_SORTING",false)
                            DBUtil.put("SETTING_ADD_TO_WATCHLIST_AFTER_FILLED",true)
                            DBUtil.put("SETTING_CORPORATE_ACTIONS",false)
                            DBUtil.put("SETTING_STOCK_CHART_SHOW_MAIN_INDICATORS",false)
                            DBUtil.put("SETTING_SHOW_PRICE_GAP",false)
                            DBUtil.put("SETTING_AVERAGE_COST_LINE",false)
                            DBUtil.put("SETTING_SOUND_REMINDER_FOR_ORDER_FILLED",true)
                            DBUtil.put(TRADE_DEFAULT_SORT_ORDER,2)
                            DBUtil.put(TRADE_HIGHLIGHT_EXPIRING_OPTIONS,4)
                            DBUtil.put(TRADE_OPTIONS_SORT_ORDER,0)
                            DBUtil.put(USER_CONFIG_LAST_TIME,System.currentTimeMillis())
                        } else {
                            // 服务器无更新时间时按 -1 处理 以状态更新时间为准
                            if ((userConfigData.lastUpdate ?: -1L) >= DBUtil.getLong(USER_CONFIG_LAST_TIME,0)) {
                                // 服务器数据不旧于本地 取服务器最新的数据
                                DBUtil.put("ME_AUTO_LOGOUT_INTERVAL", userConfigData.securityAutoLogout ?: -1)
                                DBUtil.put("SETTING_SCREEN_AUTO_LOCK", userConfigData.securityScreenAutoLock ?: true)
                                DBUtil.put("SETTING_PRICE_CHANGED_ANIMATION", userConfigData.watchlistAnimation ?: true)
                                DBUtil.put("SETTING_INTELLIGENT_SORTING", userConfigData.watchlistIntelligentSorting ?: false)
                                DBUtil.put("SETTING_ADD_TO_WATCHLIST_AFTER_FILLED", userConfigData.watchlistAutoAdd ?: true)
                                DBUtil.put("SETTING_CORPORATE_ACTIONS", userConfigData.quotesCorpAction ?: false)
                                DBUtil.put("SETTING_STOCK_CHART_SHOW_MAIN_INDICATORS", userConfigData.quotesMovingAvg ?: false)
                                DBUtil.put("SETTING_SHOW_PRICE_GAP", userConfigData.quotesPriceGap ?: false)
                                DBUtil.put("SETTING_AVERAGE_COST_LINE", userConfigData.quotesCostLine ?: false)
                                DBUtil.put("SETTING_SOUND_REMINDER_FOR_ORDER_FILLED", userConfigData.tradePlaySound ?: true)
                                DBUtil.put(TRADE_DEFAULT_SORT_ORDER, userConfigData.portfolioSortOrder ?: 2)
                                DBUtil.put(TRADE_HIGHLIGHT_EXPIRING_OPTIONS, userConfigData.portfolioOptionsHighlight ?: 4)
                                DBUtil.put(TRADE_OPTIONS_SORT_ORDER, userConfigData.portfolioOptionsSortOrder ?: 0)
                                // The stamp is the device's current time, not the server's
                                // lastUpdate. For example, server data with lastUpdate 1000
                                // applied at local time 5000 means a later server config with
                                // lastUpdate 3000 is rejected.
                                DBUtil.put(USER_CONFIG_LAST_TIME,System.currentTimeMillis())
                            }
                        }
                    }
                    // Emits the sign-in response whatever happened to the config.
                    signResponse
                }
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn { signResponse }
        } else {
            // A failed sign-in causes no logout, no access-data update and no config fetch.
            Observable.just(signResponse)
        }
    }

    /**
     * Marks the guide done locally and uploads the full config, but skips the push-service and
     * community language calls.
     */
    fun newerGuide() {
        DBUtil.put(ASSISTANT_DONE,true)
        syncLangSetting(false)
    }

    /**
     * Takes a snapshot of every local setting, using the same defaults as the pull paths, and
     * uploads it. Every request is subscribed fire-and-forget, so the method returns before any
     * response arrives. ASSISTANT_DONE defaults to true here when it was never stored.
     */
    fun syncLangSetting(updatePushLang:Boolean = true) {
        val newerGuide = DBUtil.getBoolean(ASSISTANT_DONE, true)
        // The server receives "sys" for the "default" setting, and the pull paths map "sys" back
        // to "default".
        val displayLang = if (LanguageUtil.getLangSetting() == "default") "sys" else LanguageUtil.getLangSetting()
        val notificationLang = getNotificationLang()
        val securityAutoLogout = DBUtil.getInt("ME_AUTO_LOGOUT_INTERVAL",-1)
        val securityScreenAutoLock = DBUtil.getBoolean("SETTING_SCREEN_AUTO_LOCK",true)
        val watchlistAnimation = DBUtil.getBoolean("SETTING_PRICE_CHANGED_ANIMATION",true)
        val watchlistIntelligentSorting = DBUtil.getBoolean("SETTING_INTELLIGENT_SORTING",false)
        val watchlistAutoAdd = DBUtil.getBoolean("SETTING_ADD_TO_WATCHLIST_AFTER_FILLED",true)
        val quotesCorpAction = DBUtil.getBoolean("SETTING_CORPORATE_ACTIONS",false)
        val quotesMovingAvg = DBUtil.getBoolean("SETTING_STOCK_CHART_SHOW_MAIN_INDICATORS",false)
        val quotesPriceGap = DBUtil.getBoolean("SETTING_SHOW_PRICE_GAP",false)
        val quotesCostLine = DBUtil.getBoolean("SETTING_AVERAGE_COST_LINE",false)
        val tradePlaySound = DBUtil.getBoolean("SETTING_SOUND_REMINDER_FOR_ORDER_FILLED",true)
        val portfolioSortOrder = DBUtil.getInt(TRADE_DEFAULT_SORT_ORDER,2)
        val portfolioOptionsHighlight = DBUtil.getInt(TRADE_HIGHLIGHT_EXPIRING_OPTIONS,4)
        val portfolioOptionsSortOrder = DBUtil.getInt(TRADE_OPTIONS_SORT_ORDER,0)
        // The same value is sent as lastUpdate and saved locally on success, so the next pull of
        // this config passes the ≥ check, because the two values are equal.
        val lastUpdate = System.currentTimeMillis()
        MyApplication.appComponent.serviceManager().portalService
            .putDeviceConfig(
                DeviceConfig(
                    AppConfig(
                        newerGuide,
                        displayLang,
                        notificationLang,
                        securityAutoLogout,
                        securityScreenAutoLock,
                        watchlistAnimation,
                        watchlistIntelligentSorting,
                        watchlistAutoAdd,
                        quotesCorpAction,
                        quotesMovingAvg,
                        quotesPriceGap, quotesCostLine,
                        tradePlaySound,
                        portfolioSortOrder,
                        portfolioOptionsHighlight,
                        portfolioOptionsSortOrder,
                        lastUpdate
                    ), notificationLang
                )
            )
            .subscribeOn(Schedulers.io())
            .compose(handleGlobalError(this.javaClass.name))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // When the upload fails, the stamp stays unchanged, so older server data can still
                // overwrite these local settings on the next pull.
                if (it.body()!!.is_succ) {
                    DBUtil.put(USER_CONFIG_LAST_TIME,lastUpdate)
                }
            }
        // The push-service call takes no argument. The community service receives a numeric code
        // instead: 2 for "zh_CN" and 1 for anything else, so "en_US" becomes 1.
        if (updatePushLang) {
            MyApplication.appComponent.serviceManager().pushService
                .updatePushLang()
                .subscribeOn(Schedulers.io())
                .compose(handleGlobalError(this.javaClass.name))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()

            MyApplication.appComponent.serviceManager().communityService
                .setNewsNotificationLanguage(
                    NewsNotificationLanguageRequest(
                        if (notificationLang == "zh_CN") 2
                        else 1
                    )
                )
                .compose(handleGlobalError(this.javaClass.name))
                .subscribeOn(Schedulers.io())
                .map {
                    it.body()!!
                }
                .observeOn(AndroidSchedulers.mainThread()).subscribe()
        }
    }

    /**
     * Follows the same steps as the non-login branch of getDeviceConfig but leaves ASSISTANT_DONE
     * alone and emits the fixed string "just". Unlike getDeviceConfig, this chain does not replace
     * errors with a value.
     */
    fun updateUserConfig(): Observable<String> {
        return MyApplication.appComponent.serviceManager().portalService.getDeviceConfig()
            .subscribeOn(Schedulers.io())
            .compose(handleGlobalError(this.javaClass.name))
            .map {
                // When the body reports failure, the language and settings are left as they are
                // and "just" is still emitted.
                if (it.body()!!.is_succ) {
                    val userConfigData = it.body()!!.data.app_config
                    when (userConfigData.displayLang) {
                        "zh_CN" -> {
                            LanguageUtil.setAppLanguage("zh_CN")
                        }
                        "en_US" -> {
                            LanguageUtil.setAppLanguage("en_US")
                        }
                        else -> {
                            LanguageUtil.setAppLanguage("default")
                        }
                    }

                    updateNotificationLang(userConfigData.pushLang ?: LanguageUtil.getAppLanguage())

                    // 服务器无更新时间时按 -1 处理 以状态更新时间为准
                    if ((userConfigData.lastUpdate ?: -1L) >= DBUtil.getLong(USER_CONFIG_LAST_TIME,0)) {
                        // 服务器数据不旧于本地 取服务器最新的数据
                        DBUtil.put("ME_AUTO_LOGOUT_INTERVAL", userConfigData.securityAutoLogout ?: -1)
                        DBUtil.put("SETTING_SCREEN_AUTO_LOCK", userConfigData.securityScreenAutoLock ?: true)
                        DBUtil.put("SETTING_PRICE_CHANGED_ANIMATION", userConfigData.watchlistAnimation ?: true)
                        DBUtil.put("SETTING_INTELLIGENT_SORTING", userConfigData.watchlistIntelligentSorting ?: false)
                        DBUtil.put("SETTING_ADD_TO_WATCHLIST_AFTER_FILLED", userConfigData.watchlistAutoAdd ?: true)
                        DBUtil.put("SETTING_CORPORATE_ACTIONS", userConfigData.quotesCorpAction ?: false)
                        DBUtil.put("SETTING_STOCK_CHART_SHOW_MAIN_INDICATORS", userConfigData.quotesMovingAvg ?: false)
                        DBUtil.put("SETTING_SHOW_PRICE_GAP", userConfigData.quotesPriceGap ?: false)
                        DBUtil.put("SETTING_AVERAGE_COST_LINE", userConfigData.quotesCostLine ?: false)
                        DBUtil.put("SETTING_SOUND_REMINDER_FOR_ORDER_FILLED", userConfigData.tradePlaySound ?: true)
                        DBUtil.put(TRADE_DEFAULT_SORT_ORDER, userConfigData.portfolioSortOrder ?: 2)
                        DBUtil.put(TRADE_HIGHLIGHT_EXPIRING_OPTIONS, userConfigData.portfolioOptionsHighlight ?: 4)
                        DBUtil.put(TRADE_OPTIONS_SORT_ORDER, userConfigData.portfolioOptionsSortOrder ?: 0)
                        // The same stamp rule as getDeviceConfig applies here: the device time is
                        // stored, not the server's lastUpdate.
                        DBUtil.put(USER_CONFIG_LAST_TIME,System.currentTimeMillis())
                    }
                }

                "just"
            }
            .observeOn(AndroidSchedulers.mainThread())
    }

}
