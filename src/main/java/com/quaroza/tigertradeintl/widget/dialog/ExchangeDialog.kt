/*
 * A result dialog for a currency exchange. On success it shows a success icon and a message ending
 * in a tappable exchange-history link; on failure it shows a fail icon and errorMsg. isSuccess,
 * errorMsg and currency are read only once, when onCreate runs initUI, so the caller must set them
 * before the dialog is first shown.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.flutter.FlutterModel
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import kotlinx.android.synthetic.main.dialog_exchange.*

class ExchangeDialog(context: Context) : Dialog(context, R.style.my_dialog_style) {

    // Used only when isSuccess is false, and null shows as empty text.
    var errorMsg: String? = null
    var isSuccess = true
    // Inserted into the success message format string; it defaults to the USD string resource.
    var currency = getCompatString(R.string.trade_usd)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exchange)
        setCancelable(true)
        initUI()
    }

    private fun initUI() {
        if (isSuccess) {
            iv_dialog_exchange.setImageResource(R.mipmap.ic_dialog_success)
            val messageBuilder = SpannableStringBuilder()
            val successMsgPrefix = String.format(getCompatString(R.string.trade_close_cash_balance_success), currency)
            val successClickMsg = getCompatString(R.string.trade_exchange_history)
            messageBuilder.append(successMsgPrefix)
            messageBuilder.append(" ")
            messageBuilder.append(successClickMsg)
            val historySpanable = object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    // Paints the link in the link color and removes the default underline.
                    ds.color = getCompatColor(R.color.base_link_color)
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    // Opens the exchange history page, then closes this dialog.
                    FlutterModel.openExchangeHistoryPage(context)
                    this@ExchangeDialog.dismiss()
                }
            }
            // The span covers the last successClickMsg.length characters, which is exactly the
            // appended link text. For example, a 20-character prefix, a space and an 8-character
            // link make the span run from 21 to 29.
            messageBuilder.setSpan(historySpanable, messageBuilder.length - successClickMsg.length, messageBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_dialog_exchange_content.text = messageBuilder
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            tv_dialog_exchange_content.movementMethod = LinkMovementMethod.getInstance()
            tv_dialog_exchange_content.gravity = Gravity.LEFT
        } else {
            iv_dialog_exchange.setImageResource(R.mipmap.ic_dialog_fail)
            tv_dialog_exchange_content.text = errorMsg ?: ""
        }
        btn_dialog_exchange_ok.setOnClickListener {
            this@ExchangeDialog.dismiss()
        }
    }
}
