/*
 * A toolbar view for the detail screen that inflates its own layout and implements
 * IQuoteDetailToolBar. It does so by passing each call on to a child view: the back icon, the
 * title TextView, a subtitle switcher and a container holding a Lottie icon. The subtitle can show
 * temporary text, and the stock-detail setter chooses whether to cancel that text first.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.jakewharton.rxbinding2.view.RxView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.IQuoteDetailToolBar
import java.util.concurrent.TimeUnit

class QuoteDetailToolBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), IQuoteDetailToolBar {

    private val ivBack: ImageView
    private val tvTitle: TextView
    private val tvSubTitle: StockSubtitleTextSwitcher
    private val lv2IconContainer: View
    private val lv2Icon: LottieAnimationView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_contract_detail_toolbar, this, true)
        ivBack = findViewById(R.id.iv_toolbar_back)
        tvTitle = findViewById(R.id.tv_toolbar_title)
        tvSubTitle = findViewById(R.id.tv_toolbar_subtitle)
        // The subtitle switcher must be initialised here, before any of the subtitle setters below
        // use it.
        tvSubTitle.init(3)
        lv2IconContainer = findViewById(R.id.fl_contract_detail_l2)
        lv2Icon = findViewById(R.id.lv_contract_detail_lv2)
        lv2Icon.setAnimation(R.raw.contract_detail_lv2)
    }

    override fun setToolBarOnBackClickListener(onBackClick: (() -> Unit)?) {
        ivBack.setOnClickListener { onBackClick?.invoke() }
    }

    override fun setToolBarTitle(content: String, color: Int?) {
        tvTitle.text = content
        color?.let { tvTitle.setTextColor(it) }
    }

    override fun setToolBarTitle(spannableString: SpannableString) {
        tvTitle.text = spannableString
    }

    override fun getToolBarTitle(): String {
        return tvTitle.text.toString()
    }

    override fun setToolBarSubTitle(content: SpannableString?) {
        tvSubTitle.setNormalText(content)
    }

    /**
     * Callers can check this before deciding whether to cancel the temporary text.
     */
    override fun isToolBarSubTitleUsingTemporaryText(): Boolean {
        return tvSubTitle.isUsingTemporaryText
    }

    override fun setToolBarSubTitleWithStockDetail(stockDetail: StockDetail, cancelTemporaryText: Boolean) {
        if (cancelTemporaryText) {
            tvSubTitle.setStockInfoAndCancelTemporaryText(stockDetail)
        } else {
            tvSubTitle.setStockInfo(stockDetail)
        }
    }

    override fun setToolBarSubTitleUseTemporaryText(content: SpannableString?, anim: Boolean) {
        tvSubTitle.useTemporaryText(content, anim)
    }

    override fun setToolBarBackBtnVisibility(visibility: Int) {
        ivBack.visibility = visibility
    }

    override fun setToolBarLv2Visibility(visibility: Int) {
        lv2IconContainer.visibility = visibility
    }

    override fun setToolBarLv2OnClickListener(onClick: () -> Unit) {
        // throttleFirst passes the first click in each 500 ms window and drops the later ones, so
        // a fast double tap calls onClick once.
        RxView.clicks(lv2IconContainer).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { onClick() }
    }

    override fun setToolBarLv2OnLongClickListener(onLongClick: () -> Unit) {
        lv2IconContainer.setOnLongClickListener {
            onLongClick()
            // Returning true consumes the long press, so no click is delivered after it.
            true
        }
    }

    override fun playToolBarLv2Animation() {
        lv2Icon.playAnimation()
    }

    /**
     * Returns this view itself, because the toolbar is its own root.
     */
    override fun getToolBarRoot(): View {
        return this
    }

    override fun getLv2IconContainer(): View {
        return lv2IconContainer
    }
}
