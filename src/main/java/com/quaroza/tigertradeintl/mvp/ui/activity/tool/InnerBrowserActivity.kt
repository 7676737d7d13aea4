/*
 * Hosts an in-app web browser built on AgentWeb that loads a URL from the launch intent, either
 * directly with a language parameter or through a local pdf.js viewer, and mirrors page state into
 * a native toolbar. Startup runs initVariables, then initViews, which builds agentWeb and
 * preAgentWeb, then loadDataOnCreate, which either loads at once or asks InnerBrowserPresenter to
 * check for a PDF and waits for checkPdfSuccess or checkPdfFailure. The activity is also handed to
 * TradeUpJsBridge, registered for page scripts as TigerBridge, and its listener overrides store
 * share data, close-confirm and alert hooks, and reload and fullscreen flags. The back, share,
 * resume and scroll handlers later read that state. Symbol links are opened natively, and file
 * inputs on the page are served by a system image picker whose result returns through
 * onActivityResult.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.tool

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.FileProvider

import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebSettingsImpl
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.IAgentWebSettings
import com.just.agentweb.PermissionInterceptor
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import com.quaroza.easyfloat.utils.DisplayUtils
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.StatusBarUtil
import com.quaroza.tigertradeintl.app.utils.getAppVersionName
import com.quaroza.tigertradeintl.app.utils.getDeviceBrandAndModel
import com.quaroza.tigertradeintl.app.utils.fromHtml
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getDimenPixelSize
import com.quaroza.tigertradeintl.app.utils.getStatusBarHeight
import com.quaroza.tigertradeintl.app.utils.showH5ShareBottomDialog
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.InnerBrowserContract
import com.quaroza.tigertradeintl.mvp.presenter.InnerBrowserPresenter
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openHtmlActivity
import com.quaroza.tigertradeintl.widget.base.BaseDialog
import com.quaroza.tigertradeintl.widget.html.CustomBrowserIndicator
import com.quaroza.tigertradeintl.widget.html.OnWebViewScrollChangedListener
import com.quaroza.tigertradeintl.widget.html.WebLayout

import kotlinx.android.synthetic.main.activity_inner_browser.*

import java.io.File
import java.util.Locale

import kotlin.math.min

import timber.log.Timber

/**
 * Implements OnTradeUpJsBridgeListener so the bridge can push page requests in, and
 * InnerBrowserContract.View so the presenter can report its PDF check back.
 */
class InnerBrowserActivity() : BaseInjectActivity<InnerBrowserPresenter>(), OnTradeUpJsBridgeListener, InnerBrowserContract.View {

    /**
     * Address actually given to the web view; modifyUrl always derives it from originalUrl, so it
     * holds either the pdf.js viewer address or the original URL with a lang parameter added.
     */
    private lateinit var url: String
    private lateinit var originalUrl: String
    /**
     * Title from the intent; when it is non-empty and not the literal "undefined" it overrides the
     * page's own title.
     */
    private lateinit var title: String
    private var isPdf = false
    /**
     * When true, loading waits for the presenter to decide from the response headers whether
     * originalUrl is a PDF.
     */
    private var checkPdfFromResponseHeader = false
    /**
     * HTML text supplied by the page; while it is set, back shows a leave-or-stay dialog instead
     * of closing.
     */
    private var alertMessage: String? = null
    /**
     * JavaScript function source supplied by the page; while it is set, back calls this function
     * in the page instead of closing.
     */
    private var needCloseConfirmFunction: String? = null

    /**
     * Pending file-chooser callbacks, the single-Uri one from openFileChooser and the array one
     * from onShowFileChooser; onActivityResult answers whichever is set and then clears it.
     */
    private var uploadMessage: ValueCallback<Uri>? = null
    private var uploadMessageAboveL: ValueCallback<Array<Uri>>? = null

    /**
     * Set by the page; when true every onResume reloads the current page.
     */
    private var enableReload = false

    /**
     * The qualified super call runs the InnerBrowserContract.View body rather than the base
     * activity's.
     */
    override fun hideLoading() {
        super<InnerBrowserContract.View>.hideLoading()
    }

    override fun showLoading() {
        super<InnerBrowserContract.View>.showLoading()
    }

    companion object {
        /**
         * Local pdf.js viewer page; modifyUrl appends the target document as its file parameter.
         */
        private const val PDF_PREFIX = "file:///android_asset/pdf_js/web/viewer.html?file="
        /**
         * Links starting with either of these prefixes are handled natively by interceptSymbol,
         * which reads the symbol from the last path segment.
         */
        private const val API_PUT_PREFIX = "https://broker.example/PUT/"
        private const val API_SYMBOL_PREFIX = "https://broker.example/S/"
        private const val DOMAIN_LAOHU8 = "broker.example"
        /**
         * Ties showFileChooser's startActivityForResult call to the matching branch in
         * onActivityResult.
         */
        private const val REQUEST_CODE_FILE_CHOOSER = 10000

        /**
         * Builds a plain web launch: empty title so the page's own title is shown, no PDF viewer
         * and no header check.
         */
        fun buildIntent(context: Context, url: String): Intent {
            val intent = Intent(context, InnerBrowserActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", "")
            intent.putExtra("isPdf", false)
            intent.putExtra("checkPdfFromResponseHeader", false)
            return intent
        }
    }

    /**
     * Missing strings become empty and missing flags false; loadDataOnCreate and modifyUrl read
     * these fields, so this must run first.
     */
    override fun initVariables() {
        url = intent.getStringExtra("url") ?: ""
        originalUrl = url
        title = intent.getStringExtra("title") ?: ""
        isPdf = intent.getBooleanExtra("isPdf", false)
        checkPdfFromResponseHeader = intent.getBooleanExtra("checkPdfFromResponseHeader", false)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_inner_browser)
        StatusBarUtil.fullScreen(this, !DayNightModel.isNightMode())
        AndroidBug5497Workaround.assistActivity(this)
        // Re-reads the navigation bar height on every layout pass and pads the root's bottom by
        // it, so content stays above a bar that may appear or disappear.
        fl_inner_browser_root.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val height = DisplayUtils.getNavigationBarCurrentHeight(this@InnerBrowserActivity)
                fl_inner_browser_root.setPadding(0, 0, 0, height)
            }
        })

        // After fullScreen, both toolbars sit under the status bar: height is status bar plus
        // toolbar height, and the top padding pushes their content below the status bar.
        fl_inner_browser_toolbar_normal.run {
            val params = layoutParams
            params.height = getStatusBarHeight() + getDimenPixelSize(R.dimen.base_toolbar_height)
            layoutParams = params
            setPadding(0, getStatusBarHeight(), 0, 0)
        }

        rl_inner_browser_toolbar_fullscreen.run {
            val params = layoutParams
            params.height = getStatusBarHeight() + getDimenPixelSize(R.dimen.base_toolbar_height)
            layoutParams = params
            setPadding(0, getStatusBarHeight(), 0, 0)
        }

        // Uses isPdf from the intent; checkPdfSuccess calls this again once the presenter has
        // decided.
        setPdfDownloadBtnVisibility()

        // Goes back in web history first; only with no history does it fall through to
        // onBackPressed and its confirm and alert checks.
        iv_inner_browser_back.setOnClickListener {
            if (!agentWeb.back()) {
                onBackPressed()
            }
        }

        iv_inner_browser_back_fullscreen.setOnClickListener {
            if (!agentWeb.back()) {
                onBackPressed()
            }
        }

        // Close buttons skip web history and go straight to the activity's back handling.
        iv_inner_browser_close.setOnClickListener {
            onBackPressed()
        }

        iv_inner_browser_close_fullscreen.setOnClickListener {
            onBackPressed()
        }

        // Sharing works only after the page has sent share data with a non-empty shareUrl;
        // otherwise the tap does nothing.
        iv_inner_browser_share.setOnClickListener {
            h5ShareData?.run {
                if (!TextUtils.isEmpty(shareUrl)) {
                    supportFragmentManager.showH5ShareBottomDialog(shareUrl!!, shareTitle, shareDesc)
                }
            }
        }

        iv_inner_browser_share_fullscreen.setOnClickListener {
            h5ShareData?.run {
                if (!TextUtils.isEmpty(shareUrl)) {
                    supportFragmentManager.showH5ShareBottomDialog(shareUrl!!, shareTitle, shareDesc)
                }
            }
        }

        tv_inner_browser_title.setOnClickListener { }

        // Creates agentWeb and preAgentWeb; every later handler that touches the web view depends
        // on this having run.
        initWebview()

        // Starts in normal mode with the content padded below the toolbar; the page can switch
        // later through jsEnableWebViewFullScreen.
        switchFullScreen(false)
    }

    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        // With header checking, nothing loads until the presenter calls back; otherwise url is
        // built from the intent flags and loaded immediately.
        if (checkPdfFromResponseHeader) {
            presenter?.checkPdf(originalUrl)
        } else {
            modifyUrl()
            preAgentWeb.go(url)
        }
    }

    private var isInFullScreen = false

    private fun modifyUrl() {
        url = if (isPdf) {
            "$PDF_PREFIX${originalUrl.replace("&", "%26")}"
        } else {
            val builder = Uri.parse(originalUrl).buildUpon()
            builder.appendQueryParameter("lang", LanguageUtil.getAppLanguage())
            builder.build().toString()
        }
    }

    private lateinit var agentWeb: AgentWeb
    private lateinit var preAgentWeb: AgentWeb.PreAgentWeb

    /**
     * Keeps AgentWeb's default settings and appends an app marker to the user agent, for example
     * the existing agent followed by tradeUp/1.2.0 (Android/13;brand model), sent with every
     * request.
     */
    private val agentWebSettings = object : AgentWebSettingsImpl() {
        override fun toSetting(webView: WebView?): IAgentWebSettings<*> {
            val result = super.toSetting(webView)

            webView?.run {
                val userAgent = settings.userAgentString
                val appVersion = getAppVersionName()
                val os = "Android/${Build.VERSION.RELEASE}"
                val phone = getDeviceBrandAndModel()
                settings.userAgentString = "$userAgent tradeUp/$appVersion ($os;$phone)"
            }

            return result
        }
    }

    /**
     * ready() returns the PreAgentWeb used to load URLs, and get() returns the AgentWeb used for
     * navigation, key handling and lifecycle forwarding.
     */
    private fun initWebview() {
        val layout = WebLayout(this)
        val web = AgentWeb.with(this)
                .setAgentWebParent(fl_inner_browser_container, LinearLayout.LayoutParams(-1, -1))
                .setCustomIndicator(CustomBrowserIndicator(this))
                .setWebLayout(layout)
                .setAgentWebWebSettings(agentWebSettings)
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .setPermissionInterceptor(object : PermissionInterceptor {
                    // Returning false intercepts no permission request, so the library handles
                    // each one as usual.
                    override fun intercept(url: String?, permissions: Array<String>?, action: String?): Boolean {
                        return false
                    }
                })
                .addJavascriptInterface("TigerBridge", TradeUpJsBridge(this, this))
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
        preAgentWeb = web
        agentWeb = web.get()
        agentWeb.webCreator.webView.setBackgroundColor(getCompatColor(R.color.colorWhite))


        // Scroll offsets from the custom web layout drive the fullscreen toolbar fade.
        layout.webView.setOnWebViewScrollChangedListener(onWebViewScrollChangedListener)

        // Third-party cookies are enabled for embedded content; failures are only logged, so the
        // page still loads.
        try {
            CookieManager.getInstance().setAcceptThirdPartyCookies(agentWeb.webCreator.webView, true)
            CookieManager.getInstance().setAcceptCookie(true)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    private val webViewClient = object : WebViewClient() {
        // Both overloads go through interceptSymbol, so older and newer WebView callbacks behave
        // the same.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return interceptSymbol(url)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url?.toString()
            return interceptSymbol(url)
        }

        // Symbol links open the native contract detail page instead of loading in the web view
        private fun interceptSymbol(url: String?): Boolean {
            // Returning true stops the web view from loading the link. A symbol-prefix link is
            // always consumed, even without a last segment; a put-prefix link is consumed only
            // when a symbol is present and otherwise loads normally. For example, a link ending in
            // /S/XYZ opens the detail page for XYZ.
            if (TextUtils.isEmpty(url)) {
                return false
            }
            val uri = Uri.parse(url)
            if (url!!.startsWith(API_SYMBOL_PREFIX)) {
                val symbol = uri.lastPathSegment
                if (symbol != null) {
                    openContractDetailActivity(this@InnerBrowserActivity, symbol)
                }
                return true
            } else if (url.startsWith(API_PUT_PREFIX)) {
                val symbol = uri.lastPathSegment
                if (symbol != null) {
                    openContractDetailActivity(this@InnerBrowserActivity, symbol)
                    return true
                }
            }

            return false
        }

        // Back buttons are hidden only on the first page, meaning no history and an address equal
        // to the loaded url including its lang parameter; every other page shows them.
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            if (!agentWeb.webCreator.webView.canGoBack() && url == this@InnerBrowserActivity.url) {
                findViewById<ImageView>(R.id.iv_inner_browser_back).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_inner_browser_back_fullscreen).visibility = View.GONE
            } else {
                findViewById<ImageView>(R.id.iv_inner_browser_back).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_inner_browser_back_fullscreen).visibility = View.VISIBLE
            }
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Hash navigation does not start a new page, so let the page notify the bridge
            view?.run {
                // Reinstalled after each load because a new document starts without the handler;
                // the bridge's doStuff then refreshes the back buttons.
                loadUrl("javascript:window.onhashchange = function() { TigerBridge.doStuff(); };")
            }
        }
    }

    private val webChromeClient = object : WebChromeClient() {

        // The null check covers the synthetic view lookup returning null.
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            tv_inner_browser_title ?: return
            // The intent title wins whenever it is usable; the page title is used only otherwise,
            // and an empty page title leaves the text unchanged.
            if (!TextUtils.isEmpty(this@InnerBrowserActivity.title) && this@InnerBrowserActivity.title != "undefined") {
                tv_inner_browser_title.text = this@InnerBrowserActivity.title
            } else if (!TextUtils.isEmpty(title)) {
                tv_inner_browser_title.text = title
            }
        }

        // A page that opens a new window gets a throwaway WebView whose first navigation is sent
        // to a new HTML activity instead of loading. Returning true tells the web view a window
        // was supplied; errors, including a null resultMsg failing the cast, are only logged.
        override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
            try {
                val newView = WebView(this@InnerBrowserActivity)
                newView.webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(webView: WebView?, url: String?): Boolean {
                        url?.run {
                            openHtmlActivity(this@InnerBrowserActivity, this)
                        }
                        return true
                    }
                }

                // The transport carries the new view back to the requesting web view, and
                // sendToTarget completes the hand-off.
                val transport = resultMsg?.obj as WebView.WebViewTransport
                transport.webView = newView
                resultMsg.sendToTarget()
            } catch (e: Exception) {
                Timber.e(e)
            }
            return true
        }

        override fun openFileChooser(uploadFileCallback: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
            super.openFileChooser(uploadFileCallback, acceptType, capture)
            // Older WebView path: the callback is kept until onActivityResult answers it.
            uploadMessage = uploadFileCallback
            showFileChooser()
        }

        // Returning true commits to answering filePathCallback later, which onActivityResult does
        // with the picked file or an empty array.
        override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: android.webkit.WebChromeClient.FileChooserParams?): Boolean {
            uploadMessageAboveL = filePathCallback
            showFileChooser()
            return true
        }

        // Offers images only, whatever accept types the page requested, in a chooser with an empty
        // title.
        private fun showFileChooser() {
            val i = Intent(Intent.ACTION_GET_CONTENT)
            i.addCategory(Intent.CATEGORY_OPENABLE)
            i.type = "image/*"
            val i2 = Intent.createChooser(i, "")

            startActivityForResult(i2, REQUEST_CODE_FILE_CHOOSER)
        }
    }

    private val onWebViewScrollChangedListener = object : OnWebViewScrollChangedListener {
        override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
            updateToolbarOnScrollChanged(t)
        }
    }

    /**
     * Answers whichever file callback is pending, the single-Uri one first. On a non-OK result
     * both pending callbacks receive null and are cleared, so the later branches find nothing
     * left. On OK, the single-Uri callback gets intent.data, and the array callback gets a
     * one-element array parsed from dataString, or an empty array when that string is empty.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            // Nothing to do when no page callback is waiting.
            if (null == uploadMessage && null == uploadMessageAboveL) return
            if (resultCode != Activity.RESULT_OK) {
                uploadMessage?.run {
                    onReceiveValue(null)
                    uploadMessage = null
                }
                uploadMessageAboveL?.run {
                    onReceiveValue(null)
                    uploadMessageAboveL = null
                }
            }
            val result = if (intent == null || resultCode != Activity.RESULT_OK) null else intent.data
            if (uploadMessage != null) {
                uploadMessage?.onReceiveValue(result)
                uploadMessage = null
            } else if (uploadMessageAboveL != null) {
                val results: Array<Uri> = if (resultCode == Activity.RESULT_OK && intent != null) {
                    val dataString = intent.dataString
                    if (!TextUtils.isEmpty(dataString)) {
                        arrayOf(Uri.parse(dataString))
                    } else {
                        emptyArray()
                    }
                } else {
                    arrayOf()
                }
                uploadMessageAboveL?.onReceiveValue(results)
                uploadMessageAboveL = null
            }
            return
        }

    }

    /**
     * Resumes the web view, then, if the page enabled native reload, reloads it through a
     * javascript: URL each time the screen returns to the foreground.
     */
    override fun onResume() {
        agentWeb.webLifeCycle.onResume()
        if (enableReload) {
            agentWeb.webCreator.webView.loadUrl("javascript:window.location.reload()")
        }
        super.onResume()
    }

    override fun onPause() {
        agentWeb.webLifeCycle.onPause()
        super.onPause()

    }

    override fun onDestroy() {
        super.onDestroy()
        agentWeb.webLifeCycle.onDestroy()

        LanguageUtil.updateUserLanguage()
    }

    /**
     * AgentWeb gets the first chance at key events, so the hardware back key walks web history
     * before the activity's back handling runs.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (agentWeb.handleKeyEvent(keyCode, event)) {
            true
        } else super.onKeyDown(keyCode, event)

    }

    /**
     * A page close-confirm function takes precedence over an alert message, and only with neither
     * set does the activity close. Neither value is cleared here, so every back press keeps going
     * through them.
     */
    override fun onBackPressed() {
        if (!TextUtils.isEmpty(needCloseConfirmFunction)) {
            showDismissDialog()
            return
        }

        if (!TextUtils.isEmpty(alertMessage)) {
            val dialog = BaseDialog(this)
            dialog.setContent(fromHtml(alertMessage!!))
            dialog.setBtnLeftText(getCompatString(R.string.me_leave_this_page))
            dialog.setBtnRightText(getCompatString(R.string.me_stay_on_this_page))
            // The cancel action closes the dialog and finishes the activity directly, bypassing
            // this method's checks.
            dialog.setOnCancel {
                dialog.dismiss()
                finish()
            }
            dialog.show()
            return
        }
        super.onBackPressed()
    }


    /**
     * True once the page's close-confirm function has been called, blocking repeat calls until
     * hideCloseConfirm resets it.
     */
    private var confirmDialogShow = false

    /**
     * Script function sources from the page, called with the share platform after a share succeeds
     * or fails.
     */
    private var successCallbackFunction: String? = null
    private var failCallbackFunction: String? = null

    /**
     * Does nothing when the matching function is empty. Otherwise it wraps the function in an
     * immediately invoked call: function(r){...} with platform mail becomes
     * (function(r){...})({"type": "mail"}); and it runs on the UI thread, as evaluateJavascript
     * requires. The script result is only logged.
     */
    private fun onCallback(isSuccess: Boolean, platform: String) {
        Timber.w("onCallback $isSuccess $platform $successCallbackFunction $failCallbackFunction")
        if ((isSuccess && TextUtils.isEmpty(successCallbackFunction))
                || !isSuccess && TextUtils.isEmpty(failCallbackFunction)
        ) {
            return
        }
        var callbackFunction = if (isSuccess) {
            successCallbackFunction
        } else {
            failCallbackFunction
        }
        Timber.w("onCallback $callbackFunction")
        val callbackJs = callbackFunction

        runOnUiThread(object : Runnable {
            override fun run() {
                val webViewZ = agentWeb.webCreator.webView
                if (webViewZ == null) {
                    return
                }
                val share = "{\"type\": \"$platform\"}"
                val data = "($callbackJs)($share);"
                Timber.w("call share script $data")
                webViewZ.evaluateJavascript(data, object : ValueCallback<String> {
                    override fun onReceiveValue(value: String?) {
                        Timber.w("share callback $value")
                    }
                })
            }
        })
    }

    /**
     * Calls the page's close-confirm function with type a on the UI thread. The flag is set once
     * the call has been issued, so later back presses do nothing until hideCloseConfirm resets it;
     * with a null web view the flag stays false.
     */
    private fun showDismissDialog() {
        if (confirmDialogShow) return
        runOnUiThread(object : Runnable {
            override fun run() {
                val webViewZ = agentWeb.webCreator.webView
                if (webViewZ == null) {
                    return
                }
                webViewZ.evaluateJavascript("($needCloseConfirmFunction)({\"type\": \"a\"});", object : ValueCallback<String> {
                    override fun onReceiveValue(value: String?) {
                        Timber.w("showDismissDialog callback $value")
                    }
                })
                confirmDialogShow = true
            }
        })
    }

    /**
     * Triggered through TigerBridge by the hashchange script from onPageFinished; unlike
     * onPageStarted, it decides back button visibility from web history alone.
     */
    override fun doStuff() {
        if (agentWeb.webCreator.webView.canGoBack()) {
            findViewById<ImageView>(R.id.iv_inner_browser_back).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_inner_browser_back_fullscreen).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_inner_browser_back).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_inner_browser_back_fullscreen).visibility = View.GONE
        }
    }

    /**
     * Keeps both toolbar variants' share buttons in step.
     */
    override fun enableNativeShare(enable: Boolean) {
        if (enable) {
            findViewById<ImageView>(R.id.iv_inner_browser_share).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_inner_browser_share_fullscreen).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_inner_browser_share).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_inner_browser_share_fullscreen).visibility = View.GONE
        }
    }

    /**
     * Read on every onResume.
     */
    override fun enableNativeReload(enable: Boolean) {
        this.enableReload = enable
    }

    override fun getAlertMessage(alertMessage: String) {
        this.alertMessage = alertMessage
    }

    /**
     * From now on every back press goes to the page instead of closing the activity.
     */
    override fun needCloseConfirm(needCloseConfirmFunction: String) {
        this.needCloseConfirmFunction = needCloseConfirmFunction
    }

    override fun hideCloseConfirm() {
        confirmDialogShow = false
    }

    private var h5ShareData: H5ShareData? = null
    /**
     * The share buttons read this on tap, and getH5ShareData returns the same object.
     */
    override fun updateData(h5ShareData: H5ShareData) {
        this.h5ShareData = h5ShareData
    }

    override fun updateCallbackFunction(successCallbackFunction: String?, failCallbackFunction: String?) {
        this.successCallbackFunction = successCallbackFunction
        this.failCallbackFunction = failCallbackFunction
    }

    override fun shareCallback(platform: String) {
        onCallback(true, platform)
    }

    /**
     * Current address of the web view, which after navigation may differ from url.
     */
    override fun getWebViewUrl(): String {
        return agentWeb.webCreator.webView.url
    }

    override fun getH5ShareData(): H5ShareData? {
        return h5ShareData
    }

    /**
     * Always reports full mode, whatever isInFullScreen holds.
     */
    override fun isFullMode(): Boolean {
        return true
    }

    /**
     * The URL is rebuilt with the detected flag and loaded, and the download buttons are updated
     * to match.
     */
    override fun checkPdfSuccess(isPdf: Boolean) {
        this.isPdf = isPdf
        modifyUrl()
        preAgentWeb.go(url)
        setPdfDownloadBtnVisibility()
    }

    /**
     * After a failed check, isPdf keeps its intent value and the page loads anyway, leaving the
     * download buttons unchanged.
     */
    override fun checkPdfFailure() {
        modifyUrl()
        preAgentWeb.go(url)
    }

    /**
     * Bridge calls arrive on a background thread, so the switch is posted to the UI thread. Only a
     * case-insensitive "true" enables fullscreen; null or any other string turns it off.
     */
    override fun jsEnableWebViewFullScreen(enable: String?) {
        runOnUiThread(object : Runnable {
            override fun run() {
                this@InnerBrowserActivity.switchFullScreen(enable?.toLowerCase(Locale.US) == "true")
            }
        })
    }

    /**
     * Fullscreen removes the top padding so the page runs under the toolbars, then applies the
     * scroll rule at the current offset. Normal mode shows only the fully opaque normal toolbar
     * and pads the content below it.
     */
    private fun switchFullScreen(isInFullScreen: Boolean) {
        this.isInFullScreen = isInFullScreen
        if (isInFullScreen) {
            fl_inner_browser_container.setPadding(0, 0, 0, 0)
            updateToolbarOnScrollChanged(agentWeb.webCreator.webView.scrollY)
        } else {
            fl_inner_browser_toolbar_normal.visibility = View.VISIBLE
            fl_inner_browser_toolbar_normal.alpha = 1f
            rl_inner_browser_toolbar_fullscreen.visibility = View.GONE
            tv_inner_browser_title.visibility = View.VISIBLE
            fl_inner_browser_container.setPadding(0, getStatusBarHeight() + getDimenPixelSize(R.dimen.base_toolbar_height), 0, 0)
        }

    }

    /**
     * Acts only in fullscreen. At the top only the fullscreen toolbar shows; once scrolled, the
     * normal toolbar fades in. With a 200 px toolbar, scrollY 50 gives alpha 0.25 and hides the
     * title, and scrollY 200 or more gives 1 and shows it.
     */
    private fun updateToolbarOnScrollChanged(scrollY: Int) {
        if (isInFullScreen) {
            if (scrollY == 0) {
                fl_inner_browser_toolbar_normal.visibility = View.GONE
                rl_inner_browser_toolbar_fullscreen.visibility = View.VISIBLE
            } else {
                fl_inner_browser_toolbar_normal.visibility = View.VISIBLE
                rl_inner_browser_toolbar_fullscreen.visibility = View.GONE
                // Fade the normal toolbar in over its own height while scrolling down
                val alpha = min(fl_inner_browser_toolbar_normal.height, scrollY).toFloat() / fl_inner_browser_toolbar_normal.height
                fl_inner_browser_toolbar_normal.alpha = alpha
                if (alpha >= 1) {
                    tv_inner_browser_title.visibility = View.VISIBLE
                } else {
                    tv_inner_browser_title.visibility = View.GONE
                }
            }
        }
    }

    private fun setPdfDownloadBtnVisibility() {
        if (isPdf) {
            findViewById<ImageView>(R.id.iv_inner_browser_download).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_inner_browser_download_fullscreen).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_inner_browser_download_fullscreen).setOnClickListener { findViewById<ImageView>(R.id.iv_inner_browser_download).performClick() }
            findViewById<ImageView>(R.id.iv_inner_browser_download).setOnClickListener {
                try {
                    val uri = if (originalUrl.contains("file://")) {
                        originalUrl = originalUrl.replace("file://", "")
                        FileProvider.getUriForFile(this@InnerBrowserActivity, "$packageName.fileprovider", File(originalUrl))
                    } else {
                        Uri.parse(originalUrl)
                    }
                    val viewIntent = Intent(Intent.ACTION_VIEW)
                    viewIntent.data = uri
                    viewIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(viewIntent)

                } catch (e: Throwable) {
                    e.printStackTrace()
                    Timber.e(e)
                    ToastUtil.showToast(e.message)
                }

            }
        } else {
            findViewById<ImageView>(R.id.iv_inner_browser_download).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_inner_browser_download_fullscreen).visibility = View.GONE
        }
    }

}
