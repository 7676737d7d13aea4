/*
 * Shows the user's position and open orders for one stock, with data fetched by a presenter.
 * loadData sets the current stock and, when the stock key changes, drops the cached holding,
 * orders and row expand states. refreshData asks the presenter for both parts, and its success and
 * fail callbacks fill the position block and the order list separately. While resumed, trade
 * pushes and order-submit events trigger reloads, and both subscriptions end on pause.
 * orderStatusMap keeps each order row's expanded state across list rebuilds.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.config.OrderEvent
import com.quaroza.tigertradeintl.app.config.TradeEvent
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.OrderModel
import com.quaroza.tigertradeintl.app.model.TradeModel
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.Order
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.StockDetailPositionOrderContract
import com.quaroza.tigertradeintl.mvp.presenter.StockDetailPositionOrderPresenter
import com.quaroza.tigertradeintl.mvp.ui.openPnlDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailOrderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailOrderDataViewBinder

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_stock_detail_position_order.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import timber.log.Timber

class StockDetailPositionOrderFragment :
    BaseInjectFragment<StockDetailPositionOrderPresenter>(),
    StockDetailPositionOrderContract.View,
    IStockDetailFragment,
    StockDetailOrderDataViewBinder.OnStockDetailOrderDataViewBinderListener {

    /**
     * Last holding loaded; a failed reload checks it to decide whether the position block stays
     * visible.
     */
    private var holding: Holding? = null
    /**
     * Last order list as received, before hidden, complete and canceled orders are filtered out.
     */
    private var list: List<Order>? = null
    /**
     * Current stock, null until loadData runs; every request and event handler is skipped while it
     * is null.
     */
    private var stockDetail: StockDetail? = null

    /**
     * Maps order id to expanded flag; clicks write it and row building reads it, so expansion
     * survives reloads until the stock changes.
     */
    private val orderStatusMap = HashMap<Long, Boolean>()

    override fun initUI() {
        fl_stock_detail_position_order_position_title.setOnClickListener {
            stockDetail?.let {
                openPnlDetailActivity(context, it.symbol, isHK = it.region == Region.HK)
            }
            FirebaseAnalyticsModel.logEvent("stockdetail_holdings")
        }
        // The list itself never scrolls vertically, and nested scrolling is turned off as well.
        rv_stock_detail_position_order.layoutManager =
            object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        rv_stock_detail_position_order.isNestedScrollingEnabled = false
        rv_stock_detail_position_order.setHasFixedSize(true)
        rv_stock_detail_position_order.isFocusableInTouchMode = false

        // The adapter shares dataItems, which getIndividualOpenOrderSuccess rebuilds in place
        // before calling notifyDataSetChanged.
        adapter = MultiTypeAdapter().apply {
            items = dataItems
        }
        adapter.register(
            StockDetailOrderData::class.java,
            StockDetailOrderDataViewBinder(this)
        )

        // Change animations are turned off, so rows are redrawn without the item animator's change
        // animation on each refresh.
        rv_stock_detail_position_order.adapter = adapter
        (rv_stock_detail_position_order.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
    }

    /**
     * Assigned only in initUI, so order callbacks must not arrive before initUI has run.
     */
    private lateinit var adapter: MultiTypeAdapter

    private val dataItems = Items()

    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        // Does nothing on first create unless loadData has already set stockDetail.
        refreshData()
    }

    override fun loadDataOnResume() {
        super.loadDataOnResume()
        presenter?.startTimer()
        registerTradeEventObservable()
        registerEventObservable()
    }

    private fun registerTradeEventObservable() {
        // Debounce keeps, for the shown symbol, only the last event of each type after 5 seconds
        // of quiet for that type, so a holding push and an order push are each handled.
        TradeModel.getEventObservable()
            .filter { it.symbol == stockDetail?.symbol }
            .groupBy { it.event }
            .flatMap { it.debounce(5000, TimeUnit.MILLISECONDS) }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .`as`(bindLifecycle<TradeEvent>(Lifecycle.Event.ON_PAUSE))
            .subscribe { event ->
                Timber.w("TradeModel getEventObservable ${event.event}")
                // Checked again because the stock may have changed during the 5-second debounce
                // window.
                if (event.symbol != stockDetail?.symbol) return@subscribe
                if (event.event == "TRADE_PUSH_UPDATE_HOLDING") {
                    stockDetail?.let { presenter?.getIndividualPosition(it) }
                } else if (event.event == "TRADE_PUSH_UPDATE_ORDER") {
                    stockDetail?.let { presenter?.getIndividualOpenOrder(it) }
                }
            }
    }

    /**
     * Reloads open orders one second after any order is submitted, but only if the fragment is
     * visible; the subscription ends on pause.
     */
    private fun registerEventObservable() {
        OrderModel.eventObservable
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .`as`(bindLifecycle<OrderEvent>(Lifecycle.Event.ON_PAUSE))
            .subscribe { event ->
                if (event.event == "ORDER_SUBMIT_ORDER_SUCCESS") {
                    // Give the server a moment to register the new order before reloading
                    if (isVisible)  rv_stock_detail_position_order.postDelayed({
                        // Reads stockDetail when the delay ends, so a stock switch in between
                        // reloads the new stock.
                        stockDetail?.let { presenter?.getIndividualOpenOrder(it) }
                    }, 1000)
                }
            }
    }

    /**
     * A different key resets cached data and expand states and hides both blocks, so the old
     * stock's data are not shown while the new stock loads. The same key only refreshes. The safe
     * calls let this run before the views exist.
     */
    override fun loadData(stockDetail: StockDetail) {
        if (stockDetail.key != this.stockDetail?.key) { //股票切换
            holding = null
            list = null
            this.stockDetail = stockDetail
            orderStatusMap.clear()

            ll_stock_detail_position_order_position_container?.visibility = View.GONE
            ll_stock_detail_position_order_order_container?.visibility = View.GONE
        }
        refreshData()
    }

    override fun clickExpand(orderId: Long, isExpand: Boolean) {
        // Only records the flag; the list is not rebuilt here.
        orderStatusMap[orderId] = isExpand

        FirebaseAnalyticsModel.logEvent("stockdetail_orders")
    }

    override fun getIndividualPositionSuccess(holding: Holding) {
        this.holding = holding
        // A zero position shows placeholders in a neutral color and hides the block. Otherwise the
        // texts are filled and the P&L color comes from the sign of unrealPnl.
        if (holding.positionInteger == 0) {
            tv_stock_detail_position_order_avg_cost.text = getString(R.string.placehold_two)
            tv_stock_detail_position_order_mkt_value.text = getString(R.string.placehold_two)
            tv_stock_detail_position_order_shares.text = getString(R.string.placehold_two)
            tv_stock_detail_position_order_unrlzed_pl.text = getString(R.string.placehold_two)
            tv_stock_detail_position_order_unrlzed_pl.setTextColor(
                getCompatColor(
                    R.color.base_main_text
                )
            )
            ll_stock_detail_position_order_position_container.visibility = View.GONE
        } else {
            tv_stock_detail_position_order_avg_cost.text = holding.averageCostPerShareText
            tv_stock_detail_position_order_mkt_value.text = holding.marketValueText
            tv_stock_detail_position_order_shares.text = holding.positionText
            tv_stock_detail_position_order_unrlzed_pl.text = holding.unrealPnlText
            tv_stock_detail_position_order_unrlzed_pl.setTextColor(getMarketColor(holding.unrealPnl))
            ll_stock_detail_position_order_position_container.visibility = View.VISIBLE
        }
    }

    override fun getIndividualPositionFail(msg: String) {
        // The elvis binds before ==, so the block is hidden only if no nonzero position was loaded
        // before; a shown position survives a failed refresh.
        if (holding?.positionInteger ?: 0 == 0) {
            ll_stock_detail_position_order_position_container.visibility = View.GONE
        }
    }

    override fun getIndividualOpenOrderSuccess(list: List<Order>) {
        // Stores the unfiltered list; container visibility depends on whether it is empty, not on
        // the filtered rows.
        this.list = list
        dataItems.clear()
        if (list.isEmpty()) {
            ll_stock_detail_position_order_order_container.visibility = View.GONE
            adapter.notifyDataSetChanged()
        } else {
            ll_stock_detail_position_order_order_container.visibility = View.VISIBLE
            // Only orders that are not hidden, not complete and not canceled become rows. For
            // example, with three orders where one is complete, two rows are shown.
            val holding = list.filter { !it.isHide && !it.isComplete() && !it.isCanceled() }
            // Rows are sorted by the comparator, and each row's expand flag comes from
            // orderStatusMap, defaulting to false for orders never clicked.
            holding.sortedWith(Order.COMPARATOR_TIME_REVERSE_WITH_ATTACH)
                .forEach { order ->
                    dataItems.add(
                        StockDetailOrderData(
                            orderStatusMap[order.orderId] ?: false, order
                        )
                    )
                }

            adapter.notifyDataSetChanged()
        }
    }

    override fun getIndividualOpenOrderFail(msg: String) {
        // A failed reload clears the list only if no orders were loaded before; otherwise the
        // current rows stay.
        if (list?.size ?: 0 == 0) {
            ll_stock_detail_position_order_order_container.visibility = View.GONE
            dataItems.clear()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Issues both requests together; each callback updates its own block independently of the
     * other.
     */
    override fun refreshData() {
        stockDetail?.let {
            presenter?.getIndividualPosition(it)
            presenter?.getIndividualOpenOrder(it)
        }
    }

    override fun hide() {
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_stock_detail_position_order
    }

    override fun loadMore() {

    }
}
