/*
 * Shows a swipeable pager of quote detail pages built from a list passed in the launching intent,
 * with one fragment per list item chosen by its type, and opens on the item marked current.
 * initVariables fills pagerDataList, and initViews then inflates the layout and turns that list
 * into fragments for QuoteDetailAdapter. The toolbar methods pass straight through to the toolbar
 * view. The page change listener records the latest scroll state so isPageScrolling can report
 * whether a swipe is in progress.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import android.text.SpannableString
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.QuoteDetailContract
import com.quaroza.tigertradeintl.mvp.presenter.QuoteDetailPresenter
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.BaseQuoteDetailFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.OptionDetailFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.QuoteDetailHkFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.QuoteDetailUsFragment
import kotlinx.android.synthetic.main.activity_quote_detail.*

class QuoteDetailActivity : BaseInjectActivity<QuoteDetailPresenter>(), QuoteDetailContract.View,
    IQuoteDetailToolBar, IQuoteDetailPager {

    // Created once with the activity and filled a single time in initViews.
    private val adapter = QuoteDetailAdapter(supportFragmentManager)
    // Reading this before initVariables runs throws UninitializedPropertyAccessException, so
    // initViews depends on initVariables having run first.
    private lateinit var pagerDataList: List<DataItem>
    private val onPageChangeListener = object : ViewPager.OnPageChangeListener {
        // Starts at 0, which is ViewPager.SCROLL_STATE_IDLE, so the pager counts as idle until the
        // first scroll event.
        var state: Int = 0
        override fun onPageScrollStateChanged(state: Int) {
            this.state = state
        }

        override fun onPageSelected(position: Int) {
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The pager is reached through the synthetic view, so the layout must already be set when
        // super.onCreate returns.
        vp_quote_detail_content.addOnPageChangeListener(this.onPageChangeListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        vp_quote_detail_content.removeOnPageChangeListener(this.onPageChangeListener)
    }

    override fun initVariables() {
        // A missing extra gives an empty list, which leaves the pager with no pages and initIndex
        // at -1.
        pagerDataList = intent.getParcelableArrayListExtra("pagerDataList") ?: emptyList()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_quote_detail)

        // Keeps one page on each side of the current page alive.
        vp_quote_detail_content.offscreenPageLimit = 1
        vp_quote_detail_content.adapter = adapter

        // Stays -1 when no item is marked current; if several items are marked current, the last
        // one wins.
        var initIndex = -1
        val pageList = arrayListOf<BaseQuoteDetailFragment<*>>()
        for (i in pagerDataList.indices) {
            val dataItem = pagerDataList[i]
            if (dataItem.current) initIndex = i
            val args = Bundle()
            args.putString("symbol", dataItem.symbol)
            // The key is added only when the name is non-empty, so the fragment sees it as absent
            // rather than blank.
            if (!dataItem.quoteName.isNullOrEmpty()) {
                args.putString("quoteName", dataItem.quoteName)
            }
            // Type 0, 1 and 2 each pick a fragment class, and any other value throws and stops the
            // whole page list from being built.
            val quoteFragment: BaseQuoteDetailFragment<*> = when (dataItem.type) {
                0 -> QuoteDetailUsFragment().apply {
                    arguments = args
                }
                1 -> QuoteDetailHkFragment().apply {
                    arguments = args
                }
                2 -> {
                    // The !! operators throw NullPointerException if an item of type 2 lacks
                    // expiry, strike or right.
                    args.putLong("expiry", dataItem.expiry!!)
                    args.putString("strike", dataItem.strike!!)
                    args.putString("right", dataItem.right!!)
                    OptionDetailFragment().apply {
                        arguments = args
                    }
                }
                else -> throw IllegalArgumentException("Type of DataItem is illegal!!")
            }
            pageList.add(quoteFragment)
        }
        // All fragments are handed over in one call after the loop, so the adapter is notified
        // only once.
        adapter.setData(pageList)

        // For example, if the third item is current, initIndex is 2 and the pager opens on page 2;
        // otherwise it stays on page 0.
        if (initIndex >= 0) vp_quote_detail_content.currentItem = initIndex
    }

    // This and the following toolbar methods only forward to the toolbar view.
    override fun setToolBarOnBackClickListener(onBackClick: (() -> Unit)?) {
        vi_quote_detail_toolbar.setToolBarOnBackClickListener(onBackClick)
    }

    override fun setToolBarTitle(content: String, color: Int?) {
        vi_quote_detail_toolbar.setToolBarTitle(content, color)
    }

    override fun setToolBarTitle(spannableString: SpannableString) {
        vi_quote_detail_toolbar.setToolBarTitle(spannableString)
    }

    override fun getToolBarTitle(): String {
        return vi_quote_detail_toolbar.getToolBarTitle()
    }

    override fun setToolBarSubTitle(content: SpannableString?) {
        vi_quote_detail_toolbar.setToolBarSubTitle(content)
    }

    override fun isToolBarSubTitleUsingTemporaryText(): Boolean {
        return vi_quote_detail_toolbar.isToolBarSubTitleUsingTemporaryText()
    }

    override fun setToolBarSubTitleWithStockDetail(
        stockDetail: StockDetail,
        cancelTemporaryText: Boolean
    ) {
        vi_quote_detail_toolbar.setToolBarSubTitleWithStockDetail(
            stockDetail,
            cancelTemporaryText
        )
    }

    override fun setToolBarSubTitleUseTemporaryText(content: SpannableString?, anim: Boolean) {
        vi_quote_detail_toolbar.setToolBarSubTitleUseTemporaryText(content, anim)
    }

    override fun setToolBarBackBtnVisibility(visibility: Int) {
        vi_quote_detail_toolbar.setToolBarBackBtnVisibility(visibility)
    }

    override fun setToolBarLv2Visibility(visibility: Int) {
        vi_quote_detail_toolbar.setToolBarLv2Visibility(visibility)
    }

    override fun setToolBarLv2OnClickListener(onClick: () -> Unit) {
        vi_quote_detail_toolbar.setToolBarLv2OnClickListener(onClick)
    }

    override fun setToolBarLv2OnLongClickListener(onLongClick: () -> Unit) {
        vi_quote_detail_toolbar.setToolBarLv2OnLongClickListener(onLongClick)
    }

    override fun playToolBarLv2Animation() {
        vi_quote_detail_toolbar.playToolBarLv2Animation()
    }

    override fun getToolBarRoot(): View {
        return vi_quote_detail_toolbar.getToolBarRoot()
    }

    override fun getLv2IconContainer(): View {
        return vi_quote_detail_toolbar.getLv2IconContainer()
    }

    override fun isPageScrolling(): Boolean {
        // Both dragging and settling count as scrolling, because neither of them equals the idle
        // state.
        return onPageChangeListener.state != ViewPager.SCROLL_STATE_IDLE
    }
}
