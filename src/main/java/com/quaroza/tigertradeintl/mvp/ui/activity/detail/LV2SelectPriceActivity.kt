/*
 * Shows a level-2 order book for one symbol and turns a tapped price into an instant order. Intent
 * extras set the symbol, book type and side. loadDataOnResume starts presenter timers and
 * subscribes to quote push streams, and both paths feed snapshots into setAskBidHist.
 * setAskBidHist filters each snapshot by the current side and rebuilds the shared items list.
 * Stream subscriptions end at ON_PAUSE and onPause unsubscribes the TCP feeds, so each call to
 * loadDataOnResume sets them up again.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.detail

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.config.QuoteArcaEvent
import com.quaroza.tigertradeintl.app.config.QuoteEvent
import com.quaroza.tigertradeintl.app.config.QuoteTotalViewEvent
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.model.QuoteModel
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.showInstantOrderDialog
import com.quaroza.tigertradeintl.http.data.response.AskBidResponse
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.LV2SelectPriceContract
import com.quaroza.tigertradeintl.mvp.presenter.LV2SelectPricePresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LV2SelectPriceData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LV2SelectPriceItemViewBinder
import com.quaroza.tigertradeintl.netty.tcp.TCPConnectionModel
import com.quaroza.tigertradeintl.widget.orderbook.OrderBookAskBidData
import com.quaroza.tigertradeintl.widget.trade.InstantOrderDialog
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import timber.log.Timber

class LV2SelectPriceActivity : BaseInjectActivity<LV2SelectPricePresenter>(), LV2SelectPriceContract.View {
    private lateinit var symbol: String
    private lateinit var type: String
    /**
     * Side of the order: it decides whether rows need a bid or an ask size, and it is passed to
     * every row and to the order dialog.
     */
    var isBuy: Boolean = false
    /**
     * Stays null until getStockDetailSuccess; while null, price taps do nothing and the title is
     * not set.
     */
    var stockDetail: StockDetail? = null
    private val adapter = MultiTypeAdapter()
    private val items = Items()

    /**
     * Each row gets this callback with its price; it opens the dialog using the stockDetail and
     * isBuy current at tap time, not at row creation.
     */
    private val priceChooseListener: (Double) -> Unit = {
        val stockDetailNullable = stockDetail
        if (stockDetailNullable != null) {
            this.supportFragmentManager.showInstantOrderDialog(
                    stockDetailNullable,
                    it,
                    isBuy,
                    object : InstantOrderDialog.OnInstantOrderDialog {
                        override fun success() {
                            // A successful order closes the picker.
                            finish()
                        }
                    }
            )
        }
    }

    /**
     * Last snapshot received; kept so the side switch can re-filter without waiting for a new
     * push, and handed to the generator as the previous state.
     */
    private var askBidHist: AskBidResponse.AskBidHist? = null
    private fun setAskBidHist(askBidHist: AskBidResponse.AskBidHist) {
        // The old snapshot is read here as the first argument, so this call must come before the
        // field is overwritten below; otherwise old and new would be the same object.
        val orderBookAskBidDataList = OrderBookAskBidData.generateOrderBookAskBidDataListFromAskBidHist(this.askBidHist, askBidHist, priceChooseListener)

        this.askBidHist = askBidHist

        items.clear()
        // The buy side keeps rows with a bidSize and the sell side keeps rows with an askSize; a
        // row with bidSize 200 and askSize null appears only in buy mode.
        items.addAll(
                orderBookAskBidDataList
                        .filter { if (isBuy) it.bidSize != null else it.askSize != null }
                        .map { LV2SelectPriceData(it, isBuy) }
        )
        // The whole list is rebuilt each time, so a full refresh is used rather than item-level
        // change events.
        adapter.notifyDataSetChanged()
    }

    override fun initVariables() {
        // Missing extras become empty strings; an empty type matches neither "arca" nor
        // "total-view", so no level-2 push is subscribed.
        symbol = intent.getStringExtra("symbol") ?: ""
        type = intent.getStringExtra("orderBookType") ?: ""
        isBuy = intent.getBooleanExtra("isBuy", false)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_lv2_select_price)

        findViewById<ImageView>(R.id.iv_lv2_select_price_back).setOnClickListener { finish() }
        // The buy/sell switch restyles the buttons and re-filters the rows shown by isBuy from the
        // current snapshot.
        findViewById<TextView>(R.id.tv_lv2_select_price_switch_buy).setOnClickListener {
            isBuy = true
            setBuySellSwitcher()
            // Before the first snapshot arrives, switching only restyles the buttons.
            askBidHist?.let { setAskBidHist(it) }
        }
        findViewById<TextView>(R.id.tv_lv2_select_price_switch_sell).setOnClickListener {
            isBuy = false
            setBuySellSwitcher()
            askBidHist?.let { setAskBidHist(it) }
        }
        setBuySellSwitcher()

        // setupRecyclerView
        findViewById<RecyclerView>(R.id.rv_lv2_select_price_list).apply {
            layoutManager = LinearLayoutManager(this@LV2SelectPriceActivity)
        }
        // Items and the binder are registered before the adapter is attached, so the first layout
        // pass can bind rows.
        adapter.apply {
            setItems(this@LV2SelectPriceActivity.items)
            register(LV2SelectPriceData::class.java, LV2SelectPriceItemViewBinder())
        }
        findViewById<RecyclerView>(R.id.rv_lv2_select_price_list).apply {
            adapter = this@LV2SelectPriceActivity.adapter
        }
    }

    /**
     * Both buttons are restyled on every call, so the result does not depend on their previous
     * state.
     */
    private fun setBuySellSwitcher() {
        if (isBuy) {
            findViewById<TextView>(R.id.tv_lv2_select_price_switch_buy).setBackgroundResource(R.drawable.order_book_select_price_buy_sell_switcher_on_bg)
            findViewById<TextView>(R.id.tv_lv2_select_price_switch_sell).setBackgroundResource(R.drawable.order_book_select_price_buy_sell_switcher_off_bg)
            findViewById<TextView>(R.id.tv_lv2_select_price_switch_buy).setTextColor(getCompatColor(R.color.order_book_select_price_buy_sell_switcher_on_text_color))
            findViewById<TextView>(R.id.tv_lv2_select_price_switch_sell).setTextColor(getCompatColor(R.color.order_book_select_price_buy_sell_switcher_off_text_color))
        } else {
            findViewById<TextView>(R.id.tv_lv2_select_price_switch_buy).setBackgroundResource(R.drawable.order_book_select_price_buy_sell_switcher_off_bg)
            findViewById<TextView>(R.id.tv_lv2_select_price_switch_sell).setBackgroundResource(R.drawable.order_book_select_price_buy_sell_switcher_on_bg)
            findViewById<TextView>(R.id.tv_lv2_select_price_switch_buy).setTextColor(getCompatColor(R.color.order_book_select_price_buy_sell_switcher_off_text_color))
            findViewById<TextView>(R.id.tv_lv2_select_price_switch_sell).setTextColor(getCompatColor(R.color.order_book_select_price_buy_sell_switcher_on_text_color))
        }
    }

    override fun loadDataOnResume() {
        presenter?.startGetStockDetailTimer(symbol)
        presenter?.startGetLv2AskBidTimer(type, symbol)

        // stockDetail is set only after an earlier detail load, so on the first run this is
        // skipped and getStockDetailSuccess subscribes instead.
        stockDetail?.let {
            TCPConnectionModel.subStockDetail(it.symbol)
        }

        QuoteModel.getEventObservable()
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe { t: QuoteEvent ->
                when (t.event) {
                    "QUOTE_PUSH_STOCK_DETAIL" -> {
                        // Only pushes for this stock's symbol update the cached detail and the
                        // header.
                        if (t.stockMarket != null && stockDetail != null && t.stockMarket?.symbol == stockDetail?.symbol) {
                            Timber.w("QuoteModel getEventObservable update market")
                            stockDetail?.update(t.stockMarket)
                            setToolbarTitle()
                        }
                    }
                    else -> {

                    }
                }
            }

        // Also called from getStockDetailSuccess, so the same level-2 subscribe can be sent more
        // than once per resume.
        subLv2QuotePush()

        // Only "arca" and "total-view" have push streams; any other type gets data only from the
        // presenter timer through getLv2AskBidSuccess.
        when (type) {
            "arca" -> {
                QuoteModel.getQuoteArcaEventObservable()
                    .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                    .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
                    .subscribe { t: QuoteArcaEvent ->
                        when (t.event) {
                            "QUOTE_PUSH_ARCA" -> if (t.symbol == symbol) {
                                // Pushes for other symbols are dropped.
                                setAskBidHist(t.askBidHist)
                            }
                            else -> {

                            }
                        }
                    }
            }
            "total-view" -> {
                QuoteModel.getQuoteTotalViewEventObservable()
                    .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                    .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
                    .subscribe { t: QuoteTotalViewEvent ->
                        when (t.event) {
                            "QUOTE_PUSH_TOTAL_VIEW" -> if (t.symbol == symbol) {
                                setAskBidHist(t.askBidHist)
                            }
                            else -> {

                            }
                        }
                    }
            }
            else -> {

            }
        }
    }

    override fun onPause() {
        super.onPause()

        // This uses the symbol from the intent, while the subscribes above use stockDetail.symbol.
        TCPConnectionModel.unsubStockDetail(symbol)

        // Despite its name, it unsubscribes whichever of the two book types is active.
        unSubLv2QuoteArcaPush()
    }

    private fun subLv2QuotePush() {
        when (type) {
            "arca" -> TCPConnectionModel.subLv2Arca(symbol)
            "total-view" -> TCPConnectionModel.subLv2TotalView(symbol)
            else -> {
            }
        }
    }

    private fun unSubLv2QuoteArcaPush() {
        when (type) {
            "arca" -> TCPConnectionModel.unsubLv2Arca(symbol)
            "total-view" -> TCPConnectionModel.unsubLv2TotalView(symbol)
            else -> {

            }
        }
    }

    /**
     * The stock detail subscription and the level-2 subscription start here, so pushes begin only
     * once the detail has loaded.
     */
    override fun getStockDetailSuccess(stockDetail: StockDetail) {
        this.stockDetail = stockDetail

        TCPConnectionModel.subStockDetail(stockDetail.symbol)

        subLv2QuotePush()

        setToolbarTitle()
    }

    /**
     * Failures are ignored, and the previous stockDetail, or null, stays in place.
     */
    override fun getStockDetailFail(msg: String) {
    }

    override fun getLv2AskBidSuccess(askBidHist: AskBidResponse.AskBidHist) {
        // Timer results and pushes go through the same path, so the last one to arrive decides
        // what is shown.
        setAskBidHist(askBidHist)
    }

    private fun setToolbarTitle() {
        stockDetail?.let { stockDetail ->
            findViewById<TextView>(R.id.tv_lv2_select_price_title).apply {
                // For example, symbol "ABC" with nameCN "X" gives "ABC(X)".
                text = "${stockDetail.symbol}(${stockDetail.nameCN})"
            }
            findViewById<TextView>(R.id.tv_lv2_select_price_subtitle).apply {
                text = stockDetail.getPriceInfoText(true)
            }
        }?: Unit
    }

    override fun showLoading() {
        // This uses the contract interface's default implementation instead of the base
        // activity's.
        super<LV2SelectPriceContract.View>.showLoading()
    }

    override fun hideLoading() {
        super<LV2SelectPriceContract.View>.hideLoading()
    }
}
