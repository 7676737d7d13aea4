/*
 * Lists open orders: each getOpenOrder result comes back through getOpenOrderSuccess or
 * getOpenOrderFail, which refill the shared dataItems, end the pull-to-refresh spinner and toggle
 * the empty text. initUI must run before any result arrives, because both callbacks use the
 * adapter it creates. While visible, the fragment runs the presenter's timer and refetches shortly
 * after an order submit-success event; becoming invisible stops the timer. Expanded rows are
 * remembered in orderStatusMap across reloads.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.model.OrderModel
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.Order
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.TradePendingOrderContract
import com.quaroza.tigertradeintl.mvp.presenter.TradePendingOrderPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OnOrderStatusChangeListener
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradePendingOrderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradePendingOrderViewBinder

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class TradePendingOrderFragment : BaseInjectFragment<TradePendingOrderPresenter>(), TradePendingOrderContract.View,
    OnOrderStatusChangeListener {
    /**
     * Shared with the adapter and refilled in place, never replaced.
     */
    private val dataItems = Items()
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Expanded flag per orderId, written by clickExpand and read when rows are rebuilt; a missing
     * id means collapsed.
     */
    private val orderStatusMap: HashMap<Long, Boolean> = hashMapOf()

    /**
     * Whether the order event subscription is currently active.
     */
    private var eventSubscribed = false

    override fun getLayoutResId(): Int {
        return R.layout.fragment_trade_pending_order
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initUI() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_trade_pending_order).apply {
            setOnRefreshListener {
                presenter?.getOpenOrder()
            }
        }
        adapter = MultiTypeAdapter().also {
            it.setItems(dataItems)
        }
        // The binder gets this fragment as its OnOrderStatusChangeListener.
        adapter.register(TradePendingOrderData::class.java, TradePendingOrderViewBinder(this))
        requireView().findViewById<RecyclerView>(R.id.rv_trade_pending_order).apply {
            layoutManager = LinearLayoutManager(this@TradePendingOrderFragment.context)
            adapter = this@TradePendingOrderFragment.adapter
            (itemAnimator as SimpleItemAnimator).apply {
                // Without change animations, notifyItemChanged redraws a row in place instead of
                // cross-fading it.
                supportsChangeAnimations = false
            }
        }
    }

    override fun onVisible() {
        presenter?.getOpenOrder()
        presenter?.startTimer()
        registerEventObservable()
    }

    override fun onInVisible() {
        super.onInVisible()
        presenter?.stopTimer()
    }

    private fun registerEventObservable() {
        // Keeps one subscription across repeated onVisible calls. doFinally clears the flag when
        // the stream, bound through bindLifecycle to ON_PAUSE, ends, so a later onVisible
        // subscribes again.
        if (eventSubscribed) return
        eventSubscribed = true
        OrderModel.eventObservable
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .doFinally { eventSubscribed = false }
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe {
                when (it.event) {
                    "ORDER_SUBMIT_ORDER_SUCCESS" -> {
                        // Visibility is checked when the event arrives; the refetch itself runs
                        // 1000 ms later, posted through the refresh layout view.
                        if (isVisible) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_trade_pending_order).postDelayed(
                                {
                                    presenter?.getOpenOrder()
                                }, 1000
                            )
                        }
                    }
                }
            }
    }

    override fun clickExpand(orderId: Long, isExpand: Boolean) {
        orderStatusMap[orderId] = isExpand
    }

    /**
     * Hidden, completed and canceled orders are dropped and the rest are sorted by
     * Order.COMPARATOR_TIME_REVERSE_WITH_ATTACH. Each row takes its expanded flag from
     * orderStatusMap, so an order opened before a reload stays open.
     */
    override fun getOpenOrderSuccess(list: List<Order>) {
        dataItems.clear()
        list
            .filter {
                !it.isHide && !it.isComplete() && !it.isCanceled()
            }
            .sortedWith(Order.COMPARATOR_TIME_REVERSE_WITH_ATTACH)
            .forEach {
                dataItems.add(
                    TradePendingOrderData(
                        orderStatusMap[it.orderId] ?: false,
                        it
                    )
                )
            }
        // The whole list was rebuilt, so a full refresh is needed.
        adapter.notifyDataSetChanged()
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_trade_pending_order).finishRefresh()
        validateEmpty()
    }

    /**
     * dataItems is left as it was, so the rows from the last success stay on screen.
     */
    override fun getOpenOrderFail(msg: String) {
        ToastUtil.showToast(msg)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_trade_pending_order).finishRefresh()
        validateEmpty()
    }

    /**
     * Shows the empty text and hides the list when dataItems has no rows, and the reverse
     * otherwise.
     */
    private fun validateEmpty() {
        if (dataItems.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_trade_pending_order_empty).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rv_trade_pending_order).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_trade_pending_order_empty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_trade_pending_order).visibility = View.VISIBLE
        }
    }

}
