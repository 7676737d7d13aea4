/*
 * Holds the user's settings for display and push language, security auto-logout and screen lock,
 * watchlist, quote, trade-sound and portfolio-sort options, plus a last-update time.
 */
package com.quaroza.tigertradeintl.http.data.response

/**
 * Every field except newerGuide is nullable with no default, so each must be passed explicitly
 * when constructing; newerGuide falls back to false.
 */
data class AppConfig(
    val newerGuide:Boolean = false,
    val displayLang: String?,//语言
    val pushLang: String?,//消息推送语言

    val securityAutoLogout: Int?,
    val securityScreenAutoLock: Boolean?,

    val watchlistAnimation:Boolean?,
    val watchlistIntelligentSorting:Boolean?,
    val watchlistAutoAdd:Boolean?,

    val quotesCorpAction:Boolean?,
    val quotesMovingAvg:Boolean?,
    val quotesPriceGap:Boolean?,
    val quotesCostLine:Boolean?,
    val tradePlaySound:Boolean?,

    val portfolioSortOrder:Int?,
    val portfolioOptionsHighlight:Int?,
    val portfolioOptionsSortOrder:Int?,
    //最后更新
    val lastUpdate:Long?
) {
    companion object {
        /**显示语言：システム言語 */
        final const val DISPLAY_LANG_SYS = "sys"
        /**显示语言：中国語 */
        final const val DISPLAY_LANG_CN = "zh_CN"
        /**显示语言：英語 */
        final const val DISPLAY_LANG_US = "en_US"
    }
}
