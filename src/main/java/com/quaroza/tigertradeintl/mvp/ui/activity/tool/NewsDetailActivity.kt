/*
 * Shows one news article inside an embedded AgentWeb view, using a presenter for data.
 * initVariables reads the object id, initViews builds the layout and the web view, and
 * loadDataOnCreate asks the presenter for the article. The presenter answers through
 * getNewsDetailSuccess, which either loads the article's source URL or renders wrapped HTML. After
 * that the presenter is asked for quotes on up to two related symbols and for the favourite state,
 * and these come back through getBriefAllSuccess and isFavorSuccess. Links to stock pages are
 * caught and opened as native contract screens, while newsId and useSourceUrl are read again by
 * the favourite calls and by onPageFinished.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.tool

import android.animation.Animator
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import android.content.Intent

import com.google.android.flexbox.FlexboxLayout
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebSettingsImpl
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebViewClient
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.getAppVersionName
import com.quaroza.tigertradeintl.app.utils.getDeviceBrandAndModel
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.HtmlUtils
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.response.NewsDetail
import com.quaroza.tigertradeintl.http.data.response.WatchlistItem
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.NewsDetailContract
import com.quaroza.tigertradeintl.mvp.presenter.NewsDetailPresenter
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.widget.html.CustomBrowserIndicator
import com.quaroza.tigertradeintl.widget.html.WebWrapContentLayout
import kotlinx.android.synthetic.main.activity_news_detail.*
import kotlin.math.abs

import timber.log.Timber

/**
 * Acts as the MVP view for NewsDetailPresenter and also as the listener passed to the
 * TradeUpJsBridge that is exposed to page scripts.
 */
class NewsDetailActivity : BaseInjectActivity<NewsDetailPresenter>(), NewsDetailContract.View,
    OnTradeUpJsBridgeListener {

    companion object {
        private const val DOMAIN_LAOHU8 = "quotes.example"

        /**
         * onActivityResult answers the pending upload callbacks only for results that carry this
         * request code.
         */
        internal const val REQUEST_CODE_FILE_CHOOSER = 10000

        // 查看股票详情的前缀格式
        private const val API_SYMBOL_PREFIX = "https://${DOMAIN_LAOHU8}/S/"

        // 查看股票详情的前缀格式
        private const val API_PUT_PREFIX = "https://${DOMAIN_LAOHU8}/PUT/"
    }

    /**
     * Built in initWebview, which runs from initViews, so the lifecycle overrides, onKeyDown and
     * getWebViewUrl depend on initViews having run first.
     */
    internal lateinit var agentWeb: AgentWeb
    internal lateinit var cssStyleManager: HtmlUtils.CSSStyleManager

    private var newsId: Long = 0
    internal var newsDetail: NewsDetail? = null
    private lateinit var objectId: String
    /**
     * Pending file-chooser answers: a single-Uri form and an array form. onActivityResult answers
     * whichever one is set and then nulls it, so each callback receives exactly one reply.
     */
    internal var uploadMessage: ValueCallback<Uri?>? = null
    internal var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * Stays false until getNewsDetailSuccess sets it, so a page that finishes before the detail
     * arrives is treated as rendered HTML and gets the disclaimer script.
     */
    private var useSourceUrl = false

    override fun initVariables() {
        // A missing extra becomes an empty string, so the presenter request in loadDataOnCreate
        // always receives a non-null id.
        objectId = intent.getStringExtra("objectId").orEmpty()
        newsId = NumberUtil.parseLong(objectId)
        cssStyleManager = HtmlUtils.CSSStyleManager()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_news_detail)
        // The back icon first steps back through the web view's history and closes the screen only
        // when there is no earlier page.
        iv_news_detail_back.setOnClickListener {
            if (!agentWeb.back()) {
                onBackPressed()
            }
        }
        sv_news_detail.setOnScrollChangeListener { _: View, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
            Timber.w("setOnScrollChangeListener $scrollY $oldScrollY")
            // Scroll steps smaller than 10 px are ignored so that small jitters do not toggle the
            // button. For example, 100→105 is ignored, 100→130 shows the top button, and 130→100
            // hides it.
            if (abs(scrollY - oldScrollY) < 10) {
                return@setOnScrollChangeListener
            }
            if (scrollY > oldScrollY) {
                iv_news_detail_top.visibility = View.VISIBLE
            } else {
                iv_news_detail_top.visibility = View.GONE
            }
        }
        iv_news_detail_top.setOnClickListener {
            sv_news_detail.smoothScrollTo(0, 0)
        }
        ll_news_detail_fontsize.setOnClickListener(NewsDetailFontSizeClickListener(this))
        initWebview()
    }

    private fun initWebview() {
        // -1, -1 are MATCH_PARENT, so the web view fills the container. The name "TigerBridge"
        // must match the object that the hash-change script in onPageFinished calls.
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(fl_news_detail_container, ViewGroup.LayoutParams(-1, -1))
            .setCustomIndicator(CustomBrowserIndicator(this))
            .setWebLayout(WebWrapContentLayout(this))
            .setAgentWebWebSettings(AgentWebSettingsImpl.getInstance())
            .setWebChromeClient(webChromeClient).setWebViewClient(webViewClient)
            .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .setPermissionInterceptor(NewsDetailPermissionInterceptor)
            .addJavascriptInterface("TigerBridge", TradeUpJsBridge(this, this))
            .interceptUnkownUrl()
            .createAgentWeb()
            .ready()
            .get()
        val os = "Android/" + Build.VERSION.RELEASE
        // Appends app and device info to the default agent, producing a value like "<default>
        // tradeUp/<version> (Android/<release>;<brand model>)".
        agentWeb.webCreator.webView.settings.let {
            it.userAgentString = it.userAgentString + " tradeUp/" + getAppVersionName() + " (" + os + ";" + getDeviceBrandAndModel() + ")"
        }
        // Cookie setup failures are only logged, so the page still loads without cookie support.
        try {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptThirdPartyCookies(agentWeb.webCreator.webView, true)
            CookieManager.getInstance().setAcceptCookie(true)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Property initializers run when the activity is constructed, so this client and
     * webChromeClient already exist when initWebview reads them later from initViews.
     */
    private val webViewClient: WebViewClient = object : WebViewClient() {
        // Both overloads share interceptSymbol so that old and new WebView APIs route links the
        // same way.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return interceptSymbol(url)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return interceptSymbol(request?.url?.toString())
        }

        // 拦截股票链接并跳转到股票详情
        private fun interceptSymbol(url: String?): Boolean {
            // Returning true keeps the URL out of the web view. An /S/ link is always consumed,
            // even when it has no last path segment, while a /PUT/ link is consumed only when a
            // code is present and otherwise loads normally. For example, a link ending in /S/ABC
            // opens the contract screen for "ABC".
            if (url.isNullOrEmpty()) {
                return false
            }
            val uri = Uri.parse(url)
            if (url.startsWith(API_SYMBOL_PREFIX)) {
                uri.lastPathSegment?.let { code ->
                    openContractDetailActivity(this@NewsDetailActivity, code)
                }
                return true
            } else if (url.startsWith(API_PUT_PREFIX)) {
                val code = uri.lastPathSegment
                if (code != null) {
                    openContractDetailActivity(this@NewsDetailActivity, code)
                    return true
                }
            }
            return false
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {}

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // The disclaimer is added only to HTML rendered in the app, never to pages loaded from
            // the source URL.
            if (!useSourceUrl) {
                // The script appends a grey paragraph only to the first element with class
                // 'wrapper', because it breaks after one pass. If no such element exists, nothing
                // is added. Only the language of the text differs between the two branches.
                val script = if (LanguageUtil.getIsNonChinese()) {
                    "javascript:(function() { var article = document.getElementsByClassName('wrapper');" +
                        "for (var i = 0; i < article.length; ++i) {  var p_disclaimer = document.createElement('p');" +
                        "  article[i].appendChild(p_disclaimer);  p_disclaimer.innerText = 'The Views of this article are just on " +
                        "behalf of the author, nothing in this article is an investment recommendation. Example Securities does not ensure " +
                        "the accuracy, completeness and effectiveness of the information, and accepts no liability for any loss " +
                        "of investor\\'s use or trust on the information of this article.';  p_disclaimer.setAttribute('style'," +
                        "'color: #88889C; font-size:12px;margin-top:35px;');  break;}})()"
                } else {
                    "javascript:(function() { var article = document.getElementsByClassName('wrapper');for (var i = 0; i < article.length; ++i) { " +
                        " var p_disclaimer = document.createElement('p');  article[i].appendChild(p_disclaimer);  p_disclaimer.innerText = '本文观点仅代表作者个人观点，不构成本平台的投资建议，本平台不对文章信息准确性、完整性和及时性做出任何保证，亦不对因使用或信赖文章信息引发的任何损失承担责任。';  p_disclaimer.setAttribute('style'," +
                        "'color: #88889C; font-size:12px;margin-top:35px;');  break;}})()"
                }
                view?.loadUrl(script)
            }
            // Runs on every finished page, so each hash change in the page calls doStuff on the
            // bridge.
            view?.loadUrl("javascript:window.onhashchange = function() { TigerBridge.doStuff(); };")
        }
    }

    private val webChromeClient: NewsDetailWebChromeClient = NewsDetailWebChromeClient(this)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the result is not OK, both callbacks get null and are cleared, so the block below
        // finds neither set and does nothing more. On success, the single-Uri form gets data.data,
        // and the array form gets a one-element array from dataString, or an empty array if there
        // is no string.
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            if (uploadMessage == null && uploadMessageAboveL == null) return
            if (resultCode != RESULT_OK) {
                if (uploadMessage != null) {
                    uploadMessage!!.onReceiveValue(null)
                    uploadMessage = null
                }
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL!!.onReceiveValue(null)
                    uploadMessageAboveL = null
                }
            }
            val result = if (data == null || resultCode != RESULT_OK) null else data.data
            if (uploadMessage != null) {
                uploadMessage?.onReceiveValue(result)
                uploadMessage = null
            } else if (uploadMessageAboveL != null) {
                var results = arrayOf<Uri>()
                if (resultCode == RESULT_OK && data != null) {
                    val dataString = data.dataString
                    if (!TextUtils.isEmpty(dataString)) {
                        results = arrayOf(Uri.parse(dataString))
                    }
                }
                uploadMessageAboveL?.onReceiveValue(results)
                uploadMessageAboveL = null
            }
        }
    }

    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        // The presenter may be null, in which case no request is made and no callback ever
        // arrives.
        presenter?.getNewsDetail(objectId)
    }

    override fun onResume() {
        // The web view resumes before the activity's super call and pauses before it, while on
        // destroy it is torn down after super.
        agentWeb.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onPause() {
        agentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        agentWeb.webLifeCycle.onDestroy()
        // 恢复语言设定
        LanguageUtil.updateUserLanguage()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // AgentWeb gets the key first, for example to go back in web history. Only keys it does
        // not consume reach the default handling.
        return agentWeb.handleKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    /**
     * Supplies the current page URL to the JS bridge listener interface.
     */
    override fun getWebViewUrl(): String = agentWeb.webCreator.webView.url

    override fun getNewsDetailSuccess(newsDetail: NewsDetail) {
        this.newsDetail = newsDetail
        // A source-URL article loads as a live page with a white background and no font-size
        // control. Otherwise the HTML is wrapped by cssStyleManager and loaded with no base URL.
        useSourceUrl = newsDetail.useSourceUrl()
        if (useSourceUrl) {
            agentWeb.webCreator.webView.loadUrl(newsDetail.source_url)
            ll_news_detail_fontsize.visibility = View.GONE
            agentWeb.webCreator.webView.setBackgroundColor(getCompatColor(R.color.colorWhite))
        } else {
            agentWeb.webCreator.webView.loadDataWithBaseURL(null, cssStyleManager.wrapNewsHtml(newsDetail.html), "text/html", "utf-8", null)
            // At most the first two keys from symbols_score_info become quote requests; three keys
            // yield two symbols. A null map skips the request and leaves the quote row as it was.
            newsDetail.symbols_score_info?.keys?.take(2)?.map { Symbol(it) }?.let { symbols ->
                presenter?.getBriefAll(symbols)
            }
            ll_news_detail_fontsize.visibility = View.VISIBLE
            agentWeb.webCreator.webView.setBackgroundColor(getCompatColor(R.color.base_bg))
        }
        // Both paths refresh the favourite state, which is what reveals the bottom bar in
        // isFavorSuccess.
        presenter?.isFavor(newsId)
    }

    override fun getNewsDetailFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun getBriefAllSuccess(items: List<WatchlistItem>) {
        // Clearing first makes repeated results replace the quote chips instead of adding to them.
        flexbox_news_detail.removeAllViews()
        items.forEach {
            val tv = TextView(this)
            val lp = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(dp2px(5f), dp2px(5f), dp2px(5f), dp2px(5f))
            }
            tv.setPadding(dp2px(5f), dp2px(5f), dp2px(5f), dp2px(5f))
            tv.gravity = Gravity.CENTER
            tv.textSize = 13f
            tv.typeface = FontUtil.mediumTypeface
            setStockTv(tv, StockMarket.fromWatchlistItem(0, it))
            flexbox_news_detail.addView(tv, lp)
        }
    }

    private fun setStockTv(tv: TextView, stockMarket: StockMarket) {
        tv.visibility = View.VISIBLE
        // Suspended, delisted or code-changed symbols show the INVALID_NUMBER placeholder instead
        // of a change ratio. Colour still follows the sign of change, and zero counts as green.
        if (stockMarket.isSuspension || stockMarket.isDelisted || stockMarket.isChangeCode) {
            tv.text = stockMarket.showSymbol + NumberUtil.INVALID_NUMBER
        } else {
            tv.text = stockMarket.showSymbol + " " + stockMarket.changeRatioText
        }
        if (stockMarket.change >= 0) {
            tv.setTextColor(getCompatColor(R.color.base_markets_green))
        } else {
            tv.setTextColor(getCompatColor(R.color.base_markets_red))
        }
        tv.setOnClickListener(NewsDetailStockClickListener(tv, stockMarket))
    }

    override fun isFavorSuccess(isFavor: Boolean) {
        // The bottom bar stays hidden until the first favourite result. The click listener is
        // rebound on each result, so the same button deletes when the article is favoured and adds
        // when it is not.
        fl_news_detail_bottom.visibility = View.VISIBLE
        if (isFavor) {
            iv_news_detail_favor.setImageResource(R.mipmap.ic_news_detail_favorite_select)
            ll_news_detail_favorites.setOnClickListener {
                presenter?.deleteFavor(newsId)
            }
        } else {
            iv_news_detail_favor.setImageResource(R.mipmap.ic_news_detail_favorite)
            ll_news_detail_favorites.setOnClickListener {
                presenter?.addFavor(newsId)
            }
        }
    }

    override fun addFavorSuccess() {
        // The state is queried again so that the listener flips to delete, while the animation
        // plays at the same time.
        presenter?.isFavor(newsId)
        showAddFavorAnimation()
    }

    private fun showAddFavorAnimation() {
        // Any running animation is cancelled and old listeners are removed, so rapid repeats do
        // not stack end handlers. The static icon is hidden while the animation plays and is
        // restored as selected when it ends.
        if (lottie_news_detail_favor.isAnimating) {
            lottie_news_detail_favor.cancelAnimation()
        }
        if (DayNightModel.isNightMode()) {
            lottie_news_detail_favor.setAnimation(R.raw.news_detail_add_favor_night)
        } else {
            lottie_news_detail_favor.setAnimation(R.raw.news_detail_add_favor)
        }
        lottie_news_detail_favor.removeAllAnimatorListeners()
        lottie_news_detail_favor.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                lottie_news_detail_favor?.visibility = View.GONE
                iv_news_detail_favor?.setImageResource(R.mipmap.ic_news_detail_favorite_select)
                iv_news_detail_favor?.visibility = View.VISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {
                iv_news_detail_favor?.visibility = View.GONE
            }
        })
        lottie_news_detail_favor.visibility = View.VISIBLE
        lottie_news_detail_favor.playAnimation()
    }

    override fun addFavorFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun deleteFavorSuccess() {
        // The icon resets at once, before the refreshed state rebinds the button to add.
        iv_news_detail_favor.setImageResource(R.mipmap.ic_news_detail_favorite)
        presenter?.isFavor(newsId)
    }

    override fun deleteFavorFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun getH5ShareData(): H5ShareData? = null
}
