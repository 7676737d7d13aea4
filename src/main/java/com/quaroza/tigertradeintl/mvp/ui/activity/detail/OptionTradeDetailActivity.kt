/*
 * Shows the trade detail of one option contract, identified by symbol, expiry, strike and right
 * taken from the launching intent. Those four values build the toolbar title, become the arguments
 * of the single page fragment, and are sent to the presenter on every resume. A successful reply
 * is passed to that fragment and shown as a colored price subtitle, while a failure shows its
 * message as a toast. initVariables must run before initViews, because the toolbar and pager read
 * the lateinit fields it sets.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.getScreenWidthPx
import com.quaroza.tigertradeintl.app.utils.StringUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.OptionTradeDetailContract
import com.quaroza.tigertradeintl.mvp.presenter.OptionTradeDetailPresenter
import com.quaroza.tigertradeintl.mvp.ui.adapter.PagesAdapter
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.OptionTradeDetailTimelyFragment
import kotlinx.android.synthetic.main.activity_option_trade_detail.*
import java.util.Locale

class OptionTradeDetailActivity : BaseInjectActivity<OptionTradeDetailPresenter>(), OptionTradeDetailContract.View {

    private lateinit var symbol : String
    /**
     * -1 is the default when the intent carries no expiry, and it is passed on unchanged.
     */
    private var expiry: Long = -1
    private lateinit var strike : String
    private lateinit var right : String


    /**
     * Kept so that success callbacks can forward data to the page; it stays null until initPagers
     * runs.
     */
    private var optionTradeDetailTimelyFragment: OptionTradeDetailTimelyFragment? = null

    /* 初始化变量 */
    override fun initVariables() {
        symbol = intent.getStringExtra("symbol")
        expiry = intent.getLongExtra("expiry", -1)
        strike = intent.getStringExtra("strike")
        right = intent.getStringExtra("right")
    }

    /* 设置界面布局 */
    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_option_trade_detail)
        initToolbar()
        initPagers()
    }

    private fun initToolbar() {
        vi_option_trade_detail_toolbar.setToolBarOnBackClickListener { finish() }
        // The title joins the symbol, the strike after a dollar sign, the upper-cased right and
        // the formatted expiry. Locale.US makes the upper-casing the same on every device locale.
        vi_option_trade_detail_toolbar.setToolBarTitle(symbol + " $" + strike + " " + right.toUpperCase(Locale.US) + " " + OptionDetail.getExpiryDateText(expiry))
    }

    private fun initPagers() {
        val bundle = Bundle()

        bundle.putString("symbol", symbol)
        bundle.putLong("expiry", expiry)
        bundle.putString("strike", strike)
        bundle.putString("right", right)

        // The fragment arguments use the same keys that initVariables reads from the intent.
        val tickerDetailFragment = Fragment.instantiate(this, OptionTradeDetailTimelyFragment::class.java.name, bundle)
        optionTradeDetailTimelyFragment = tickerDetailFragment as OptionTradeDetailTimelyFragment
        val fragmentList = mutableListOf(
                tickerDetailFragment
        )
        // With one fragment and one title, the pager has a single tab.
        val pagesAdapter = PagesAdapter(supportFragmentManager, fragmentList, arrayOf(getString(R.string.trade_detail_timely_title)))
        vp_option_trade_detail.adapter = pagesAdapter
        pager_tab_option_trade_detail.setShowIndicator(false)
        pager_tab_option_trade_detail.setViewPager(vp_option_trade_detail, false)
        // Each tab is a third of the screen width, for example 360 px on a 1080 px wide screen.
        pager_tab_option_trade_detail.setTabWidth(getScreenWidthPx() / 3)
    }

    override fun loadDataOnResume() {
        super.loadDataOnResume()
        // Requesting on every resume refreshes the quote each time the screen comes back into
        // view.
        requestData()
    }

    fun requestData() {
        // If presenter is null, no request is made and no callback follows.
        presenter?.getOptionDetail(symbol,expiry,strike,right)
    }

    override fun getOptionDetailSuccess(optionDetail: OptionDetail) {
        optionTradeDetailTimelyFragment?.updateData(optionDetail)
        val changeNumber = optionDetail.changeNumber
        val changeRatio = optionDetail.changeRatio
        // The color depends on the change amount and is applied to the whole subtitle, not only to
        // the change figures.
        val rowColor = getMarketColor(changeNumber)
        // The subtitle is the latest price, the signed change and the change percentage, separated
        // by spaces.
        val subTitleText = NumberUtil.formatNumber(optionDetail.latestPrice) + " " +
                NumberUtil.formatPriceWithSign(changeNumber) + " " + NumberUtil.doubleToPercentText(changeRatio)

        vi_option_trade_detail_toolbar.setToolBarSubTitle(StringUtil.getColorTextSpannable(subTitleText, rowColor))
    }

    override fun getOptionDetailFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    /**
     * Only delegates to the base implementation.
     */
    override fun showLoading() {
        super.showLoading()
    }

    override fun hideLoading() {
        super.hideLoading()
    }

}
