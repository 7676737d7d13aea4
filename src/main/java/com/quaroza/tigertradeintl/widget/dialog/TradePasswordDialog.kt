/*
 * Shows a full-screen trade-password dialog that touches outside cannot close. When the digit grid
 * is filled, the code is sent to the portal service's trade authorization call on an IO thread,
 * and the reply is handled on the main thread. A successful reply is stored through AuthModel, and
 * both onSucc and listener are told. A failure either hands off to two-step verification, shows a
 * lockout message, or shows the server's description and clears the grid. The in-flight request is
 * held in one disposable so that cancel can drop it.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.onFirstLiveTradeComplete
import com.quaroza.tigertradeintl.app.utils.showSoftInput
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.http.data.request.TradeAuthorizeRequest
import com.quaroza.tigertradeintl.http.data.response.OathTradeAccess
import com.quaroza.tigertradeintl.http.data.response.OathTradeTokenFailure
import com.quaroza.tigertradeintl.mvp.ui.openPasswordActivity
import com.quaroza.tigertradeintl.mvp.ui.openTwoStepVerificationSecondActivity
import com.quaroza.tigertradeintl.widget.OnVerificationCodeFinishListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.dialog_trade_password_verify.*

class TradePasswordDialog(
    context: Context,
    private val useCustomKeyboard: Boolean = true,
    private val fromSettingFingerprint: Boolean = false
) : Dialog(context, R.style.my_dialog_style) {
    //是否去下单  首次交易令验证通过后是否弹出指纹验证
    var toOrder: Boolean = false

    // Gets onComplete after a successful authorization, and onCancel on every dismissal.
    var listener: OnTradePasswordListener? = null
    // Runs before listener.onComplete on success. In the two-step branch it is passed on as that
    // screen's callback.
    var onSucc: (() -> Unit)? = null
    // The JVM name "listener" keeps this explicit setter from clashing with the setter the
    // property generates.
    @JvmName("listener") fun setListener(listener: OnTradePasswordListener?) { this.listener = listener }

    // Holds only the latest authorization request. Disposing it stops its success and failure
    // lambdas from running.
    private var tradeDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_trade_password_verify)

        // Setting the layout after setContentView makes the dialog fill the screen instead of
        // wrapping its content.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        setCanceledOnTouchOutside(false)
        initUI()
    }

    private fun initUI() {
        tv_password_forget_password.setOnClickListener {
            openPasswordActivity(context, "resetTradePassword")
        }
        // The custom keyboard attaches to the window's decor view. Without it, show() raises the
        // system soft input instead.
        if (useCustomKeyboard) {
            window?.decorView?.let {
                grid_password_view.useCustomKeyboard(it)
            }
        }
        grid_password_view.requestFocus()
        grid_password_view.setOnCodeFinishListener(object : OnVerificationCodeFinishListener {
            override fun onComplete(content: String) {
                progress_bar_layout.visibility = View.VISIBLE

                updateTradeToken(content, {
                    progress_bar_layout.visibility = View.GONE
                    // A null access still dismisses the dialog, but no callback fires and nothing
                    // is stored.
                    it?.let { t ->
                        AuthModel.updateTradeAccess(t)
                        onSucc?.invoke()
                        listener?.onComplete(content)
                    }

                    if (toOrder) {
                        // The 1500 ms post runs after dismiss(), on the progress layout's handler.
                        progress_bar_layout.postDelayed({ onFirstLiveTradeComplete(context, content) }, 1500)
                    }

                    // dismiss() also triggers listener.onCancel, so a success reports onComplete
                    // and then onCancel.
                    dismiss()
                }, { failure ->
                    progress_bar_layout.visibility = View.GONE
                    when (failure?.error_code) {
                        // 需要二次验证
                        11401 -> {
                            // Coming from the fingerprint setting, this code counts as success,
                            // and the user is not sent to verification.
                            if (fromSettingFingerprint) {
                                onSucc?.invoke()
                                listener?.onComplete(content)
                                dismiss()
                            } else {
                                // Uses the top activity rather than the dialog's context, since
                                // the dialog is dismissed straight after.
                                openTwoStepVerificationSecondActivity(
                                    context = Utils.topActivityOrApp,
                                    process = "tradeAuthorize",
                                    tradePassword = content,
                                    callback = { onSucc?.invoke() }
                                )
                                dismiss()
                            }
                        }
                        // 尝试次数过多
                        11054 -> {
                            // The grid is cleared so the next full entry fires onComplete again.
                            grid_password_view.clear()
                            tv_trade_password_error_tips.visibility = View.VISIBLE
                            tv_trade_password_error_tips.text = getCompatString(R.string.sign_account_try_in_3_hours)
                        }
                        else -> {
                            grid_password_view.clear()
                            tv_trade_password_error_tips.visibility = View.VISIBLE
                            tv_trade_password_error_tips.text = failure?.error_description
                        }
                    }
                })
            }

            // Any edit hides the previous error text.
            override fun onChange() {
                tv_trade_password_error_tips.visibility = View.GONE
            }
        })

        dialog_trade_cancel.setOnClickListener() {
            // Disposing before dismiss keeps a late reply from touching a closed dialog.
            tradeDisposable?.dispose()
            progress_bar_layout.visibility = View.GONE
            this.dismiss()
        }
    }

    override fun show() {
        if (!useCustomKeyboard) {
            showSoftInput()
        }
        // Safe-call because show() may run before onCreate has inflated the view.
        grid_password_view?.requestFocus()
        super.show()
    }

    override fun dismiss() {
        super.dismiss()
        listener?.onCancel()
    }

    /**************************
     *          网络
     *************************/

    private fun updateTradeToken(
        password: String,
        onSucc: ((OathTradeAccess?) -> Unit)?,
        onFail: ((OathTradeTokenFailure?) -> Unit)?
    ) {
        // Replaces the previous disposable without disposing it.
        tradeDisposable = MyApplication.appComponent.serviceManager().portalService
            .tradeAuthorize(TradeAuthorizeRequest(password))
            .subscribeOn(Schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { response -> response.body()!! }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The body's "data" element is parsed as access on success and as a failure object
                // otherwise.
                if (it.get("is_succ").asBoolean) {
                    onSucc?.invoke(GsonHelper.fromJson(it.get("data"), OathTradeAccess::class.java))
                } else {
                    onFail?.invoke(GsonHelper.fromJson(it.get("data"), OathTradeTokenFailure::class.java))
                }
            }, {
                // A transport or stream error becomes a failure built from the throwable's
                // message. It matches neither known code, so it shows in the error tip.
                onFail?.invoke(OathTradeTokenFailure(it.message ?: "", "", -1, null))
            })
    }

    // Both methods are called on the main thread from the dialog's callbacks.
    interface OnTradePasswordListener {
        fun onComplete(content: String)
        fun onCancel()
    }
}
