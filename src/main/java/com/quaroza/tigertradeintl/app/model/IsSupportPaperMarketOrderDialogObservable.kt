/*
 * Builds an observable source that, on each subscription, shows a paper-account dialog saying a
 * market order is not supported. The message quotes the order's price as formatted by NumberUtil.
 * The emitter is handed to the button handlers PaperMarketOrderSuccess and PaperMarketOrderCancel,
 * together with the dialog and this source. What reaches the subscriber is therefore left to those
 * handlers.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.widget.base.BaseDialog
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.Locale

/**
 * Description: 模拟账户市价单限制弹窗
 */
class IsSupportPaperMarketOrderDialogObservable(private val context: Context,
                                     private val baseOrder: BaseOrder
) : ObservableOnSubscribe<Int> {
    override fun subscribe(emitter: ObservableEmitter<Int>) {
        val dialog = BaseDialog(context)
        dialog.setPaperDialog(true)
        dialog.setTitle(getCompatString(R.string.trade_ob_market_order_sorry))

        // For simplified Chinese, the limit-order phrase inside the message is styled; other
        // languages get the message as plain text.
        if (LanguageUtil.getAppLanguage() == Locale.SIMPLIFIED_CHINESE.toString()) {
            val text = String.format(getCompatString(R.string.trade_ob_market_order_attention),
                    NumberUtil.formatNumber(baseOrder.price))
            val stringBuilder = SpannableStringBuilder()
            // This is the text before the limit-order label. If the label is missing,
            // substringBefore returns the whole text.
            stringBuilder.append(text.substringBefore(getCompatString(R.string.basic_order_limit_order)))
            val limitOder = getCompatString(R.string.basic_order_limit_order)
            stringBuilder.append(limitOder)
            // The span covers only the label just appended. For example, with a 12-character
            // prefix and a 4-character label, the length is 16 and the span runs from 12 to 16.
            // EXCLUSIVE_EXCLUSIVE keeps the text appended after it unstyled.
            stringBuilder.setSpan(object : ClickableSpan() {
                // Draws the label in the main text colour and a semibold font, without the usual
                // link underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = getCompatColor(R.color.base_main_text)
                    ds.isUnderlineText = false
                    ds.typeface = FontUtil.getSemiboldTypeface()
                }

                override fun onClick(widget: View) {
                }
            }, stringBuilder.length - limitOder.length, stringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            stringBuilder.append(text.substringAfter(getCompatString(R.string.basic_order_limit_order)))
            dialog.setSpannableString(stringBuilder)
        } else {
            val text = String.format(getCompatString(R.string.trade_ob_market_order_attention),
                    NumberUtil.formatNumber(baseOrder.price))
            dialog.setContent(text)
        }
        dialog.setBtnLeftText(getCompatString(R.string.basic_order_modify_order))
        dialog.setBtnRightText(getCompatString(R.string.yes))
        dialog.setOnSuccess(PaperMarketOrderSuccess(dialog, this, emitter))
        dialog.setOnCancel(PaperMarketOrderCancel(dialog, this, emitter))
        dialog.show()
    }
}
