/*
 * Serves as the abstract application base that sets up the lifecycle utilities and dependency
 * injection, and that builds the network configuration used by the Dagger modules. Its onCreate
 * starts Utils, registers itself for app status changes and then hands off to the subclass's
 * injectApp. The global config adds a logging interceptor and a network status interceptor. It
 * also adds a request handler that rewrites every outgoing request: it appends device query
 * parameters and sets the Authorization and TradeToken headers. The app and module getters build a
 * new instance on every access, so subclasses read them while building their component.
 */
package com.quaroza.tigertradeintl.mvp.base

import android.app.Activity
import android.app.Application
import android.os.Build
import android.text.TextUtils

import androidx.fragment.app.Fragment

import com.ihsanbal.logging.Level
import com.ihsanbal.logging.LoggingInterceptor
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.DeviceConfigModel
import com.quaroza.tigertradeintl.app.model.network.NetworkStatusInterceptor
import com.quaroza.tigertradeintl.app.utils.getAppVersionName
import com.quaroza.tigertradeintl.app.utils.getDeviceId
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.getScreenHeightPx
import com.quaroza.tigertradeintl.app.utils.getScreenWidthPx
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.di.module.app.AppModule
import com.quaroza.tigertradeintl.di.module.app.GlobalConfigModule
import com.quaroza.tigertradeintl.di.module.app.HttpClientModule
import com.quaroza.tigertradeintl.di.module.app.ServiceModule
import com.quaroza.tigertradeintl.http.base.interceptor.HttpRequestHandler

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.support.HasSupportFragmentInjector

import javax.inject.Inject

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import timber.log.Timber

abstract class BaseApplication : Application(), Utils.ActivityLifecycleImpl.OnAppStatusChangedListener,
    HasActivityInjector, HasSupportFragmentInjector {
    @set:Inject
    lateinit var activityInjector: DispatchingAndroidInjector<Activity>
    @set:Inject
    lateinit var supportFragmentInjector: DispatchingAndroidInjector<Fragment>

    /**
     * Utils is initialised before a listener is registered on it and before the subclass injects.
     * As a result, anything the subclass's injectApp builds can already use Utils.
     */
    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        Utils.addListener(this, this)
        injectApp()
    }

    abstract fun injectApp()
    abstract fun onAppQuit()


    override fun onIMPause(activity: Activity?) {
        super.onIMPause(activity)
    }

    override fun onIMResume(activity: Activity?) {
        super.onIMResume(activity)
    }

    /**
     * This getter and the module getters below have no backing field, so each read returns a new
     * module.
     */
    protected val appModule: AppModule get() = AppModule(this)
    protected val globalConfigModule: GlobalConfigModule
        get() {
            return GlobalConfigModule.builder()
                .baseurl("https://www.none.com/")
                .addInterceptor(LoggingInterceptor.Builder()//构建出拦截器
                    .loggable(true)
                    .setLevel(Level.BASIC)
                    .log(4)
                    .request("Request")
                    .response("Response")
                    .build())
                .addInterceptor(NetworkStatusInterceptor)
                .globeHttpRequestHandler(object : HttpRequestHandler {
                    // Runs before each request goes out. It rebuilds the URL with the extra query
                    // parameters and then layers the headers on top of the original request.
                    override fun onHttpRequestBefore(
                        chain: Interceptor.Chain,
                        request: Request
                    ): Request {
                        val newBuilder = request
                            .newBuilder()
                            .url(addAdditionalQueryParameters(request))
                        // The bearer header is added only when an access token exists. TradeToken
                        // is sent only while the trade token is not expired. The log line shows
                        // only a masked token.
                        if (!TextUtils.isEmpty(AuthModel.getAccessToken())) {
                            newBuilder.header("Authorization", "Bearer ${AuthModel.getAccessToken()}")
                            Timber.w("Authorization : Bearer ***")
                        }
                        if (!AuthModel.isTradeTokenExpired()) {
                            newBuilder.header("TradeToken", AuthModel.getTradeToken())
                        }
                        val host = request.url().host()

                        // For these two hosts, header() replaces the Authorization value set above
                        // with a US-prefixed bearer value, so this step must stay after the
                        // general one. It runs whether or not a token exists.
                        if (host == "payment.ibrokerapp.example"|| host == "payment-test.stagingpay.example") {
                            newBuilder.header(
                                "Authorization",
                                "Bearer US:${AuthModel.getAccessToken()}"
                            )
                            Timber.w("Authorization : Bearer US:***")
                        }
                        // Carries the original method and body onto the rebuilt request.
                        newBuilder.method(request.method(), request.body())
                        return newBuilder.build()
                    }

                    // Returns the response unchanged; the body text is not used.
                    override fun onHttpResultResponse(
                        httpResult: String,
                        chain: Interceptor.Chain,
                        response: Response
                    ): Response {
                        return response
                    }
                })
                .build()
        }

    /**
     * Uses OkHttp's addQueryParameter, which appends rather than replaces. A URL that already has,
     * say, a lang parameter ends up with two.
     */
    private fun addAdditionalQueryParameters(
        request: Request
    ): HttpUrl {
        val host = request.url().host()
        // Requests to the two push hosts use the notification language, and all other hosts use
        // the app language.
        val lang =
            if (host != "push-dev.devpush.example" && host != "push.brokerapp.example") LanguageUtil.getAppLanguage() else DeviceConfigModel.getNotificationLang()

        Timber.w("addAdditionalQueryParameters $host $lang")
        return request
            .url()
            .newBuilder()
            .addQueryParameter("device", Build.MODEL)
            .addQueryParameter("deviceId", com.quaroza.tigertradeintl.app.utils.getDeviceId())
            .addQueryParameter("osVer", Build.VERSION.RELEASE)
            .addQueryParameter("appVer", getAppVersionName())
            .addQueryParameter("appName", "brokerapp")
            .addQueryParameter("vendor", "Google Play")
            .addQueryParameter("platform", "android")
            .addQueryParameter("lang", lang)
            .addQueryParameter("screenW", getScreenWidthPx().toString())
            .addQueryParameter("screenH", getScreenHeightPx().toString())
            .addQueryParameter("country", "US")
            .build()
    }

    /**
     * Like the getters above, this one returns a new instance on every read.
     */
    protected val httpClientModule: HttpClientModule
        get() = HttpClientModule()
    protected val serviceModule: ServiceModule
        get() = ServiceModule()


    override fun activityInjector(): AndroidInjector<Activity> {
        return activityInjector
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return supportFragmentInjector
    }


}
