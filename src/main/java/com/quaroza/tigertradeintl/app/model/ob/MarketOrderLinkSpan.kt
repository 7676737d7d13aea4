/*
 * Styles the limit-order phrase in the market order dialog as semibold text in the main text
 * color, with no underline. The click handler is empty, so the span changes only how the text
 * looks.
 */
package com.quaroza.tigertradeintl.app.model.ob

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil

/**
 *<pre>
 *      @desp            市价单提示中“限价单”文字的样式
 *</pre>
 */
class MarketOrderLinkSpan internal constructor() : ClickableSpan() {


    override fun onClick(widget: View) {
    }

    /**
     * Replaces ClickableSpan's default link color and underline with the app's own color and font.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = getCompatColor(R.color.base_main_text)
        ds.isUnderlineText = false
        ds.typeface = FontUtil.getSemiboldTypeface()
    }
}
