/*
 * Shows the current position and open orders for one option key, and keeps both up to date. The
 * host calls loadData with the key, and refreshData asks the presenter for the position and the
 * open orders. The presenter answers through the success and fail callbacks, which fill the
 * position views or rebuild dataItems for the adapter. The last holding and order list are kept so
 * that a failed refresh only hides a section that had nothing to show. Row expansion is kept per
 * orderId across rebuilds until the key changes.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.config.OrderEvent
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.model.OrderModel
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.Order
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.OptionDetailPositionOrderContract
import com.quaroza.tigertradeintl.mvp.presenter.OptionDetailPositionOrderPresenter
import com.quaroza.tigertradeintl.mvp.ui.openPnlDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailOrderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StockDetailOrderDataViewBinder
import kotlinx.android.synthetic.main.fragment_stock_detail_position_order.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class OptionDetailPositionOrderFragment : BaseInjectFragment<OptionDetailPositionOrderPresenter>(), OptionDetailPositionOrderContract.View, StockDetailOrderDataViewBinder.OnStockDetailOrderDataViewBinderListener {

    /**
     * Last successful results. The fail callbacks read them to decide whether to hide their
     * section; loadData resets them when the key changes.
     */
    private var holding: Holding? = null
    private var list: List<Order>? = null

    private lateinit var adapter: MultiTypeAdapter
    private val dataItems: Items = Items()
    /**
     * Stays null until loadData is called. Until then refreshData, the position click and the
     * delayed reload do nothing.
     */
    private var optionKey: String? = null
    /**
     * Expanded state of each row, keyed by orderId. It outlives each rebuild of dataItems, so a
     * refresh does not collapse rows the user opened.
     */
    private val orderStatusMap = HashMap<Long, Boolean>()

    override fun hideLoading() {
        super.hideLoading()
    }

    override fun showLoading() {
        super.showLoading()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_stock_detail_position_order
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initUI() {
        ll_stock_detail_position_order_position_container.setOnClickListener {
            optionKey?.let {
                openPnlDetailActivity(context, it, true)
            }
        }
        // The list never scrolls by itself.
        val layoutManager = object : LinearLayoutManager(context, VERTICAL, false) {
            override fun canScrollVertically() = false
        }
        rv_stock_detail_position_order.layoutManager = layoutManager
        rv_stock_detail_position_order.isNestedScrollingEnabled = false
        rv_stock_detail_position_order.setHasFixedSize(true)
        rv_stock_detail_position_order.isFocusableInTouchMode = false
        adapter = MultiTypeAdapter()
        // The adapter holds this same Items instance, so the callbacks change dataItems in place
        // and then call notifyDataSetChanged.
        adapter.items = dataItems
        adapter.register(StockDetailOrderData::class.java,StockDetailOrderDataViewBinder(this))
        rv_stock_detail_position_order.adapter = adapter
        (rv_stock_detail_position_order.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false // 不闪烁
    }

    override fun loadDataOnCreate() {
        refreshData()
    }

    /**
     * The timer and the event subscription start on every resume. The subscription is disposed on
     * ON_PAUSE, so each resume registers it once more without stacking.
     */
    override fun loadDataOnResume() {
        super.loadDataOnResume()
        presenter?.startTimer()
        registerEventObservable()
    }

    private fun registerEventObservable() {
        OrderModel.eventObservable
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .`as`(bindLifecycle<OrderEvent>(Lifecycle.Event.ON_PAUSE))
                .subscribe { event ->
                    if (event.event == "ORDER_SUBMIT_ORDER_SUCCESS") {
                        if (isVisible) {
                            rv_stock_detail_position_order.postDelayed({
                                optionKey?.let {
                                    presenter?.getIndividualOpenOrder(it)
                                }
                            }, 1000)
                        }
                    }
                }
    }

    /**
     * A new key drops the cached holding, orders and expansion states so the old values cannot
     * affect the new option. The same key just refreshes and keeps the expanded rows.
     */
    fun loadData(optionKey: String) {
        if (optionKey != this.optionKey) {
            this.holding = null
            list = null
            this.optionKey = optionKey
            orderStatusMap.clear()
        }
        refreshData()
    }

    override fun getIndividualPositionSuccess(holding: Holding) {
        this.holding = holding
        // A zero position shows placeholder text in all four fields and hides the clickable
        // container.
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
            tv_stock_detail_position_order_unrlzed_pl.setTextColor(holding.unrealPnl.getMarketColor())
            ll_stock_detail_position_order_position_container.visibility = View.VISIBLE
        }
    }

    override fun getIndividualPositionFail(msg: String) {
        // The container is hidden only if no non-zero holding was cached. For example, with a
        // cached positionInteger of 3, the earlier values stay on screen.
        if (holding?.positionInteger?:0 == 0) {
            ll_stock_detail_position_order_position_container.visibility = View.GONE
        }
    }

    override fun getIndividualOpenOrderSuccess(list: List<Order>) {
        this.list = list
        dataItems.clear()
        if (list.isEmpty()) {
            ll_stock_detail_position_order_order_container.visibility = View.GONE
            adapter.notifyDataSetChanged()
        } else {
            ll_stock_detail_position_order_order_container.visibility = View.VISIBLE
            // Only US orders that are not hidden, not complete and not canceled become rows.
            val filterList = list.filter { order ->
                order.region == Region.US && !order.isHide && !order.isComplete() && !order.isCanceled()
            }
            // The rows are sorted with the comparator and given their remembered expansion state;
            // unknown ids start collapsed.
            filterList.sortedWith(Order.COMPARATOR_TIME_REVERSE_WITH_ATTACH).forEach {
                val isExpand = orderStatusMap[it.orderId]?:false
                dataItems.add(StockDetailOrderData(isExpand, it))
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun getIndividualOpenOrderFail(msg: String) {
        // As with the position, the list is cleared only when the last successful result was
        // missing or empty, so a temporary failure keeps the rows already shown.
        if (list?.size?:0 == 0) {
            ll_stock_detail_position_order_order_container.visibility = View.GONE
            dataItems.clear()
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Called by the view binder when a row is toggled, so the next rebuild keeps its state.
     */
    override fun clickExpand(orderId: Long, isExpand: Boolean) {
        orderStatusMap.put(orderId,isExpand)
    }

    override fun refreshData() {
        optionKey?.let {
            presenter?.getIndividualPosition(it)
            presenter?.getIndividualOpenOrder(it)
        }
    }
}
