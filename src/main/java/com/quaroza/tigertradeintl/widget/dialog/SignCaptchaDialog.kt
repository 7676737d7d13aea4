/*
 * Shows a captcha image fetched from the portal service and passes the user's typed code, together
 * with a captcha token taken from the response's Set-Cookie header, to an
 * OnSignCaptchaDialogListener. The image is fetched in onCreate, and again whenever the image is
 * tapped, which also clears the input field. If onStop cuts off a fetch that is still running,
 * captchaInterrupted records this and onStart fetches again. Cancel and OK both notify the
 * listener and then dismiss, but OK does nothing except show a toast while the input is empty.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.utils.ImageLoader
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.CaptchaResponse
import io.reactivex.disposables.Disposable
import timber.log.Timber

class SignCaptchaDialog(context: Context, val listener: OnSignCaptchaDialogListener) : Dialog(context, R.style.my_dialog_style) {
    /**
     * Holds the whole matching cookie segment, for example "captcha=abc" from the header
     * "captcha=abc; Path=/"; it is not cleared when a later response has no such segment.
     */
    private var captcha: String? = null

    private var captchaDisposable: Disposable? = null
    /**
     * Set only when onStop disposes a request that had not finished, so a completed fetch is not
     * repeated on the next onStart.
     */
    private var captchaInterrupted = false

    override fun onStart() {
        super.onStart()
        if (captchaInterrupted) {
            captchaInterrupted = false
            getCaptcha()
        }
    }

    override fun onStop() {
        super.onStop()
        // A disposable that is already disposed (finished or replaced) leaves the flag untouched,
        // so only a live request triggers a refetch.
        captchaDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
                captchaInterrupted = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sign_captcha)
        setCanceledOnTouchOutside(false)
        initUI()
    }

    private fun initUI() {
        getCaptcha()

        findViewById<ImageView>(R.id.iv_dialog_sign_captcha).setOnClickListener {
            // A new image makes the old typed code useless, so the input is reset together with
            // the refresh.
            getCaptcha()
            findViewById<EditText>(R.id.edt_dialog_sign_captcha).setText("")
        }
        findViewById<Button>(R.id.btn_dialog_sign_captcha_cancel).setOnClickListener {
            listener.clickCancel()
            dismiss()
        }

        findViewById<Button>(R.id.btn_dialog_sign_captcha_ok).setOnClickListener {
            // With an empty field the listener is not called and the dialog stays open.
            if (TextUtils.isEmpty(findViewById<EditText>(R.id.edt_dialog_sign_captcha).text.toString())) {
                ToastUtil.showToast(R.string.sign_please_input_captcha)
                return@setOnClickListener
            }
            listener.clickOK(findViewById<EditText>(R.id.edt_dialog_sign_captcha).text.toString(), captcha ?: "")
            dismiss()
        }
    }

    private fun getCaptcha() {
        // Disposing the previous request first stops an older response from overwriting the image
        // and token after a refresh.
        captchaDisposable?.dispose()
        captchaDisposable = MyApplication.appComponent.serviceManager().portalService.getCaptcha()
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    // This map step runs before observeOn, so captcha is assigned on the io
                    // scheduler before the image is loaded on the ui scheduler.
                    it.apply {
                        // Pick the captcha token out of the Set-Cookie header
                        try {
                            val headers = this.headers()
                            val length = headers.size()
                            for (i in 0 until length) {
                                if (headers.name(i) == "Set-Cookie") {
                                    val matchStr = headers.value(i)
                                    if (TextUtils.isEmpty(matchStr)) break
                                    // Cookie attributes are split on ';', and the first segment
                                    // starting with "captcha" is kept while the rest are ignored.
                                    val strArr = matchStr.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                    for (str in strArr) {
                                        if (str.startsWith("captcha")) {
                                            captcha = str
                                            break
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // A parsing failure is only logged; the body is still passed on, so
                            // the image still loads and captcha keeps its earlier value.
                            Timber.e(e)
                        }
                    }.body()!!
                }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .subscribe({ response: CaptchaResponse ->
                    ImageLoader.loadImage(context, response.data.url, findViewById(R.id.iv_dialog_sign_captcha))
                }, {
                    // Only CustomException produces a toast; other errors reach this handler
                    // without any visible message.
                    if (it is CustomException) {
                        ToastUtil.showToast(it.message)
                    }
                })
    }

    /**
     * clickOK receives the typed text and the stored cookie segment, in that order.
     */
    interface OnSignCaptchaDialogListener {
        fun clickOK(checkCode: String, captcha: String)
        fun clickCancel()
    }
}
