/*
 * Shows one stock's detail screen as a tabbed pager and decides whether, and how, its trade button
 * opens an order dialog. initVariables reads the symbol and starting tab from the intent and hands
 * the symbol to the presenter, and initViews builds the pages. Each resume starts the presenter
 * timer, fetches the stock detail and subscribes to quote and network events until the next pause.
 * When the presenter delivers the detail, it is stored, pushed to every detail fragment and used
 * to set the toolbar and trade button. Quote pushes then update that same detail object in place.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.config.USER_SETTING_TRADE_PASSWORD
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.OrderModel
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.model.QuoteModel
import com.quaroza.tigertradeintl.app.model.network.NetworkStatusModel
import com.quaroza.tigertradeintl.app.model.ob.OBOrderModel
import com.quaroza.tigertradeintl.app.utils.getScreenWidthPx
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.TradeDetailContract
import com.quaroza.tigertradeintl.mvp.presenter.TradeDetailPresenter
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.ITradeDetailFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.TradeDetailDistributionFragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.TradeDetailLv2Fragment
import com.quaroza.tigertradeintl.mvp.ui.fragment.detail.TradeDetailTimelyFragment
import com.quaroza.tigertradeintl.mvp.ui.openChangePasswordActivity
import com.quaroza.tigertradeintl.mvp.ui.openOpenAccountGuideActivity
import com.quaroza.tigertradeintl.netty.tcp.TCPConnectionModel
import com.quaroza.tigertradeintl.widget.dialog.StockTradeDialog
import kotlinx.android.synthetic.main.activity_trade_detail.*

/**
 * 行情详情页交易页
 * 支持传参：
 * "symbol"：具体行情
 * "initTab":初始页面
 **/
class TradeDetailActivity : BaseInjectActivity<TradeDetailPresenter>(), TradeDetailContract.View {

    // Falls back to an empty string when the intent has no "symbol" extra. Every fragment bundle,
    // presenter call and TCP unsubscribe uses this value.
    private lateinit var symbol: String
    // Tab key to select first. If no page has this key, the adapter decides the position, because
    // the `?: 0` fallback only covers a null adapter.
    private var initTab: String = TAB_TIMELY
    // Null until initPagers runs; checkFixPagers and setPagerTab do nothing while it is null.
    private var pagesAdapter2: TradeDetailPageAdapter? = null
    // Null until the first getStockDetailSuccess. Push events call update on this object rather
    // than replacing it.
    private var stockDetail: StockDetail? = null
    // Passed into each new StockTradeDialog and overwritten by the dialog's listener, so the next
    // dialog opens with the user's last choice.
    var isTradePaperAccount = false

    // The symbol must be set before initPagers builds fragments, because each fragment bundle
    // copies it at creation time.
    override fun initVariables() {
        symbol = intent.getStringExtra("symbol") ?: ""
        initTab = intent.getStringExtra("initTab") ?: TAB_TIMELY
        presenter?.init(symbol)
    }

    // Uses the TradeDetailContract.View implementation, not one inherited from the activity base
    // class.
    override fun showLoading() {
        super<TradeDetailContract.View>.showLoading()
    }

    override fun hideLoading() {
        super<TradeDetailContract.View>.hideLoading()
    }

    // The layout has to be set first, because the synthetic view properties used by initToolbar
    // and initPagers look up views in it.
    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_trade_detail)
        initToolbar()
        initPagers()
    }

    // Runs on every resume. The subscriptions made here are bound to ON_PAUSE, so each pause ends
    // them and the next resume does not stack duplicates.
    override fun loadDataOnResume() {
        super.loadDataOnResume()
        presenter?.startTimer()
        presenter?.getStockDetail(symbol)
        registerEventObservable()
    }

    // Refetches only the detail; the timer and subscriptions are left as they are.
    fun loadDataByPullRefresh() {
        presenter?.getStockDetail(symbol)
    }

    // Reverses the resume-side work that is not tied to ON_PAUSE: the TCP stock-detail
    // subscription and the network status window.
    override fun onPause() {
        super.onPause()
        TCPConnectionModel.unsubStockDetail(symbol)
        NetworkStatusModel.removeStatusWindow(this)
    }

    // Both level-2 tab checks use the same rule: contest mode hides them.
    private fun needShowArcabookTab(): Boolean {
        return !PaperAccountModel.isContestMode
    }

    private fun needShowTotalViewTab(): Boolean {
        return !PaperAccountModel.isContestMode
    }

    // Builds pages in a fixed order: timely, distribution, then ARCA book and total view outside
    // contest mode. That gives four tabs normally and two in contest mode.
    private fun initPagers() {
        val contentList = ArrayList<Fragment>()
        val idList = ArrayList<String>()
        val titleList = ArrayList<String>()
        contentList.add(generateTimelyFragment())
        idList.add(TAB_TIMELY)
        titleList.add(getTabName(TAB_TIMELY))
        contentList.add(generateDistributionFragment())
        idList.add(TAB_DISTRIBUTION)
        titleList.add(getTabName(TAB_DISTRIBUTION))

        if (needShowArcabookTab()) {
            contentList.add(generateArcabookFragment())
            idList.add(TAB_ARCA_BOOK)
            titleList.add(getTabName(TAB_ARCA_BOOK))
        }
        if (needShowTotalViewTab()) {
            contentList.add(generateTotalViewFragment())
            idList.add(TAB_TOTAL_VIEW)
            titleList.add(getTabName(TAB_TOTAL_VIEW))
        }

        pagesAdapter2 = TradeDetailPageAdapter(supportFragmentManager)
        pagesAdapter2?.setPages(contentList, idList, titleList)
        vp_trade_detail.adapter = this.pagesAdapter2
        // A limit of 4 keeps every page alive at once. updateStockDetail and the trade-button
        // methods only reach fragments currently held by the fragment manager.
        vp_trade_detail.offscreenPageLimit = 4
        vp_trade_detail.currentItem = this.pagesAdapter2?.getPositionByKey(this.initTab) ?: 0
        setPagerTab()
    }

    // Makes the adapter match the current contest-mode setting by adding or removing the two
    // level-2 pages. The tab strip is reset before any change and rebound only once, at the end.
    private fun checkFixPagers() {
        pagesAdapter2?.let {
            var needFixTab = false
            if (needShowArcabookTab() && it.getPositionByKey(TradeDetailActivity.TAB_ARCA_BOOK) < 0) {
                pager_tab_trade_detail.reset()
                val totalViewPage = it.getPositionByKey(TradeDetailActivity.TAB_TOTAL_VIEW)
                if (totalViewPage >= 0) {
                    // Inserting at the total view's position puts ARCA book just before it,
                    // keeping the order used by initPagers.
                    it.add(totalViewPage, generateArcabookFragment(), TradeDetailActivity.TAB_ARCA_BOOK, getTabName(TradeDetailActivity.TAB_ARCA_BOOK))
                } else {
                    it.add(generateArcabookFragment(), TradeDetailActivity.TAB_ARCA_BOOK, getTabName(TradeDetailActivity.TAB_ARCA_BOOK))
                }
                needFixTab = true

            }
            if (!needShowArcabookTab() && it.getPositionByKey(TradeDetailActivity.TAB_ARCA_BOOK) >= 0) {
                pager_tab_trade_detail.reset()
                // The position is looked up just before removal, because an earlier add or remove
                // in this method may have shifted it.
                it.remove(it.getPositionByKey(TradeDetailActivity.TAB_ARCA_BOOK))
                needFixTab = true

            }
            if (needShowTotalViewTab() && it.getPositionByKey(TradeDetailActivity.TAB_TOTAL_VIEW) < 0) {
                pager_tab_trade_detail.reset()
                it.add(generateTotalViewFragment(), TradeDetailActivity.TAB_TOTAL_VIEW, getTabName(TradeDetailActivity.TAB_TOTAL_VIEW))
                needFixTab = true
            }
            if (!needShowTotalViewTab() && it.getPositionByKey(TradeDetailActivity.TAB_TOTAL_VIEW) >= 0) {
                pager_tab_trade_detail.reset()
                it.remove(it.getPositionByKey(TradeDetailActivity.TAB_TOTAL_VIEW))
                needFixTab = true
            }
            if (needFixTab) {
                setPagerTab()
            }
        }
    }

    // An unknown id yields an empty title.
    private fun getTabName(id: String): String {
        return when (id) {
            TAB_TOTAL_VIEW -> getString(R.string.trade_detail_totalview_title)
            TAB_DISTRIBUTION -> getString(R.string.trade_detail_distribution_title)
            TAB_TIMELY -> getString(R.string.trade_detail_timely_title)
            TAB_ARCA_BOOK -> getString(R.string.trade_detail_arcabook_title)
            else -> ""
        }
    }

    private fun generateDistributionFragment(): Fragment {
        val bundle = Bundle()
        bundle.putString("symbol", symbol)
        // Fragment.instantiate attaches the bundle as arguments. The cast only checks the class;
        // the caller sees a plain Fragment.
        return Fragment.instantiate(this, TradeDetailDistributionFragment::class.java.name, bundle) as TradeDetailDistributionFragment
    }

    private fun generateTimelyFragment(): Fragment {
        val bundle = Bundle()
        bundle.putString("symbol", symbol)
        return Fragment.instantiate(this, TradeDetailTimelyFragment::class.java.name, bundle) as TradeDetailTimelyFragment
    }

    private fun generateArcabookFragment(): Fragment {
        val bundle = Bundle()
        bundle.putString("symbol", symbol)
        bundle.putString("type", "arca")
        // The ARCA book and total view tabs share one fragment class; the "type" argument selects
        // which book it shows.
        return Fragment.instantiate(this, TradeDetailLv2Fragment::class.java.name, bundle) as TradeDetailLv2Fragment
    }

    private fun generateTotalViewFragment(): Fragment {
        val bundle = Bundle()
        bundle.putString("symbol", symbol)
        bundle.putString("type", "total-view")
        return Fragment.instantiate(this, TradeDetailLv2Fragment::class.java.name, bundle) as TradeDetailLv2Fragment
    }

    private fun setPagerTab() {
        pagesAdapter2?.getPageTitleList()?.let {
            pager_tab_trade_detail.setViewPager(vp_trade_detail, false)
            // Splits the screen width evenly between tabs: for example, 1080 px with 4 tabs gives
            // 270 px each, and 2 tabs in contest mode give 540 px.
            pager_tab_trade_detail.setTabWidth(getScreenWidthPx() / it.size)
        }
    }

    //注册市场数据监听
    private fun registerEventObservable() {
        // On the first resume no detail is known yet, so the TCP subscription happens in
        // getStockDetailSuccess instead.
        stockDetail?.let {
            TCPConnectionModel.subStockDetail(it.symbol)
        }
        QuoteModel
                .getEventObservable()
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .`as`(this.bindLifecycle(Lifecycle.Event.ON_PAUSE))
                .subscribe {
                    // Accepts only stock-detail pushes whose symbol matches the current detail.
                    // observeOn moves the handling to the UI thread before views are touched.
                    if (it.event == "QUOTE_PUSH_STOCK_DETAIL" && it.stockMarket != null && stockDetail != null) {
                        if (it.stockMarket.symbol == stockDetail?.symbol) {
                            stockDetail?.update(it.stockMarket)
                            updateMarketData()
                        }
                    }
                }
        NetworkStatusModel.getEventObservable().`as`(this.bindLifecycle(Lifecycle.Event.ON_PAUSE)).subscribe {
            // post hands the call to the container's message queue instead of showing the status
            // window immediately inside the event callback.
            cl_trade_detail_container.post {
                NetworkStatusModel.showNetworkStatusWindow(
                        this,
                        cl_trade_detail_container,
                        it.status,
                        it.isAvailable,
                        it.content
                )
            }
        }
    }

    private fun initToolbar() {
        vi_trade_detail_toolbar.setToolBarOnBackClickListener { finish() }
    }

    // Presenter success callback. It subscribes to TCP pushes for the returned symbol, refreshes
    // the subtitle and fragments, then sets the title and trade button.
    override fun getStockDetailSuccess(stockDetail: StockDetail) {
        this.stockDetail = stockDetail
        TCPConnectionModel.subStockDetail(stockDetail.symbol)
        updateMarketData()
        setToolbarTitle()
        setTradeBtn()
    }

    private fun updateStockDetail() {
        this.stockDetail?.let {
            // Only ITradeDetailFragment pages receive the detail; other fragments are ignored.
            supportFragmentManager.fragments.filterIsInstance<ITradeDetailFragment>().forEach { fragment ->
                fragment.updateStockDetail(it)
            }
        }
    }

    override fun getStockDetailFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    // Index symbols never get a trade button. Outside contest mode, a user with no usable account
    // and no default paper account also gets none. Otherwise the click handler chooses between the
    // dialog, a password check and the account guide.
    private fun setTradeBtn() {
        stockDetail?.let { stockDetail ->
            if (stockDetail.isIndex()) {
                hideTradeBtn()
                return
            }
            if (!PaperAccountModel.isContestMode && !AuthModel.accountAvailable() && !PaperAccountModel.isOpenDefaultPaperAccount()) {
                hideTradeBtn()
                return
            }
            showTradeBtn(View.OnClickListener {
                // The trade flow continues only inside the callback passed to the delisting check.
                OrderModel.isDelisted(this, this.stockDetail) {
                    if (!PaperAccountModel.isContestMode) {
                        if (AuthModel.isDeposit()) {
                            // The stored setting lets the dialog open without asking the
                            // presenter. If it is false, the answer arrives later in
                            // checkTradePassword.
                            if (DBUtil.getBoolean(USER_SETTING_TRADE_PASSWORD, false)) {
                                showStockTradeDialog()
                            } else {
                                presenter?.checkTradePwd()
                            }
                        } else if (PaperAccountModel.isOpenDefaultPaperAccount()) {
                            showStockTradeDialog()
                        } else {
                            //如果是实盘用户，却没有获得交易权限，应该跳转到开户界面
                            openOpenAccountGuideActivity(this)
                        }
                    } else {
                        showStockTradeDialog()
                    }
                }
            })
        }

    }

    // All three branches build the same dialog. canTrade is false for OTC symbols. Outside contest
    // mode, an asynchronous support check must also pass, done by OBOrderModel when
    // AuthModel.isMarsco() and by OrderModel otherwise. Contest mode skips that check.
    internal fun showStockTradeDialog() {
        stockDetail?.let {
            if (PaperAccountModel.isContestMode) {
                StockTradeDialog.newInstance(
                        it.symbol, etfLeveraged = it.etfLeveraged(), canTrade = !it.isOTC(), isTradePaperAccount = isTradePaperAccount).apply {
                    setOnStockTradeDialogListener(object : StockTradeDialog
                    .OnStockTradeDialogListener {
                        override fun updateStockTradeState(isTradePaperAccount: Boolean) {
                            // Keeps the activity field in step with the dialog, so the next dialog
                            // starts from this choice.
                            this@TradeDetailActivity.isTradePaperAccount = isTradePaperAccount
                        }
                    })
                }.show(supportFragmentManager, "StockTradeDialog")
            } else {
                if (AuthModel.isMarsco()) {
                    OBOrderModel.isSupportTrade(it.symbol) { supportTrade ->
                        StockTradeDialog.newInstance(it.symbol,
                                etfLeveraged = it.etfLeveraged(),
                                canTrade = !it.isOTC() && supportTrade,
                                isTradePaperAccount = isTradePaperAccount).apply {
                            setOnStockTradeDialogListener(object : StockTradeDialog
                            .OnStockTradeDialogListener {
                                override fun updateStockTradeState(isTradePaperAccount: Boolean) {
                                    this@TradeDetailActivity.isTradePaperAccount = isTradePaperAccount
                                }

                            })
                        }.show(supportFragmentManager, "StockTradeDialog")
                    }
                } else {
                    OrderModel.isSupportTrade(it.symbol) { isSupportTrade ->
                        StockTradeDialog.newInstance(it.symbol,
                                etfLeveraged = it.etfLeveraged(),
                                canTrade = !it.isOTC() && isSupportTrade,
                                isTradePaperAccount = isTradePaperAccount).apply {
                            setOnStockTradeDialogListener(object : StockTradeDialog
                            .OnStockTradeDialogListener {
                                override fun updateStockTradeState(isTradePaperAccount: Boolean) {
                                    this@TradeDetailActivity.isTradePaperAccount = isTradePaperAccount
                                }

                            })
                        }.show(supportFragmentManager, "StockTradeDialog")
                    }
                }
            }
        }
    }

    // Presenter result for the trade password check. If a password is set, the dialog opens. If
    // not, the change-password screen opens with "setTradePassword".
    override fun checkTradePassword(hasSet: Boolean) {
        if (hasSet) {
            stockDetail?.let {
                //弹出交易窗口
                showStockTradeDialog()
            }
        } else {
            openChangePasswordActivity(this, "setTradePassword")
        }
    }

    private fun showTradeBtn(listener: View.OnClickListener) {
        // Only fragments currently held by the fragment manager receive the listener.
        supportFragmentManager?.fragments?.filterIsInstance<ITradeDetailFragment>()?.forEach {
            it.showTradeButton(listener)
        }
    }

    private fun hideTradeBtn() {
        supportFragmentManager?.fragments?.filterIsInstance<ITradeDetailFragment>()?.forEach {
            it.hideTradeButton()
        }
    }

    private fun setToolbarTitle() {
        stockDetail?.let {
            // Skips the setter when the title already matches.
            if (vi_trade_detail_toolbar.getToolBarTitle() != it.symbol) {
                vi_trade_detail_toolbar.setToolBarTitle(it.symbol)
            }
        }
    }

    private fun setToolbarSubtitle() {
        stockDetail?.let {
            // Runs on every matching quote push, through updateMarketData.
            vi_trade_detail_toolbar.setToolBarSubTitle(it.getPriceInfoText(false))
        }
    }

    // Refreshes the toolbar subtitle first, then the fragments, from the same detail object.
    private fun updateMarketData() {
        setToolbarSubtitle()
        updateStockDetail()
    }


    companion object {
        /**
         * These keys identify pages in the adapter and are also the values accepted through the
         * "initTab" extra.
         */
        const val TAB_TIMELY = "tab_timely"
        const val TAB_DISTRIBUTION = "tab_distribution"
        const val TAB_ARCA_BOOK = "tab_arca_book"
        const val TAB_TOTAL_VIEW = "tab_total_view"
    }

}
