/*
 * Draws a blurred overlay over a K-line chart in one of two states: a congratulation state
 * carrying a hit count, or a subscribed state carrying a subscribed count. Both public setters run
 * the same sequence: resize the overlay to the caller's height, point the blur at the chart view,
 * swap the icon, show or hide the title, then format a description and enlarge one slice of it.
 * That slice is set to 19sp and, on API 28 and later, to the medium typeface. The layout is
 * inflated once in init, and the setters depend on the child views found by id.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.TypefaceSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.sp2px
import com.quaroza.tigertradeintl.widget.BlurView

class ContractIpoSubscriptionKLineMask @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        // Inflating with this as the root attaches the layout's children to this FrameLayout, so
        // the findViewById calls in both setters find them.
        View.inflate(context, R.layout.layout_contract_ipo_subscription_kline_mask, this)
    }

    /**
     * Fills the overlay with the congratulation state, with a visible title and hitCount
     * substituted into the description. It can be called again to redraw with a new count.
     */
    fun setCongrats(height: Int, klineView: View, hitCount: Int) {
        setHeight(height)
        findViewById<BlurView>(R.id.vi_contract_ipo_subscription_kline_mask_blur).setBlurTarget(klineView)
        findViewById<ImageView>(R.id.iv_contract_ipo_subscription_kline_mask_icon).setImageResource(R.mipmap.ic_contract_detail_us_ipo_congrates)
        findViewById<TextView>(R.id.tv_contract_ipo_subscription_kline_mask_title).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_contract_ipo_subscription_kline_mask_title).text = getCompatString(R.string.detail_ipo_subscription_kline_mask_title_congrats)
        val text: SpannableString =
                SpannableString(String.format(getCompatString(R.string.detail_ipo_subscription_kline_mask_desc_congrats), hitCount))
        // Span bounds depend on the localized text layout
        val startIndex = if (LanguageUtil.getIsNonChinese()) 48 else 10
        // The end is counted back from the text's length, so the span keeps its place however many
        // digits the count adds. For example, a 60-character Chinese text gives a span from 10 to
        // 48.
        val endIndex = if (LanguageUtil.getIsNonChinese()) text.length - 40 else text.length - 12
        // The TypefaceSpan(Typeface) constructor only exists from API 28, hence the version check.
        // On older devices, or when no medium typeface is returned, only the size span below is
        // applied.
        FontUtil.getMediumTypeface()?.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.P }?.let {
            text.setSpan(TypefaceSpan(it), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // The size span is applied on every version over the same range as the typeface span, so
        // the slice is always enlarged even where it can't be bolded.
        text.setSpan(AbsoluteSizeSpan(19f.sp2px()), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_contract_ipo_subscription_kline_mask_desc).text = text
    }

    /**
     * Runs the same sequence as setCongrats, but with the subscription icon, the title hidden
     * (GONE, so it takes no space), and its own start and end offsets.
     */
    fun setSubscribed(height: Int, klineView: View, subscribedCount: Int) {
        setHeight(height)
        findViewById<BlurView>(R.id.vi_contract_ipo_subscription_kline_mask_blur).setBlurTarget(klineView)
        findViewById<ImageView>(R.id.iv_contract_ipo_subscription_kline_mask_icon).setImageResource(R.mipmap.ic_contract_detail_us_ipo_subscription)
        findViewById<TextView>(R.id.tv_contract_ipo_subscription_kline_mask_title).visibility = View.GONE
        val text: SpannableString =
                SpannableString(String.format(getCompatString(R.string.detail_ipo_subscription_kline_mask_desc_subscribed), subscribedCount))
        // Span bounds depend on the localized text layout
        val startIndex = if (LanguageUtil.getIsNonChinese()) 21 else 4
        val endIndex = if (LanguageUtil.getIsNonChinese()) text.length - 110 else text.length - 29
        FontUtil.getMediumTypeface()?.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.P }?.let {
            text.setSpan(TypefaceSpan(it), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        text.setSpan(AbsoluteSizeSpan(19f.sp2px()), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_contract_ipo_subscription_kline_mask_desc).text = text
    }

    /**
     * Reassigning layoutParams is what makes the parent lay the view out again at the new height.
     * The view must already have layout params, which means it has been added to a parent, before
     * either setter is called.
     */
    private fun setHeight(height: Int) {
        layoutParams.apply {
            this.height = height
            this@ContractIpoSubscriptionKLineMask.layoutParams = this
        }
    }
}
