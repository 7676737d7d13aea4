/*
 * Asks the user to confirm a market order when subscribed, through a two-button dialog whose text
 * includes the order price formatted by NumberUtil. When the app language is zh_CN, the message is
 * rebuilt as a span so that the market-order and limit-order phrases are drawn semibold in the
 * main text colour. Any other language gets the plain formatted text. The success handler emits
 * false and the cancel handler emits true, and each one dismisses the dialog after emitting.
 */
package com.quaroza.tigertradeintl.app.model

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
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

class IsSupportMarketOrderDialogObservable(private val context: Context, private val baseOrder: BaseOrder) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        //显示弹出框。提示
        val alertDialog = BaseDialog(context)
        alertDialog.setTitle(getCompatString(R.string.sign_attention))
        // 美股市价单提示中市价单和限价单均以超体的形式显示
        if (LanguageUtil.getAppLanguage() == "zh_CN") {
            // Both branches format the same resource with the price. This branch then splits the
            // result into five pieces: the text before the market-order phrase, that phrase, the
            // text between, the limit-order phrase, and the rest.
            val contentOriginalString = String.format(getCompatString(R.string.trade_ib_market_order_attention), NumberUtil.formatNumber(baseOrder.price))
            val marketOrderString = getCompatString(R.string.basic_order_market_order)
            val limitOrderString = getCompatString(R.string.basic_order_limit_order)
            //美股市价单提示中市价单和限价单均以超体的形式显示
            val span = SpannableStringBuilder()
            span.append(contentOriginalString.substringBefore(marketOrderString))


            span.append(marketOrderString)
            // The range runs from span.length minus the phrase length to span.length, which covers
            // exactly the phrase just appended. For example, a 4-character phrase appended to
            // reach length 12 is styled over 8..12. EXCLUSIVE_EXCLUSIVE keeps text appended later
            // at either edge unstyled.
            span.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {

                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = getCompatColor(R.color.base_main_text)//设置文字颜色
                    ds.isUnderlineText = false
                    ds.typeface = FontUtil.getSemiboldTypeface()
                }
            }, span.length - marketOrderString.length, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The middle piece is the text after the first market-order phrase, cut at the next
            // limit-order phrase. The pieces come out in order only when the resource puts the
            // market-order phrase before the limit-order phrase.
            span.append(contentOriginalString.substringAfter(marketOrderString).substringBefore(limitOrderString))
            span.append(limitOrderString)
            span.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {

                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = getCompatColor(R.color.base_main_text)//设置文字颜色
                    ds.isUnderlineText = false
                    ds.typeface = FontUtil.getSemiboldTypeface()
                }
            }, span.length - limitOrderString.length, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The tail is everything after that limit-order phrase, which completes the rebuilt
            // message.
            span.append(contentOriginalString.substringAfter(marketOrderString).substringAfter(limitOrderString))
            alertDialog.setSpannableString(span)
        } else {
            val content = String.format(getCompatString(R.string.trade_ib_market_order_attention), NumberUtil.formatNumber(baseOrder.price))
            alertDialog.setContent(content)
        }
        alertDialog.setBtnLeftText(getCompatString(R.string.no))

        alertDialog.setBtnRightText(getCompatString(R.string.yes))


        // Each handler emits a single value and then dismisses the dialog. This code never calls
        // onComplete, so completing the stream is left to the subscriber.
        alertDialog.setOnSuccess {
            emitter.onNext(false)
            alertDialog.dismiss()
        }
        alertDialog.setOnCancel {
            emitter.onNext(true)

            alertDialog.dismiss()
        }
        alertDialog.show()
    }
}
