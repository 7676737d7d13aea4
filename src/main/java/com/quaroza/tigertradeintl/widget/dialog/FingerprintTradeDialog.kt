/*
 * Shows a fingerprint prompt, signs the current server time with the Signature the prompt unlocks,
 * and sends that signature to the portal service's trade authorize call. onCreateDialog creates
 * the authentication and binds the views. onResume and onPause start and stop it. The
 * authentication then calls back onSuccess, onError or onRetry. After the server replies, the
 * dialog updates AuthModel, opens two-step verification, passes on an error code, or shows a
 * toast, and then dismisses itself. Outcomes reach the caller through OnFingerPrintTradeListener.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.QuoteTime
import com.quaroza.tigertradeintl.app.utils.FingerprintAuthentication
import com.quaroza.tigertradeintl.app.utils.OnAuthenticationListener
import com.quaroza.tigertradeintl.app.utils.getSignature
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.sign
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.http.data.request.TradeAuthorizeRequest
import com.quaroza.tigertradeintl.http.data.response.OathTradeAccess
import com.quaroza.tigertradeintl.http.data.response.OathTradeTokenFailure
import com.quaroza.tigertradeintl.mvp.ui.openTwoStepVerificationSecondActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.security.Signature

class FingerprintTradeDialog : DialogFragment(), OnAuthenticationListener<Signature> {


    /**
     * Number of further failed scans that onRetry tolerates before it reports onError and closes
     * the dialog.
     */
    private var remainRetry: Int = 3
    private var listener: OnFingerPrintTradeListener? = null
    private var signedData: String? = null

    /**
     * Server time as text. It is both the signed payload and the timestamp sent with the request,
     * and it is reused for two-step verification.
     */
    private lateinit var data: String

    fun setOnFingerPrintTradeListener(listener: OnFingerPrintTradeListener) {
        this.listener = listener
    }

    private lateinit var authentication: FingerprintAuthentication
    private lateinit var btn: Button

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_fingerprint, null)

        // If no Signature is available, authentication stays uninitialized. onResume and onPause
        // then skip it, so no scan is ever started.
        createAuthentication()

        btn = view.findViewById(R.id.btn_dialog_fingerprint)
        // This button only becomes visible after a failed scan. Closing here still reaches the
        // listener's onDismiss.
        btn.setOnClickListener { dismiss() }


        textSuccess = view.findViewById(R.id.tv_dialog_fingerprint_success)
        textFail = view.findViewById(R.id.tv_dialog_fingerprint_fail)
        icon = view.findViewById(R.id.iv_dialog_fingerprint)


        // Throws if the fragment has no context, so this must run only while attached.
        val dialog = Dialog(context!!, R.style.my_dialog_style)
        dialog.setContentView(view)
        dialog.show()
        return dialog
    }

    override fun onResume() {
        super.onResume()
        if (::authentication.isInitialized) authentication.resume()
    }

    override fun onPause() {
        super.onPause()
        if (::authentication.isInitialized) authentication.pause()
    }

    private fun createAuthentication(): Boolean {
        // Clears any earlier signature so a new attempt cannot reuse one made for an older
        // timestamp.
        signedData = null

        data = QuoteTime.serverTime.toString()

        val signature = getSignature() ?: return false
        authentication = FingerprintAuthentication(context!!, signature, this)
        return true
    }

    override fun onSuccess(result: Signature?) {


        // A null Signature leaves the dialog in its waiting state.
        if (result == null) return

        // If signing fails, the method returns without touching the views or calling the server.
        val sign = sign(data, result) ?: return

        signedData = sign

        //success
        btn.visibility = View.GONE

        textSuccess.visibility = View.VISIBLE
        textFail.visibility = View.GONE
        icon.setImageResource(R.mipmap.ic_fingerprint_success)


        // On success, even with null data, the caller gets onComplete and the dialog closes.
        updateTradeToken(signedData!!, data, onSucc = {
            it?.let {
                AuthModel.updateTradeAccess(it)
            }

            listener?.onComplete()
            dismiss()
        }, onFail = {
            when (it?.error_code) {
                // These codes go to onServiceError, whose default body does nothing.
                10312, 10313, 10319 -> {
                    listener?.onServiceError(it.error_code)
                }
                // The same signature and timestamp are handed to two-step verification, which
                // calls onComplete when it finishes. This dialog is dismissed right after the
                // screen opens.
                11401 -> {
                    val topActivityOrApp = Utils.topActivityOrApp
                    openTwoStepVerificationSecondActivity(topActivityOrApp, "tradeAuthorize", signature = signedData!!, timestamp = data) {
                        listener?.onComplete()
                    }
                }
                else -> {
                    ToastUtil.showToast(it?.error_description)
                }
            }
            dismiss()
        })
    }

    override fun onError() {
        //error
        btn.visibility = View.VISIBLE

        textSuccess.visibility = View.GONE
        textFail.visibility = View.VISIBLE
        icon.setImageResource(R.mipmap.ic_me_fingerprint_error)
    }

    interface OnFingerPrintTradeListener {
        //当验证通过
        fun onComplete()

        //关闭,点取消键 或者 按返回键
        fun onDismiss()

        //当服务端验证失败且无法继续验证 或者  本地多次验证失败
        fun onError()

        /**
         * Has a default empty body, so implementers may ignore service error codes.
         */
        fun onServiceError(errorCode: Int) {}
    }

    private lateinit var textSuccess: TextView
    private lateinit var textFail: TextView
    private lateinit var icon: ImageView

    override fun onRetry() {
        // Starting from 3, the first three calls lower the count to 2, 1 and 0. The fourth call
        // reports onError and dismisses, then still decrements and sets the error views.
        if (remainRetry == 0) {
            listener?.onError()
            dismiss()
        }
        remainRetry--

        //error
        btn.visibility = View.VISIBLE

        icon.setImageResource(R.mipmap.ic_me_fingerprint_error)

        textSuccess.visibility = View.GONE
        textFail.visibility = View.VISIBLE
    }

    /**
     * Runs on every dismissal, including after success, so onComplete is followed by onDismiss.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
    }

    private fun updateTradeToken(signature: String, timestamp: String, onSucc: (OathTradeAccess?) -> Unit, onFail: (OathTradeTokenFailure?) -> Unit) {

        val request = TradeAuthorizeRequest(grant_type = "touch_id", signature = signature, timestamp = timestamp)

        // The call runs on the io scheduler, passes through the shared error handling, and
        // delivers its result on the main thread where the views can change.
        MyApplication.appComponent.serviceManager().portalService.tradeAuthorize(request)
                .subscribeOn(Schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The is_succ flag decides whether the data field is parsed as granted access
                    // or as a failure.
                    val isSuccess = it["is_succ"].asBoolean

                    if (isSuccess) {
                        val json = it["data"]
                        onSucc(GsonHelper.fromJson(json, OathTradeAccess::class.java))
                    } else {
                        val json = it["data"]

                        onFail(GsonHelper.fromJson(json, OathTradeTokenFailure::class.java))
                    }
                }, {
                    // Any stream error is wrapped into a failure object built from its message, so
                    // onFail handles it the same way as a server rejection.
                    onFail(OathTradeTokenFailure("", it.message ?: "", -1, null))
                })
    }

    companion object {
        /**
         * Takes no arguments, so the listener must be set with setOnFingerPrintTradeListener
         * before the dialog is shown.
         */
        fun newInstance(): FingerprintTradeDialog {
            return FingerprintTradeDialog()
        }
    }
}
