/*
 * Shows a risk notice dialog with an optional top title, title, image and content, plus two
 * buttons. Callers assign the properties before the dialog is shown, because initUI reads them
 * only once, from onCreate. The attention text inside the content is set in the medium typeface
 * without an underline. A button click runs its callback if one is set, and otherwise dismisses
 * the dialog.
 */
package com.quaroza.tigertradeintl.widget.trade

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import kotlinx.android.synthetic.main.dialog_risk_attention.*

class RiskAttentionDialog(context: Context) : Dialog(context, R.style.my_dialog_style) {

    // This must be assigned before onCreate runs, or reading it in initUI throws.
    lateinit var content: String
    var title: String ? = null
    var attention: String? = null
    var pic: Int = 0
    var btnLeftText: CharSequence? = null
    var btnRightText: CharSequence? = null
    var titleTop: String? = null

    // When set, the click runs this instead of dismissing, so the callback must dismiss the dialog
    // itself if needed.
    var onLeft: (() -> Unit)? = null
    var onRight: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_risk_attention)
        setCanceledOnTouchOutside(true)

        initUI()
    }

    private fun initUI() {
        titleTop?.let { text ->
            tv_risk_attention_title_top.text = text
        }

        title?.let { text ->
            tv_risk_attention_title.visibility = View.VISIBLE
            tv_risk_attention_title.text = text
        }

        // This plain text is replaced below when attention is set.
        tv_risk_attention_content.text = content
        iv_risk_attention.setImageResource(pic)

        // The content is rebuilt around the first occurrence of the attention text, with a space
        // on each side of it. Only that text gets the span. Content without it gets it appended.
        attention?.let { text: String ->
            val spannableStringBuilder = SpannableStringBuilder()
            // For example, content "A B C" with attention "B" becomes "A  B  C", with the spaces
            // doubled around B.
            spannableStringBuilder.append(content.substringBefore(text))
            spannableStringBuilder.append(" ")
            spannableStringBuilder.append(text)
            // The span range is exactly the attention text just appended. The empty onClick makes
            // it serve only for styling. updateDrawState leaves the colour untouched and only sets
            // the typeface and removes the underline.
            spannableStringBuilder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {    }

                override fun updateDrawState(ds: TextPaint) {
                    ds.typeface = FontUtil.mediumTypeface
                    ds.isUnderlineText = false
                }
            }, spannableStringBuilder.length - text.length, spannableStringBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannableStringBuilder.append(" ")
            spannableStringBuilder.append(content.substringAfter(text, ""))
            tv_risk_attention_content.text = spannableStringBuilder
            // LinkMovementMethod is needed for the TextView to pass touches to the ClickableSpan.
            tv_risk_attention_content.movementMethod = LinkMovementMethod.getInstance()
        }

        // 设置左按钮
        btnLeftText?.let { text: CharSequence ->
            btn_risk_attention_left.visibility = View.VISIBLE
            btn_risk_attention_left.text = text
            // Labels of 12 or more characters shrink to 14sp.
            if (text.length >= 12) {
                btn_risk_attention_left.textSize = 14f
            }
        }

        // 设置右按钮
        btnRightText?.let { text: CharSequence ->
            btn_risk_attention_right.text = text
            if (text.length >= 12) {
                btn_risk_attention_right.textSize = 14f
            }
        }

        btn_risk_attention_left.setOnClickListener {
            // invoke returns Unit, which is not null, so run executes only when onLeft is null.
            onLeft?.invoke() ?: run {
                this@RiskAttentionDialog.dismiss()
            }
        }

        btn_risk_attention_right.setOnClickListener {
            onRight?.invoke() ?: run {
                this@RiskAttentionDialog.dismiss()
            }
        }
    }
}
