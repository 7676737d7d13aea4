/*
 * Holds the host URLs for production and test, plus the domain-name keys that RetrofitUrlManager
 * uses to swap a request's host. updateDomainConfig reads each host from DBUtil under a
 * NETWORK_DOMAIN_* key and registers it under the matching domain-name key, passing the production
 * constant as the fallback. isOnline and getOBUrl read from the same store. Whatever writes those
 * store keys must do so before updateDomainConfig runs, because requests only see the hosts
 * registered by that call.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import me.jessyan.retrofiturlmanager.RetrofitUrlManager

/**
 * 网络配置
 */
object NetworkModel {

    // 网络配置类type
    const val NETWORK_DOMAIN_CONFIG_ONLINE = "online"
    /**
     * Any stored NETWORK_DOMAIN_CONFIG value other than the online value makes isOnline return
     * false, whether it is this value or some unknown string.
     */
    const val NETWORK_DOMAIN_CONFIG_TEST = "test"

    // 线上配置
    const val BASE_URL = "https://hq.broker-app.example/"
    /**
     * These production hosts are the fallbacks that updateDomainConfig passes to DBUtil. Each one
     * ends with a slash, as Retrofit requires of base URLs.
     */
    const val PUSH_URL = "https://push.broker-app.example/"
    const val NEWS_URL = "https://stock-news.broker-app.example/"
    const val PORTAL_URL = "https://oauth.broker-app.example/"
    const val OA_URL = "https://customer.broker-app.example/"
    const val TCTI_URL = "https://tcti.broker-app.example/"
    const val TRADE_URL = "https://api.broker-app.example/"
    const val ALERT_URL = "https://alert.broker-app.example/"
    const val THEME_URL = "https://stock-theme.broker-app.example/"


    // 测试配置
    const val PUSH_TEST_URL = "https://push-dev.staging-host.example/"
    const val NEWS_TEST_URL = "https://stock-news-dev.staging-host.example/"
    const val BASE_TEST_URL = "https://hq-dev.fintech-dev.example/"
    const val PORTAL_TEST_URL = "https://test-oauth.staging-host.example/"
    const val OA_TEST_URL = "https://test-customer.staging-host.example/"
    const val TRADE_TEST_URL = "https://api-test.staging-host.example/"
    const val ALERT_TEST_URL = "https://push-dev.fintech-dev.example/"
    const val TCTI_TEST_URL = "https://tcti.broker-app.example/"
    const val THEME_TEST_URL = "https://stock-theme-test.staging-host.example/"

    // retrofit-url-manager 替换域名用的key
    const val BASE_DOMAIN_NAME = "base_domain_name"
    const val PUSH_DOMAIN_NAME = "push_domain_name"
    const val NEWS_DOMAIN_NAME = "news_domain_name"
    const val PORTAL_DOMAIN_NAME = "portal_domain_name"
    const val OA_DOMAIN_NAME = "oa_domain_name"
    const val TRADE_DOMAIN_NAME = "trade_domain_name"
    const val ALERT_DOMAIN_NAME = "alert_domain_name"
    const val TCTI_DOMAIN_NAME = "titi_domain_name"
    const val THEME_DOMAIN_NAME = "theme_domain_name"


    const val BASE_URL_NONE = "https://www.none.com/"


    /**
     * 是否是线上域名
     */
    fun isOnline(): Boolean {
        // The online value is passed as the default, so with no stored choice the method returns
        // true. For example, a stored "test" gives false.
        val type: String =
            DBUtil.getString("NETWORK_DOMAIN_CONFIG", NETWORK_DOMAIN_CONFIG_ONLINE)
        return type == NETWORK_DOMAIN_CONFIG_ONLINE
    }


    /**
     * This reads the same key that updateDomainConfig registers under OB_DOMAIN_NAME, so both
     * agree on the OB host. OB_URL is the fallback in both places.
     */
    fun getOBUrl(): String {
        return DBUtil.getString("NETWORK_DOMAIN_OB_URL", OB_URL)
    }

    /**
     * 更新域名
     */
    fun updateDomainConfig() {
        // Each putDomain call maps one domain key to a host: the value stored under its
        // NETWORK_DOMAIN_* key, or else the production constant. For example, if
        // NETWORK_DOMAIN_TRADE_URL holds TRADE_TEST_URL, requests tagged trade_domain_name go to
        // api-test.staging-host.example instead of api.broker-app.example. Calling the method
        // again replaces the earlier mappings, so rerun it after changing any stored host.
        RetrofitUrlManager.getInstance().putDomain(
            BASE_DOMAIN_NAME,
            DBUtil.getString(
                "NETWORK_DOMAIN_QUOTE_URL",
                BASE_URL
            )
        )
        RetrofitUrlManager.getInstance().putDomain(
            PORTAL_DOMAIN_NAME,
            DBUtil.getString(
                "NETWORK_DOMAIN_OAUTH_URL",
                PORTAL_URL
            )
        )
        RetrofitUrlManager.getInstance().putDomain(
            TRADE_DOMAIN_NAME,
            DBUtil.getString(
                "NETWORK_DOMAIN_TRADE_URL",
                TRADE_URL
            )
        )
        RetrofitUrlManager.getInstance().putDomain(
            OA_DOMAIN_NAME,
            DBUtil.getString(
                "NETWORK_DOMAIN_OA_URL",
                OA_URL
            )
        )
        RetrofitUrlManager.getInstance().putDomain(
            ALERT_DOMAIN_NAME,
            DBUtil.getString(
                "NETWORK_DOMAIN_ALERT_URL",
                ALERT_URL
            )
        )
        RetrofitUrlManager.getInstance().putDomain(
            PUSH_DOMAIN_NAME,
            DBUtil.getString(
                "NETWORK_DOMAIN_PUSH_URL",
                PUSH_URL
            )
        )
        RetrofitUrlManager.getInstance().putDomain(
            NEWS_DOMAIN_NAME,
            DBUtil.getString(
                "NETWORK_DOMAIN_NEWS_URL",
                NEWS_URL
            )
        )
        RetrofitUrlManager.getInstance().putDomain(
            TCTI_DOMAIN_NAME,
            DBUtil.getString(
                "NETWORK_DOMAIN_TCTI_URL",
                TCTI_URL
            )
        )
        RetrofitUrlManager.getInstance().putDomain(
            THEME_DOMAIN_NAME,
            DBUtil.getString(
                "NETWORK_DOMAIN_THEME_URL",
                THEME_URL
            )
        )
        // The constants for this domain and the ones after it are declared below the function. As
        // const vals they are compile-time values, so their place in the file does not matter.
        RetrofitUrlManager.getInstance().putDomain(
            COMMUNITY_DOMAIN_NAME,
            DBUtil.getString(
                "NETWORK_DOMAIN_COMMUNITY_URL",
                COMMUNITY_URL
            )
        )
        RetrofitUrlManager.getInstance().putDomain(
            VIRTUAL_TRADE_DOMAIN_NAME,
            DBUtil.getString(
                "NETWORK_DOMAIN_VIRTUAL_TRADE_URL",
                VIRTUAL_TRADE_URL
            )
        )
        RetrofitUrlManager.getInstance().putDomain(
            OPTIONS_DOMAIN_NAME,
            DBUtil.getString(
                "NETWORK_DOMAIN_OPTIONS_URL",
                OPTIONS_URL
            )
        )
        RetrofitUrlManager.getInstance().putDomain(
            TESSERACT_DOMAIN_NAME,
            DBUtil.getString(
                "NETWORK_DOMAIN_TESSERACT_URL",
                TESSERACT_URL
            )
        )
        RetrofitUrlManager.getInstance().putDomain(
            ACTIVITY_DOMAIN_NAME,
            DBUtil.getString(
                "NETWORK_DOMAIN_ACTIVITY_URL",
                ACTIVITY_URL
            )
        )
        RetrofitUrlManager.getInstance().putDomain(
            STOCK_GAME_DOMAIN_NAME,
            DBUtil.getString(
                "NETWORK_DOMAIN_STOCK_GAME_URL",
                STOCK_GAME_URL
            )
        )
        RetrofitUrlManager.getInstance().putDomain(
            GM_DOMAIN_NAME,
            DBUtil.getString(
                "NETWORK_DOMAIN_GM_URL",
                GM_URL
            )
        )
        // This key and fallback are the same ones getOBUrl reads, so the registered OB host and
        // getOBUrl's result stay equal.
        RetrofitUrlManager.getInstance().putDomain(
            OB_DOMAIN_NAME,
            DBUtil.getString(
                "NETWORK_DOMAIN_OB_URL",
                OB_URL
            )
        )
        RetrofitUrlManager.getInstance().putDomain(
            LIVE_STREAM_DOMAIN_NAME,
            DBUtil.getString(
                "NETWORK_DOMAIN_LIVE_STREAM_URL",
                LIVE_STREAM_URL
            )
        )

        RetrofitUrlManager.getInstance().putDomain(
            MS_DOMAIN_NAME,
            DBUtil.getString(
                "NETWORK_DOMAIN_MS_URL",
                MS_URL
            )
        )
        RetrofitUrlManager.getInstance().putDomain(
            PAYMENT_DOMAIN_NAME,
            DBUtil.getString(
                "NETWORK_DOMAIN_PAYMENT_URL",
                PAYMENT_URL
            )
        )
        RetrofitUrlManager.getInstance().putDomain(
            ESOP_DOMAIN_NAME,
            DBUtil.getString(
                "NETWORK_DOMAIN_ESOP_URL",
                ESOP_URL
            )
        )
        // SAMPLE_URL has no test counterpart in this object, so this domain can only be redirected
        // by storing a host under NETWORK_DOMAIN_SAMPLE_URL.
        RetrofitUrlManager.getInstance().putDomain(
            SAMPLE_DOMAIN_NAME,
            DBUtil.getString(
                "NETWORK_DOMAIN_SAMPLE_URL",
                SAMPLE_URL
            )
        )
    }

    // SampleService's host
    const val SAMPLE_DOMAIN_NAME = "sample_domain_name"
    const val SAMPLE_URL = "https://contract.sample-host.example/"

    // 社区域名
    const val COMMUNITY_DOMAIN_NAME = "community_domain_name"
    const val COMMUNITY_URL = "https://stock-community.broker-app.example/"
    const val COMMUNITY_TEST_URL = "https://test-us-frontend-community.community-dev.example/"

    // 期权域名
    const val OPTIONS_DOMAIN_NAME = "option_domain_name"
    const val OPTIONS_TEST_URL = "https://qa-option.fintech-dev.example/"
    const val OPTIONS_URL = "https://option.broker-app.example/"

    // 模拟交易域名
    const val VIRTUAL_TRADE_DOMAIN_NAME = "virtual_trade_domain_name"
    const val VIRTUAL_TRADE_TEST_URL = "https://virtual-trade-test.fintech-dev.example/"
    const val VIRTUAL_TRADE_URL = "https://virtual-trade.broker-app.example/"

    //教育域名
    const val TESSERACT_DOMAIN_NAME = "tesseract_domain_name"
    const val TESSERACT_TEST_URL = "https://tesseract-dev.staging-host.example/"
    const val TESSERACT_URL = "https://tesseract.broker-app.example/"

    //活动域名
    const val ACTIVITY_DOMAIN_NAME = "activity_domain_name"
    const val ACTIVITY_TEST_URL = "https://activity-test.staging-host.example/"
    const val ACTIVITY_URL = "https://activity.broker-app.example/"

    // 交易赛
    const val STOCK_GAME_DOMAIN_NAME = "stock_game_domain_name"
    const val STOCK_GAME_TEST_URL = "https://stockgame-dev.staging-host.example/"
    const val STOCK_GAME_URL = "https://stockgame.broker-app.example/"

    // gm
    const val GM_DOMAIN_NAME = "gm_domain_name"
    const val GM_TEST_URL = "https://gm-test.gm-legacy.example/"
    const val GM_URL = "https://gm.broker-app.example/"

    // ob
    const val OB_DOMAIN_NAME = "ob_domain_name"
    const val OB_TEST_URL = "https://trade-test-us.fintech-dev.example/"
    /**
     * This is also the fallback in getOBUrl.
     */
    const val OB_URL = "https://trade.broker-app.example/"

    // live stream 直播
    const val LIVE_STREAM_DOMAIN_NAME = "live_stream_domain_name"
    const val LIVE_STREAM_TEST_URL = "https://cms-us-dev.staging-host.example/"
    const val LIVE_STREAM_URL = "https://live-stream.broker-app.example/"

    // 玩法素材
    const val MS_DOMAIN_NAME = "ms_domain_name"
    const val MS_TEST_URL = "https://test-ms-public.staging-host.example/"
    const val MS_URL = "https://ms-public.broker-app.example/"

    // Payment
    const val PAYMENT_DOMAIN_NAME = "payment_domain_name"
    const val PAYMENT_TEST_URL = "https://payment-test.fintech-dev.example/"
    const val PAYMENT_URL = "https://payment.pay-host.example/"

    // ESOP
    const val ESOP_DOMAIN_NAME = "esop_domain_name"
    const val ESOP_TEST_URL = "https://esop-api-test.fintech-dev.example/"
    /**
     * As with every pair above, updateDomainConfig uses only the production value as its fallback,
     * and the test value applies only once stored.
     */
    const val ESOP_URL = "https://api.equity-plan.example/"
}
