/*
 * Shows a prompt that a touch outside can close, with its message and button label taken from
 * content and btnText. The button forwards to listener, and the cancel button closes the dialog.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.quaroza.tigertradeintl.R
import kotlinx.android.synthetic.main.dialog_tradeup.*

class TradeUPDialog(context: Context) : Dialog(context, R.style.my_dialog_style) {
    var listener: OnTradeUPDialogListener? = null
    // Set content and btnText before the dialog is first shown. onCreate reads them once, and a
    // null keeps the layout's own text.
    var content: String? = null
    var btnText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tradeup)

        setCanceledOnTouchOutside(true)
        initUI()
    }

    private fun initUI() {
        content?.let {
            tv_tradeup_download_text.text = it
        }

        btnText?.let {
            btn_tradeup_download.text = it
        }

        btn_tradeup_download.setOnClickListener {
            listener?.clickBtn()
        }

        btn_tradeup_cancel.setOnClickListener {
            this.dismiss()
        }

    }

    interface OnTradeUPDialogListener {
        fun clickBtn()
    }
}
