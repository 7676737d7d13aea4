/*
 * Runs the platform BiometricPrompt, which needs API 28, with a signature crypto object, and can
 * turn a successful scan into a trade-token request. showFingerprintSystemDialog stores the
 * listener and needSign and builds the prompt with a cancel button. It authenticates only if
 * getSignature yields a signature. Results arrive in the inner BiometricPromptCallbackImpl. With
 * needSign, that class signs the server time with the unlocked signature and posts it through
 * updateTradeToken. The server's error code then picks between a service error, two-step
 * verification or a toast. One CancellationSignal, made once per instance, is cancelled by both
 * the cancel button and the error path.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.DialogInterface
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.CancellationSignal
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.QuoteTime
import com.quaroza.tigertradeintl.app.utils.getSignature
import com.quaroza.tigertradeintl.app.utils.sign
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.http.data.request.TradeAuthorizeRequest
import com.quaroza.tigertradeintl.http.data.response.OathTradeAccess
import com.quaroza.tigertradeintl.http.data.response.OathTradeTokenFailure
import com.quaroza.tigertradeintl.mvp.ui.openTwoStepVerificationSecondActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class FingerprintSystemDialog {

  interface OnFingerprintSystemDialogListener {
    fun onSuccess()

    fun onFail()

    /**
     * Has an empty default body, so implementers may ignore server errors.
     */
    fun onServiceError(error_code: Int) {}

    fun onDismiss()
  }


  private val cancellationSignal = CancellationSignal()
  @TargetApi(Build.VERSION_CODES.P)
  var listener: OnFingerprintSystemDialogListener? = null
  @TargetApi(Build.VERSION_CODES.P)
  private var needSign = false

  // 显示系统指纹验证对话框
  @TargetApi(Build.VERSION_CODES.P)
  fun showFingerprintSystemDialog(activity: Activity, listener: OnFingerprintSystemDialogListener, needSign: Boolean = false) {
    // Stored in fields because the cancel button and the callback class read them later, after
    // this method returns.
    this.listener = listener
    this.needSign = needSign

    val builder = BiometricPrompt.Builder(activity)
        .setTitle(getCompatString(R.string.me_fingerprint_authentication))
        .setDescription(getCompatString(R.string.me_fingerprint_dialog_detail))
        .setSubtitle("")
        .setNegativeButton(getCompatString(R.string.sign_cancel), activity.mainExecutor, DialogInterface.OnClickListener { dialog, _ ->
          dialog?.dismiss()
          // Cancelling reports only onDismiss, not onFail, and then cancels the shared signal.
          this@FingerprintSystemDialog.listener?.onDismiss()
          cancellationSignal.cancel()
        })
    val builderBuilder = builder.build()

    // If getSignature returns null, no prompt appears and no listener method is ever called.
    getSignature()?.let { signature ->
      builderBuilder.authenticate(
          BiometricPrompt.CryptoObject(signature), cancellationSignal, activity.mainExecutor, BiometricPromptCallbackImpl()
      )
    }
  }

  @SuppressLint("CheckResult")
  private fun updateTradeToken(signature: String, timestamp: String, onSucc: ((OathTradeAccess?) -> Unit)?, onFail: ((OathTradeTokenFailure?) -> Unit)?) {
    // Sends grant_type touch_id with the signed timestamp. The request runs on the io scheduler
    // and the result is delivered on the main thread. body()!! throws on an empty body, and that
    // error reaches the second subscribe lambda.
    MyApplication.appComponent.serviceManager().portalService
        .tradeAuthorize(TradeAuthorizeRequest(grant_type = "touch_id", signature = signature, timestamp = timestamp))
        .subscribeOn(Schedulers.io())
        .compose(handleGlobalError(javaClass.name))
        .map { it.body()!! }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            val succ = it["is_succ"]
            // is_succ decides whether data is parsed as an access result or as a failure.
            if (succ.asBoolean) {
                onSucc?.invoke(GsonHelper.fromJson(it["data"], OathTradeAccess::class.java))
            } else {
                onFail?.invoke(GsonHelper.fromJson(it["data"], OathTradeTokenFailure::class.java))
            }
    }, {
        // Network, empty-body and parse errors become a failure with error_code -1, which falls to
        // the toast branch of the caller's when.
        onFail?.invoke(OathTradeTokenFailure("", it.message ?: "", -1, null))
    })
  }

  inner class BiometricPromptCallbackImpl : BiometricPrompt.AuthenticationCallback() {

    /**
     * Reports onFail, then onDismiss, then cancels the shared signal.
     */
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
      Timber.w("fingerprint: " + "onAuthenticationError")
      listener?.onFail()
      listener?.onDismiss()
      cancellationSignal.cancel()
    }

    /**
     * Help hints are only logged, and the prompt stays open.
     */
    override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence?) {
      Timber.w("fingerprint: " + "onAuthenticationHelp")
    }

    @SuppressLint("NewApi")
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) {
      Timber.w("fingerprint: " + "onAuthenticationSucceeded")

      if (needSign) {
        // 在openTwoStepVerificationSecondActivity里面也要用
        val timestamp = QuoteTime.serverTime.toString()
        // Relies on the result carrying the crypto object passed to authenticate in
        // showFingerprintSystemDialog.
        val signature = result!!.cryptoObject!!.signature
        // If sign returns null, nothing more happens and the listener is not told.
        sign(timestamp, signature)?.let { sign ->
            updateTradeToken(sign, timestamp, { account ->
                // 验证成功
                account?.let { AuthModel.updateTradeAccess(it) }
                listener?.onSuccess()
            }, { failure ->
                // 错误
                when (failure?.error_code) {
                    10313,
                    10312,
                    10319 -> {
                        // failure is non-null here because its error_code matched one of the three
                        // codes.
                        listener?.onServiceError(failure!!.error_code)
                    }
                    11401 -> {
                        // 11401 starts a second verification step with the same sign and
                        // timestamp; onSuccess comes only from that screen's callback.
                        openTwoStepVerificationSecondActivity(Utils.topActivityOrApp,
                                process = "tradeAuthorize",
                                signature = sign,
                                timestamp = timestamp) {
                            listener?.onSuccess()
                        }
                    }
                    else -> {
                        // Every other code, including the -1 from network errors, shows the
                        // server's description and reports onFail.
                        ToastUtil.showToast(failure?.error_description)
                        listener?.onFail()
                    }
                }
            })
        }
      } else {
        // Without needSign, a successful scan is enough to report success.
        listener?.onSuccess()
      }
    }

    /**
     * A scan that does not match is only logged; the prompt stays up for another try.
     */
    override fun onAuthenticationFailed() {
      Timber.w("fingerprint: " + "onAuthenticationFailed")
    }
  }
}
