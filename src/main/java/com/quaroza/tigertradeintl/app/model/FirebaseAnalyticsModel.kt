/*
 * Sends app telemetry to Firebase: Crashlytics receives caught errors serialized to JSON, and
 * Analytics receives device user properties and named events. Every event, including those chosen
 * by the two id-mapping helpers at the end, goes through logEvent, which adds shared identity and
 * network fields to the caller's parameters before sending. The Analytics instance is created
 * lazily from the application context in Utils.app, so that context must be set before the first
 * property or event call. Event names are kept as string constants; the public ones are passed in
 * by callers, and the private ones are reachable only through the mapping helpers.
 */
package com.quaroza.tigertradeintl.app.model

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.quaroza.tigertradeintl.app.utils.getDeviceId
import com.quaroza.tigertradeintl.app.utils.getNetworkOperatorName
import com.quaroza.tigertradeintl.app.utils.getNetworkType
import com.quaroza.tigertradeintl.app.utils.getScreenHeightPx
import com.quaroza.tigertradeintl.app.utils.getScreenWidthPx
import com.quaroza.tigertradeintl.app.utils.isWifiConnected
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.app.utils.singleton.Utils

/**
 * Being a Kotlin object, there is one instance per process, so every caller shares the same lazily
 * created Analytics client and the same common event fields.
 */
object FirebaseAnalyticsModel {
    // 提供 属性设置 -> 事件发送 -> 报错回传的逻辑

    /* Crashlytics */
    fun recordException(customFlutterError: CustomFlutterError) {
        // The error is reported as a new Exception whose message is the JSON form of the error, or
        // "None" when GsonHelper.toJson yields null. Because the Exception is built here, its
        // stack trace points at this method rather than at where the Flutter error arose, so the
        // useful detail lives in the message.
        FirebaseCrashlytics.getInstance().recordException(Exception(GsonHelper.toJson(customFlutterError) ?: "None"))
    }

    /* Analytics */
    private val firebaseAnalytics: FirebaseAnalytics by lazy {
        // The default lazy delegate is synchronized, so concurrent first calls still create one
        // instance; the first access happens on the first updateUserProperty or logEvent call, not
        // when the object loads.
        FirebaseAnalytics.getInstance(Utils.app)
    }

    /**
     * User properties stay attached to events logged after they are set, so calling this before
     * logging makes later events carry the screen size and carrier. Pixel sizes are turned into
     * strings because setUserProperty takes only String values.
     */
    fun updateUserProperty() {
        firebaseAnalytics.setUserProperty("screen_height", getScreenHeightPx().toString())
        firebaseAnalytics.setUserProperty("screen_width", getScreenWidthPx().toString())
        firebaseAnalytics.setUserProperty("carrier", getNetworkOperatorName())
    }

    /**
     * A caller-supplied bundle is modified in place rather than copied, so it comes back holding
     * the four common keys; if the caller already put a value under distinct_id, device_id, wifi
     * or network_type, that value is overwritten.
     */
    fun logEvent(event: String, bundle: Bundle? = null) {
        // common properties are attached to every event
        val eventParams = (bundle ?: Bundle()).apply {
            // The identifier is read from AuthModel at every call, so events logged after it
            // changes carry the new value.
            putString("distinct_id", AuthModel.UUID)
            putString("device_id", getDeviceId())
            putBoolean("wifi", isWifiConnected())
            // The value's name is sent, not its position, so renaming one of its values changes
            // what reports show for that network kind.
            putString("network_type", getNetworkType().name)
        }
        firebaseAnalytics.logEvent(event, eventParams)
    }

    /* Events */

    const val LV2QUOTE_RENEW = "lv2quote_renew"
    /**
     * The string values, not the constant names, are what Analytics records, so editing a value
     * starts a separate event series and loses continuity with earlier data.
     */
    const val LV2QUOTE_SUBSCRIBE = "lv2quote_subscribe"
    const val ORDERBOOK_SUBSCRIBE = "orderBook_subscribe"
    const val ORDERBOOK_TOTALVIEW_TAP_ARCA = "orderBook_totalview_tapArca"
    const val ORDERBOOK_TOTALVIEW_VIEW_ARCA = "orderBook_totalview_viewArca"
    const val WATCHLIST_GROUP = "watchlist_group"
    const val WATCHLIST_SEARCH = "watchlist_search"
    const val WATCHLIST_LONGPRESS = "watchlist_longpress"
    const val NAVIGATION_WATCHLIST = "navigation_watchlist"
    const val NAVIGATION_USSTOCK = "navigation_usstock"
    const val NAVIGATION_HKSTOCK = "navigation_hkstock"
    const val NAVIGATION_GLOBAL = "navigation_global"
    const val STOCKDETAIL_ENTER = "stockdetail_enter"
    const val STOCKDETAIL_WATCHLSIT = "stockdetail_watchlist"
    const val STOCKDETAIL_TICK = "stockdetail_tick"
    const val STOCKDETAIL_FULL = "stockdetail_full"
    const val STOCKDETAIL_PREPOST = "stockdetail_prepost"
    const val STOCKDETAIL_HOLDINGS = "stockdetail_holdings"
    const val STOCKDETAIL_ORDERS = "stockdetail_orders"
    const val STOCKDETAIL_NEWS = "stockdetail_news"
    const val STOCKDETAIL_INFO = "stockdetail_info"
    const val STOCKDETAIL_FILINGS = "stockdetail_filings"
    const val STOCKDETAIL_FINANCIALS = "stockdetail_financials"
    const val STOCKDETAIL_MARKET = "stockdetail_market"
    const val STOCKDETAIL_ANALYSIS = "stockdetail_analysis"
    const val STOCKDETAIL_PROFILE = "stockdetail_profile"
    const val STOCKDETAIL_ALERT = "stockdetail_alert"
    const val STOCKDETAIL_TRADE = "stockdetail_trade"
    const val STOCKDETAIL_SHARE = "stockdetail_share"
    const val STOCKDETAIL_SWITCH = "stockdetail_switch"
    const val HKSTOCK_MAIN = "hkstock_main"
    const val HKSTOCK_CONNECT = "hkstock_connect"
    const val HKSTOCK_RED = "hkstock_red"
    const val HKSTOCK_HSI = "hkstock_hsi"
    const val HKSTOCK_HSCEI = "hkstock_hscei"
    const val HKSTOCK_STOCK = "hkstock_stock"
    const val USSTOCK_SNP500 = "usstock_snp500"
    const val USSTOCK_NASDAQ = "usstock_nasdaq"
    const val USSTOCK_DOWS = "usstock_dows"
    const val USSTOCK_ETF = "usstock_etf"
    const val USSTOCK_ETF_POPULAR = "usstock_etf_popular"
    const val USSTOCK_ETF_PROFIT = "usstock_etf_profit"
    const val USSTOCK_ETF_FILTER = "usstock_etf_filter"
    const val USSTOCK_INDUSTRY = "usstock_industry"
    const val USSTOCK_INDUSTRY_CATEGORY = "usstock_industry_category"
    const val DISCOVER_ENTER = "discover_enter"
    const val DISCOVER_BANNER = "discover_banner"
    const val DISCOVER_MOST_ACTIVE = "discover_mostActive"
    const val DISCOVER_IN_FOCUS = "discover_inFocus"
    const val DISCOVER_SCREENER = "discover_screener"
    const val DISCOVER_NEWS = "discover_news"
    const val DISCOVER_BREAKING = "discover_breaking"
    const val DISCOVER_CALENDAR = "discover_calendar"
    const val DISCOVER_UPCOMING = "discover_upcoming"
    const val DISCOVER_ACTIVITY = "discover_activity"
    const val DISCOVER_THEMES = "discover_themes"
    const val DISCOVER_SEARCH = "discover_search"
    const val NETWORK_HIGH_SLOW = "network_high_slow"
    const val NETWORK_NORMAL_SLOW = "network_normal_slow"
    const val NETWORK_NORMAL_GOOD = "network_normal_good"
    const val OPENACC_SIGN = "openacc_sign"
    const val OPENACC_OPENACC = "openacc_openacc"
    const val OPENACC_BASIC = "openacc_basic"
    const val OPENACC_PREFERENCE = "openacc_preference"
    const val OPENACC_REGULATION = "openacc_regulation"
    const val OPENACC_AGREEMENTS = "openacc_agreements"
    const val OPENACC_COMPLETE = "openacc_complete"
    const val OPENACC_HOME = "openacc_home"
    const val OPENACC_SECURITY = "openacc_security"
    const val OPENACC_CAREER = "openacc_career"
    const val OPENACC_INCOME = "openacc_income"
    const val OPENACC_OTHERINCOME = "openacc_otherincome"
    const val OPENACC_SOCIAL = "openacc_social"
    const val OPENACC_RESIDENCE = "openacc_residence"
    const val OPENACC_TYPE = "openacc_type"
    const val OPENACC_QUESTIONNAIRE = "openacc_questionnaire"
    const val SEARCH_REFRESH = "search_refresh"
    const val SIMULATETRADE_PAGE = "simulatetrade_page"
    const val SIMULATETRADE_REFRESH = "simulatetrade_refresh"
    const val SIMULATETRADE_QS = "simulatetrade_qs"
    const val SIMULATETRADE_PREVIEW = "simulatetrade_preview"
    const val SIMULATETRADE_SUBMIT = "simulatetrade_submit"
    const val SIMULATETRADE_INFO = "simulatetrade_info"
    const val SIMULATETRADE_ACTION = "simulatetrade_action"
    const val SIMULATETRADE_MODIFY = "simulatetrade_modify"
    const val SIMULATETRADE_ORDER_DETAILS = "simulatetrade_orderDetails"
    const val SIMULATETRADE_ORDER_MODIFY = "simulatetrade_orderModify"
    const val SIMULATETRADE_ORDER_CANCEL = "simulatetrade_orderCancel"
    const val TRADE_PAGE = "trade_page"
    const val TRADE_REFRESH = "trade_refresh"
    const val TRADE_QS = "trade_qs"
    const val TRADE_ORDER_TYPE = "trade_orderType"
    /**
     * These trade constants log names prefixed by the order type (limittrade_, mkttrade_,
     * ototrade_, stoptrade_, stoplimttrade_, trailingtrade_) rather than trade_, so a search by
     * the logged name will not find them under the trade_ prefix.
     */
    const val TRADE_LIMITTRADE_HOURS = "limittrade_hours"
    const val TRADE_LIMITTRADE_EXP = "limittrade_exp"
    const val TRADE_MKTTRADE_EXP = "mkttrade_exp"
    const val TRADE_OTOTRADE_PAGE = "ototrade_page"
    const val TRADE_OTOTRADE_PROFITTAKER = "ototrade_profitTaker"
    const val TRADE_OTOTRADE_STOP = "ototrade_stop"
    const val TRADE_OTOTRADE_BRACKET = "ototrade_bracket"
    const val TRADE_LIMITPAGE_PAGE = "limittrade_page"
    const val TRADE_STOPTRADE_PAGE = "stoptrade_page"
    const val TRADE_STOPTRADE_EXP = "stoptrade_exp"
    const val TRADE_STOPLIMITTRADE_PAGE = "stoplimttrade_page"
    const val TRADE_STOPLIMITTRADE_HOURS = "stoplimttrade_hours"
    const val TRADE_STOPLIMITTRADE_EXP = "stoplimttrade_exp"
    const val TRADE_TRAILINGTRADE_PAGE = "trailingtrade_page"
    const val TRADE_TRAILINGTRADE_TYPE = "trailingtrade_type"
    const val TRADE_PREVIEW = "trade_preview"
    const val TRADE_SUBMIT = "trade_submit"
    const val TRADE_INFO = "trade_info"
    const val TRADE_ACTION = "trade_action"
    const val TRADE_MODIFY = "trade_modify"
    const val TRADE_ORDER_DETAILS = "trade_orderDetails"
    const val TRADE_ORDER_MODIFY = "trade_orderModify"
    const val TRADE_ORDER_CANCEL = "trade_orderCancel"
    const val SIGNUP_SIGNUP = "signup_signup"
    const val SIGNUP_EMAIL = "signup_email"
    const val SIGNUP_PHONE = "signup_phone"
    const val SIGNUP_VERIFICATION = "signup_verification"
    /**
     * These values contain an ampersand and mixed case and are passed to Firebase exactly as
     * written, with no escaping or normalizing.
     */
    const val TRADE_SWITCH_ORDER_AND_POSITION = "trade_switchOrder&position"
    const val SIMULATETRADE_SWITCH_ORDER_AND_POSITION = "simulatetrade_switchOrder&position"
    const val TRADE_ORDER_AND_POSITION = "trade_order&position"
    const val TRADE_ORDER_BOOK = "trade_orderBook"
    const val SIMULATETRADE_ORDER_AND_POSITION = "simulatetrade_order&position"
    const val SIMULATETRADE_ORDER_BOOK = "simulatetrade_orderBook"
    /**
     * Simulated variants of order-type events put "simulate" straight before the order type
     * (simulatelimittrade_exp) instead of using the simulatetrade_ prefix of the other simulated
     * events.
     */
    const val SIMULATETRADE_MKTTRADE_EXP = "simulatemkttrade_exp"
    const val SIMULATETRADE_LIMITTRADE_EXP = "simulatelimittrade_exp"
    const val SIMULATETRADE_LIMITTRADE_PAGE = "simulatelimittrade_page"
    const val SIMULATETRADE_LIMITTRADE_HOURS = "simulatelimittrade_hours"
    const val TRADE_POSITION_DETAILS = "trade_positionDetails"
    const val SIMULATETRADE_POSITION_DETAILS = "simulatetrade_positionDetails"
    /**
     * Only two topic ids are recognized: for example "package_china" logs "usstock_chinastocks".
     * Any other id, including an empty one, matches no branch and logs nothing, because the when
     * has no else branch. The constants it uses are declared just below, which works because const
     * members of an object are resolved at compile time.
     */
    fun logUSStockTopic(topicId: String) {
        when (topicId) {
            "package_popular" -> logEvent(USSTOCK_STARSTOCKS)
            "package_china" -> logEvent(USSTOCK_CHINASTOCKS)
        }
    }
    /**
     * Being private, these names are only sent through logUSStockTodaySummary and logUSStockTopic,
     * so a new summary or topic id needs both a constant here and a branch there.
     */
    private const val USSTOCK_GAINERS = "usstock_gainers"
    private const val USSTOCK_LOSERS = "usstock_losers"
    private const val USSTOCK_DIVIDENDS = "usstock_dividends"
    private const val USSTOCK_EARNINGS = "usstock_earnings"
    private const val USSTOCK_IPOS = "usstock_ipos"
    private const val USSTOCK_52WEEKLOW = "usstock_52weeklow"
    private const val USSTOCK_52WEEKHIGH = "usstock_52weekhigh"
    private const val USSTOCK_STARSTOCKS = "usstock_starstocks"
    private const val USSTOCK_CHINASTOCKS = "usstock_chinastocks"
    /**
     * Matching is exact and case-sensitive: "week52_new_high" logs "usstock_52weekhigh", while
     * "Top" or an unknown id logs no event. Each recognized id sends one event with only the
     * common fields from logEvent, since no bundle is passed.
     */
    fun logUSStockTodaySummary(id: String) {
        when (id) {
            "top" -> logEvent(USSTOCK_GAINERS)
            "drop" -> logEvent(USSTOCK_LOSERS)
            "dividends" -> logEvent(USSTOCK_DIVIDENDS)
            "earnings" -> logEvent(USSTOCK_EARNINGS)
            "ipos" -> logEvent(USSTOCK_IPOS)
            "week52_new_low" -> logEvent(USSTOCK_52WEEKLOW)
            "week52_new_high" -> logEvent(USSTOCK_52WEEKHIGH)
        }
    }
}
