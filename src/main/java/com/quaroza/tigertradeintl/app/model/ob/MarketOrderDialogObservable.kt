/*
 * Builds and shows a market-order warning dialog on subscribe and reports the choice as an Int.
 * The success action emits 3 and the cancel action emits 0; neither completes the stream. The
 * message embeds the order price as formatted by NumberUtil. For the zh_CN app language, the
 * limit-order phrase inside the message is styled with MarketOrderLinkSpan; other languages get
 * plain text.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.mvp.ui.fragment.order.BaseOrder
import com.quaroza.tigertradeintl.widget.base.BaseDialog

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

/**
 *<pre>
 *      @desp            市价单提示弹窗
 *</pre>
 */
internal class MarketOrderDialogObservable(private val context: Context, private val baseOrder: BaseOrder) : ObservableOnSubscribe<Int> {

    override fun subscribe(emitter: ObservableEmitter<Int>) {

        val dialog = BaseDialog(context)
        dialog.setTitle(getCompatString(R.string.trade_ob_market_order_sorry))


        // Only the zh_CN app language takes the styled-span path. Every other language string
        // falls to the plain-text branch.
        if (LanguageUtil.getAppLanguage() == "zh_CN") {
            val contentString = String.format(getCompatString(R.string.trade_ob_market_order_attention), NumberUtil.formatNumber(baseOrder.price))
            val spannableStringBuilder = SpannableStringBuilder()
            // This path expects the message to contain the limit-order string. If it is absent,
            // substringBefore and substringAfter each return the whole message, so the text
            // appears twice with the phrase between the copies.
            val truncate = contentString.substringBefore(getCompatString(R.string.basic_order_limit_order))
            spannableStringBuilder.append(truncate)
            val tip = getCompatString(R.string.basic_order_limit_order)
            spannableStringBuilder.append(tip)
            // The span covers exactly the tip just appended: start is length minus tip.length and
            // end is length. For example, 12 characters before a 3-character tip give a span from
            // 12 to 15. SPAN_EXCLUSIVE_EXCLUSIVE keeps the text appended afterwards out of the
            // span.
            spannableStringBuilder.setSpan(MarketOrderLinkSpan(), spannableStringBuilder.length - tip.length, spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.append(contentString.substringAfter(getCompatString(R.string.basic_order_limit_order)))
            dialog.setSpannableString(spannableStringBuilder)

        } else {
            val contentString = String.format(getCompatString(R.string.trade_ob_market_order_attention), NumberUtil.formatNumber(baseOrder.price))
            dialog.setContent(contentString)
        }

        dialog.setBtnLeftText(getCompatString(R.string.basic_order_modify_order))
        dialog.setBtnRightText(getCompatString(R.string.yes))
        // Both actions share this dialog and emitter. Downstream sees 3 or 0 from here, while -1
        // comes from IsSupportMarketOrderMapper when the dialog is skipped.
        dialog.setOnSuccess(MarketOrderSuccessAction(dialog, this, emitter))
        dialog.setOnCancel(MarketOrderCancelAction(dialog, this, emitter))
        dialog.show()
    }

}
