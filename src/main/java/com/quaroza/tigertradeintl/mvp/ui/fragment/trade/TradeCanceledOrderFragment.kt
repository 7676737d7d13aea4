/*
 * Lists inactive orders under pull-to-refresh. The presenter's getInactiveOrder is called on
 * creation, on becoming visible and on pull-down, and it answers through getInactiveOrderSuccess
 * or getInactiveOrderFail. Both answers stop the refresh indicator and switch between the list and
 * the empty text. The view binder reports each row's expanded state through clickExpand into a map
 * keyed by order id, so a reload rebuilds every row without collapsing the ones the user opened.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.Order
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.TradeCanceledOrderContract
import com.quaroza.tigertradeintl.mvp.presenter.TradeCanceledOrderPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OnOrderStatusChangeListener
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradeCancelOrderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradeCancelOrderViewBinder

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class TradeCanceledOrderFragment : BaseInjectFragment<TradeCanceledOrderPresenter>(), TradeCanceledOrderContract.View, OnOrderStatusChangeListener {

    private val dataItems = Items()
    private lateinit var adapter: MultiTypeAdapter
    /**
     * This map outlives each rebuild of dataItems. Entries are never removed, so ids of orders
     * that later drop out of the list stay in it.
     */
    private val orderStatusMap = HashMap<Long, Boolean>()

    override fun getLayoutResId(): Int {
        return R.layout.fragment_trade_canceled_order
    }

    override fun initUI() {
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_trade_canceled_order)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter?.getInactiveOrder()
            }
        })
        // The adapter shows this same dataItems list, so clearing and refilling it and then
        // calling notifyDataSetChanged is enough to redraw.
        adapter = MultiTypeAdapter().apply { items = dataItems }
        adapter.register(TradeCancelOrderData::class.java, TradeCancelOrderViewBinder(this))
        val orderList: RecyclerView = requireView().findViewById(R.id.rv_trade_canceled_order)
        orderList.layoutManager = LinearLayoutManager(context)
        orderList.adapter = adapter
        // Change animations are switched off; the cast assumes the list's animator is a
        // SimpleItemAnimator.
        val itemAnimator = requireView().findViewById<RecyclerView>(R.id.rv_trade_canceled_order).itemAnimator
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun loadDataOnCreate() {
        presenter?.getInactiveOrder()
    }

    override fun onVisible() {
        presenter?.getInactiveOrder()
    }

    override fun clickExpand(orderId: Long, isExpand: Boolean) {
        orderStatusMap[orderId] = isExpand
    }

    override fun getInactiveOrderSuccess(list: List<Order>) {
        dataItems.clear()
        for (orderData in list.sortedWith(Order.COMPARATOR_TIME_REVERSE_WITH_ATTACH)) {
            // Orders with no recorded state start collapsed. For example, if clickExpand(42, true)
            // ran earlier, order 42 comes back expanded after a reload.
            val bool = if (orderStatusMap.containsKey(orderData.orderId)) {
                orderStatusMap[orderData.orderId]!!
            } else {
                false
            }
            dataItems.add(TradeCancelOrderData(bool, orderData))
        }
        adapter.notifyDataSetChanged()
        // The failure path also finishes the refresh, so the indicator stops whichever way the
        // call ends.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_trade_canceled_order).finishRefresh()

        validateEmpty()
    }

    /**
     * dataItems is not touched here, so orders loaded earlier stay on screen after a failed
     * reload.
     */
    override fun getInactiveOrderFail(msg: String) {
        ToastUtil.showToast(msg)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_trade_canceled_order).finishRefresh()

        validateEmpty()
    }

    /**
     * Exactly one of the empty text and the list is visible, chosen by whether dataItems has any
     * rows.
     */
    private fun validateEmpty() {
        if (dataItems.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_trade_canceled_order_empty).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rv_trade_canceled_order).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_trade_canceled_order_empty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_trade_canceled_order).visibility = View.VISIBLE
        }
    }
}
