/*
 * Fetches captcha challenge data from the portal service and runs a Geetest verification dialog on
 * the UI thread, passing the solved values to the caller's listener. The public showJiYanDialog
 * uses the shared isLoading flag to stop overlapping runs. It then hands the response body to the
 * private overload, which builds the GT3ConfigBean, wires up the GT3Listener, and calls init
 * before startCustomFlow. The challenge data reaches the SDK only when the user presses the
 * button. isLoading is cleared on dispose, on a request error, on dialog ready, or five seconds
 * after a response arrives.
 */
package com.quaroza.tigertradeintl.app.utils

import android.text.TextUtils
import com.geetest.sdk.GT3ConfigBean
import com.geetest.sdk.GT3ErrorBean
import com.geetest.sdk.GT3GeetestUtils
import com.geetest.sdk.GT3Listener
import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.http.base.CustomException
import org.json.JSONObject
import timber.log.Timber

object JiYanUtil {
    /**
     * Because JiYanUtil is an object, this flag is shared by every caller; while it is true, new
     * requests are dropped silently.
     */
    var isLoading: Boolean = false

    fun showJiYanDialog(gt3GeetestUtils: GT3GeetestUtils, listener: JiYanUtil.OnJiYanDialogListener) {
        if (isLoading) {
            return
        }
        isLoading = true
        // If the subscription is disposed first, doOnDispose resets the flag. A null response body
        // fails the !! in map and goes to the error handler.
        MyApplication.appComponent.serviceManager().portalService.getJiYan()
                .doOnDispose { isLoading = false }
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(this::class.java.name))
                .map { it.body()!! }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .subscribe({
                    showJiYanDialog(it, gt3GeetestUtils, listener)
                    // 弹窗未就绪时，5秒后解除加载状态
                    Utils.handler.postDelayed({
                        isLoading = false
                    }, 5000)
                }) {
                    // Only CustomException messages are shown as a toast; any other error just
                    // clears the flag.
                    if (it is CustomException) {
                        ToastUtil.showToast(it.message)
                    }
                    isLoading = false
                }
    }

    private fun showJiYanDialog(jsonObject: JsonObject, gt3GeetestUtils: GT3GeetestUtils, listener: JiYanUtil.OnJiYanDialogListener) {
        val bean = GT3ConfigBean()

        // The three fields are copied from the response's data object into an org.json object, the
        // type setApi1Json accepts. A missing field throws here, before any listener is attached.
        val json = JSONObject()
        json.put("challenge", jsonObject["data"].asJsonObject["challenge"].asString)
        json.put("success", jsonObject["data"].asJsonObject["success"].asString)
        json.put("gt", jsonObject["data"].asJsonObject["gt"].asString)

        bean.setListener(object : GT3Listener() {
            override fun onDialogReady(duration: String?) {
                isLoading = false
                Timber.w("jiyan: onDialogReady")
            }

            override fun onDialogResult(result: String?) {
                Timber.w("jiyan: onDialogResult $result")
                // The success dialog appears before the result is parsed. If any of the three
                // geetest keys is missing, a JSONException is caught and the failure dialog
                // replaces it.
                if (!TextUtils.isEmpty(result)) {
                    try {
                        gt3GeetestUtils.showSuccessDialog()
                        val resultJson = JSONObject(result)
                        val geetestChallenge = resultJson.getString("geetest_challenge")
                        val geetestValidate = resultJson.getString("geetest_validate")
                        val geetestSeccode = resultJson.getString("geetest_seccode")

                        // The challenge id comes from the original server response, not from the
                        // SDK result.
                        val geetestChallengeId = jsonObject["data"].asJsonObject["geetest_challenge_id"].asString
                        listener.onSuccess(geetestChallenge, geetestValidate, geetestSeccode, geetestChallengeId)
                    } catch (e: Exception) {
                        gt3GeetestUtils.showFailedDialog()
                        e.printStackTrace()
                    }

                } else {
                    gt3GeetestUtils.showFailedDialog()
                }
            }

            override fun onReceiveCaptchaCode(code: Int) {
                Timber.w("jiyan: onReceiveCaptchaCode $code")
            }

            override fun onStatistics(result: String) {
                Timber.w("jiyan: onStatistics $result")
            }

            override fun onClosed(num: Int) {
                Timber.w("jiyan: onClosed")
            }

            override fun onSuccess(result: String) {
                Timber.w("jiyan: onSuccess")
            }

            override fun onFailed(errorBean: GT3ErrorBean) {
                Timber.w("jiyan: onFailed")

            }

            override fun onButtonClick() {
                Timber.w("jiyan: onButtonClick")

                // 传入api1数据并开始验证
                bean.setApi1Json(json)
                gt3GeetestUtils.getGeetest()
            }
        })

        // 设置验证模式
        bean.setPattern(1)
        // 设置点击灰色区域是否消失
        bean.setCanceledOnTouchOutside(false)
        // Only en_US and zh_CN map to a language code; every other value, including default,
        // passes null.
        if (LanguageUtil.getAppLanguage() == "en_US") {
            bean.setLang("en")
        } else if (LanguageUtil.getAppLanguage() == "zh_CN") {
            bean.setLang("zh")
        } else if (LanguageUtil.getAppLanguage() == "default") {
            bean.setLang(null)
        } else {
            bean.setLang(null)
        }
        // 设置加载超时时间，单位毫秒
        bean.setTimeout(10000)
        // 设置webview请求超时，单位毫秒
        bean.setWebviewTimeout(10000)
        // 初始化极验
        gt3GeetestUtils.init(bean)
        // 开启验证
        gt3GeetestUtils.startCustomFlow()
    }

    /**
     * Receives the three values from the SDK result plus the challenge id from the server
     * response, on the SDK callback thread.
     */
    interface OnJiYanDialogListener {
        fun onSuccess(geetestChallenge: String, geetestValidate: String, geetestSeccode: String, geetestChallengeId: String)
    }
}
