/*
 * Shows a holding and its open orders for one stock or option contract on a stock detail page.
 * loadData stores the contract fields and clears cached results, and refreshData asks the
 * presenter for both the position and the open orders. The presenter answers through the success
 * and fail callbacks, which fill the text views and the non-scrolling order list. While the
 * fragment is resumed, trade pushes and order-submit events trigger targeted re-fetches.
 * orderStatusMap keeps each order row's expanded flag across these rebuilds.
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
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.OrderModel
import com.quaroza.tigertradeintl.app.model.TradeModel
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.StockDetailPositionOBOrderContract
import com.quaroza.tigertradeintl.mvp.presenter.StockDetailPositionOBOrderPresenter
import com.quaroza.tigertradeintl.mvp.ui.openOBPnlDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailOBOrderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailOBOrderDataViewBinder

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_stock_detail_position_order.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import timber.log.Timber

class StockDetailPositionOBOrderFragment :
    BaseInjectFragment<StockDetailPositionOBOrderPresenter>(),
    StockDetailPositionOBOrderContract.View, IStockDetailFragment,
    StockDetailOBOrderDataViewBinder.OnStockDetailOBOrderDataViewBinderListener {

    private lateinit var adapter: MultiTypeAdapter

    /**
     * Written by clickExpand and read when rows are rebuilt; cleared whenever the instrument
     * changes, so flags from a previous symbol's orders are not reused.
     */
    private val orderStatusMap = hashMapOf<Long, Boolean>() // Key是orderId，Value是展开状态 展开true
    /**
     * This exact instance is handed to the adapter in initUI, so it is mutated in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private val dataItems = Items()
    /**
     * Used only for the key comparison in loadData(StockDetail) and for filtering trade events by
     * symbol; the fetches themselves use the symbol field.
     */
    private var stockDetail: StockDetail? = null

    private var symbol: String? = null
    private var expiry: String? = null
    private var strike: String? = null
    private var right: String? = null
    private var isOption = false

    /**
     * Last successful results; the fail callbacks check them so a failed refresh hides a section
     * only when nothing usable was shown before.
     */
    private var holding: Holding? = null
    private var list: List<OmnibusOrder>? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_stock_detail_position_order
    }

    override fun initUI() {
        fl_stock_detail_position_order_position_title.setOnClickListener {
            symbol?.let { openOBPnlDetailActivity(context, it) }
            FirebaseAnalyticsModel.logEvent("stockdetail_holdings")
        }
        // The list never scrolls by itself and nested scrolling is off, so drag gestures go to the
        // enclosing page instead of the list.
        rv_stock_detail_position_order.layoutManager =
            object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        rv_stock_detail_position_order.isNestedScrollingEnabled = false

        rv_stock_detail_position_order.setHasFixedSize(true)
        rv_stock_detail_position_order.isFocusableInTouchMode = false
        adapter = MultiTypeAdapter()
        adapter.items = dataItems
        adapter.register(StockDetailOBOrderData::class.java, StockDetailOBOrderDataViewBinder(this))
        // Change animations are turned off right after this, so the notifyDataSetChanged on each
        // refresh does not cross-fade rows.
        rv_stock_detail_position_order.adapter = adapter
        (rv_stock_detail_position_order.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * symbol may still be null here, in which case refreshData does nothing until loadData
     * supplies one.
     */
    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        refreshData()
    }

    /**
     * Both subscriptions end at ON_PAUSE, so each resume creates fresh ones instead of stacking
     * duplicates.
     */
    override fun loadDataOnResume() {
        super.loadDataOnResume()
        presenter?.startTimer()
        registerTradeEventObservable()
        registerEventObservable()
    }

    private fun registerTradeEventObservable() {
        // A burst of trade pushes yields a single handling, run 5000 ms after the last event of
        // the burst.
        TradeModel.getEventObservable()
            .debounce(5000, TimeUnit.MILLISECONDS)
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .`as`(this.bindLifecycle<TradeEvent>(Lifecycle.Event.ON_PAUSE))
            .subscribe { event: TradeEvent ->
                Timber.w("TradeModel getEventObservable " + event.event)

                // When stockDetail is null, only events whose symbol is also null get through.
                if (event.symbol != stockDetail?.symbol) {
                    return@subscribe
                }

                // Holding pushes re-fetch only the position and order pushes only the open orders;
                // secType is "OPT" or "STK" by isOption, as in refreshData.
                if (event.event == "TRADE_PUSH_UPDATE_HOLDING") {
                    symbol?.let {
                        if(isOption) {
                            presenter?.getIndividualPosition(symbol = it, expiry =  expiry, strike = strike, right = right, secType = "OPT")
                        }else {
                            presenter?.getIndividualPosition(symbol = it, expiry =  expiry, strike = strike, right = right, secType = "STK")
                        }

                    }
                } else if (event.event == "TRADE_PUSH_UPDATE_ORDER") {
                    symbol?.let {
                        presenter?.getIndividualOpenOrder(symbol = it, expiry =  expiry, strike = strike, right = right)
                    }
                }
            }
    }

    private fun registerEventObservable() {
        OrderModel.eventObservable
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .`as`(this.bindLifecycle<OrderEvent>(Lifecycle.Event.ON_PAUSE))
            .subscribe { event: OrderEvent ->
                if (event.event == "ORDER_SUBMIT_ORDER_SUCCESS" && isVisible) {
                    // Runs 1000 ms later on the list view's queue; symbol is read at that moment,
                    // so a loadData in between sends the fetch for the new symbol.
                    rv_stock_detail_position_order.postDelayed({
                        symbol?.let {
                            presenter?.getIndividualOpenOrder(symbol = it, expiry =  expiry, strike = strike, right = right)
                        }
                    }, 1000)
                }
            }
    }

    /**
     * Both containers are hidden before fetching, so the previous contract's figures never show
     * under the new one; the safe calls allow this before the views exist.
     */
    fun loadData(
        symbol: String,
        isOption: Boolean,
        expiry: String?,
        strike: String?,
        right: String?
    ) {
        this.symbol = symbol
        this.isOption = isOption
        this.expiry = expiry
        this.strike = strike
        this.right = right

        holding = null
        list = null
        orderStatusMap.clear()
        ll_stock_detail_position_order_position_container?.visibility = View.GONE
        ll_stock_detail_position_order_order_container?.visibility = View.GONE

        refreshData()
    }

    /**
     * Resets cached state only when the key differs; with the same key it just refreshes. symbol
     * is not taken from stockDetail, so the fetch still uses what the other loadData stored.
     */
    override fun loadData(stockDetail: StockDetail) {
        if (stockDetail.key != this.stockDetail?.key) {
            holding = null
            list = null
            this.stockDetail = stockDetail
            orderStatusMap.clear()
            ll_stock_detail_position_order_position_container?.visibility = View.GONE
            ll_stock_detail_position_order_order_container?.visibility = View.GONE
        }

        refreshData()
    }

    /**
     * The two requests are independent and their results arrive through separate callbacks in any
     * order.
     */
    override fun refreshData() {
        symbol?.let {
            if(isOption) {
                presenter?.getIndividualPosition(symbol = it, expiry =  expiry, strike = strike, right = right, secType = "OPT")
            }else{
                presenter?.getIndividualPosition(symbol = it, expiry =  expiry, strike = strike, right = right, secType = "STK")
            }
            presenter?.getIndividualOpenOrder(symbol = it, expiry =  expiry, strike = strike, right = right)
        }
    }

    /**
     * Only records the flag, so the next rebuild in getIndividualOpenOrderSuccess passes it to the
     * new row data.
     */
    override fun clickExpand(orderId: Long, isExpand: Boolean) {
        orderStatusMap[orderId] = isExpand
        FirebaseAnalyticsModel.logEvent("stockdetail_orders")
    }

    override fun loadMore() {
    }

    override fun hide() {
    }

    /**
     * positionInteger 0 means no holding: placeholders are written and the section hidden. Any
     * other value, e.g. -100 for a short position, fills the figures and colors the unrealized P&L
     * from unrealPnl.
     */
    override fun getIndividualPositionSuccess(holding: Holding) {
        this.holding = holding
        if (holding.positionInteger == 0) {
            tv_stock_detail_position_order_avg_cost.text = getString(R.string.placehold_two)
            tv_stock_detail_position_order_mkt_value.text = getString(R.string.placehold_two)
            tv_stock_detail_position_order_shares.text = getString(R.string.placehold_two)
            tv_stock_detail_position_order_unrlzed_pl.text = getString(R.string.placehold_two)
            tv_stock_detail_position_order_unrlzed_pl.setTextColor(getCompatColor(R.color.base_main_text))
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
        // After a holding of, say, 100 shares, a failed refresh leaves the old figures on screen.
        if ((holding?.positionInteger ?: 0) == 0) {
            ll_stock_detail_position_order_position_container.visibility = View.GONE
        }
    }

    override fun getIndividualOpenOrderSuccess(list: List<OmnibusOrder>) {
        this.list = list
        dataItems.clear()
        if (list.isEmpty()) {
            ll_stock_detail_position_order_order_container.visibility = View.GONE
            adapter.notifyDataSetChanged()
        } else {
            ll_stock_detail_position_order_order_container.visibility = View.VISIBLE
            // Rows are rebuilt from scratch: completed and canceled orders are left out, and an id
            // missing from orderStatusMap starts collapsed.
            list.filter { !it.isComplete() && !it.isCanceled() }.forEach {
                dataItems.add(StockDetailOBOrderData(orderStatusMap[it.id] ?: false, it))
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun getIndividualOpenOrderFail(msg: String) {
        // Clears rows only if the last successful list was null or empty; otherwise the previous
        // rows stay visible.
        if ((list?.size ?: 0) == 0) {
            ll_stock_detail_position_order_order_container.visibility = View.GONE
            dataItems.clear()
            adapter.notifyDataSetChanged()
        }
    }
}
