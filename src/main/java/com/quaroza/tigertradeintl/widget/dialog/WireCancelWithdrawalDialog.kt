/*
 * Asks the user to confirm cancelling a wire withdrawal. The caller sets amount, accountNumber, id
 * and listener before the dialog is shown, because onCreate reads them once. Confirming first asks
 * for the trade password or a fingerprint. Only then is the cancel request for id posted. A
 * success status notifies the listener, and any other status shows the server message as a toast.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.utils.getTopActivity
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.safeDismiss
import com.quaroza.tigertradeintl.app.utils.verifyTradePwdOrFinger
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil

class WireCancelWithdrawalDialog: Dialog {

    constructor(context: Context): super(context, R.style.my_dialog_style)

    /**
     * This is called only after the server answers "ok". When it is null, a successful cancel
     * gives no callback.
     */
    var listener: OnWireCancelWithdrawalDialogListener? = null
    var amount:String? = null
    var accountNumber:String? = null
    /**
     * This must be set before Confirm is pressed, because the confirm path unwraps it with !!.
     */
    var id:Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wire_cancel_withdrawal)
        initUI()
    }

    private fun initUI(){
        // A null amount leaves the layout's default text in place. Changes made after onCreate are
        // not shown.
        amount?.let {
            findViewById<TextView>(R.id.tv_dialog_cancel_withdrawal_amount).run {
                text = it
            }
        }
        accountNumber?.let {
            findViewById<TextView>(R.id.tv_dialog_cancel_withdrawal_account_number).run {
                // Mask the account number, showing only its last four characters
                text = if (it.length >= 4) {
                    "****${it.substring(it.length - 4, it.length)}"
                } else {
                    // For example, "12345678" becomes "****5678", while a short value such as
                    // "123" is shown as is.
                    it
                }
            }
        }
        findViewById<Button>(R.id.btn_dialog_wire_cancel_withdrawal_cancel).setOnClickListener {
            safeDismiss()
        }
        findViewById<Button>(R.id.btn_dialog_wire_cancel_withdrawal_confirm).setOnClickListener {
            // cancelWithdrawal runs only in the verification callback. The dismiss below runs at
            // once, so the request completes after the dialog has closed.
            getTopActivity()!!.verifyTradePwdOrFinger() {
                cancelWithdrawal(id!!)
            }
            safeDismiss()
        }
    }

    /**
     * The request runs on the io scheduler and passes through the global error handler, tagged
     * with this class name. The body is unwrapped, and the result is handled on the ui scheduler.
     */
    private fun cancelWithdrawal(id: Long){
        MyApplication.appComponent.serviceManager()
                .obService
                .postCancelWithdrawals(id)
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(this.javaClass.name.handleGlobalError())
                .map { it.body()!! }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .subscribe{
                    // Any status other than "ok" only shows msg, and the listener is not called.
                    if (it.status != "ok") {
                        ToastUtil.showToast(it.msg)
                    } else {
                        listener?.confirm()
                    }
                }
    }

    interface OnWireCancelWithdrawalDialogListener{
        fun confirm()
    }
}
