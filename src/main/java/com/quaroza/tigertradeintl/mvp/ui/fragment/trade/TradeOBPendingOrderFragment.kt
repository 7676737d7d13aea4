/*
 * Shows the list of active orders as a pull-to-refresh RecyclerView, filled through the presenter
 * and drawn by a MultiTypeAdapter. A load is requested when the fragment becomes visible, on
 * pull-to-refresh, and one second after an order-submit-success event. The presenter's timer is
 * started in onVisible and stopped in onInVisible. Each successful load replaces dataItems with
 * the orders sorted by the reverse-time comparator, keeps each row's expand state from
 * orderStatusMap, ends the refresh animation and toggles the empty view. The callbacks dereference
 * view with !!, so they assume the view still exists when results arrive.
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
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.TradeOBPendingOrderContract
import com.quaroza.tigertradeintl.mvp.presenter.TradeOBPendingOrderPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OnOrderStatusChangeListener
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradeOBPendingOrderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradeOBPendingOrderViewBinder

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 状态为委托中的委托列表 Fragment
 */
class TradeOBPendingOrderFragment : BaseInjectFragment<TradeOBPendingOrderPresenter>(), TradeOBPendingOrderContract.View, OnOrderStatusChangeListener {

    override fun getLayoutResId(): Int = R.layout.fragment_trade_pending_order

    private lateinit var adapter: MultiTypeAdapter
    private val dataItems = Items()

    /**
     * Expanded state per order id, kept across reloads. An id with no entry shows collapsed.
     * Entries are never removed here.
     */
    private val orderStatusMap = hashMapOf<Long, Boolean>()

    /**
     * Whether the order event subscription is currently active.
     */
    private var eventSubscribed = false

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initUI() {
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout_trade_pending_order)
            .setOnRefreshListener {
                presenter?.getActiveOrder()
            }

        adapter = MultiTypeAdapter().apply {
            items = dataItems
            // The binder gets this fragment as its listener, so row expand toggles reach
            // clickExpand.
            register(TradeOBPendingOrderData::class.java, TradeOBPendingOrderViewBinder(this@TradeOBPendingOrderFragment))
        }
        view!!.findViewById<RecyclerView>(R.id.rv_trade_pending_order).layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.rv_trade_pending_order).adapter = adapter
        (view!!.findViewById<RecyclerView>(R.id.rv_trade_pending_order).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    override fun onVisible() {
        presenter?.getActiveOrder()
        presenter?.startTimer()

        // 订阅下单成功事件，更新列表
        registerEventObservable()
    }

    override fun onInVisible() {
        super.onInVisible()
        presenter?.stopTimer()
    }

    /**
     * 订阅下单成功事件，延迟 1 秒刷新列表
     */
    private fun registerEventObservable() {
        // onVisible can run many times, and this guard stops subscriptions from stacking.
        // doFinally clears the flag when the subscription ends, for example when it is disposed at
        // ON_PAUSE, so the next onVisible subscribes again.
        if (eventSubscribed) return
        eventSubscribed = true
        OrderModel.eventObservable
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .doFinally { eventSubscribed = false }
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe {
                when (it.event) {
                    "ORDER_SUBMIT_ORDER_SUCCESS" -> {
                        // Reloads only while the fragment is visible. Posting through the refresh
                        // layout runs the request on the main thread 1000 ms later, after the
                        // event arrives.
                        if (isVisible) {
                            view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout_trade_pending_order).postDelayed(
                                {
                                    presenter?.getActiveOrder()
                                }, 1000L
                            )
                        }
                    }
                }
            }
    }

    // <editor-fold defaultstate="collapsed" desc="点击事件">
    override fun clickExpand(orderId: Long, isExpand: Boolean) {
        // Only records the state and does not rebind the row. The value is applied when
        // getActiveOrderSuccess next rebuilds the items.
        orderStatusMap[orderId] = isExpand
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="数据接口回调">
    override fun getActiveOrderSuccess(list: List<OmnibusOrder>) {
        // Clearing first means each result fully replaces the list. An empty result leaves
        // dataItems empty, so validateEmpty shows the empty text.
        dataItems.clear()
        list
            .sortedWith(OmnibusOrder.COMPARATOR_TIME_REVERSE)
            .forEach {
                // An id earlier toggled to expanded gets true, and an id never seen gets false.
                // The third argument is always an empty string here.
                dataItems.add(TradeOBPendingOrderData(
                    orderStatusMap[it.id] ?: false,
                    it, ""
                ))
            }
        adapter.notifyDataSetChanged()
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout_trade_pending_order).finishRefresh()
        validateEmpty()
    }

    /**
     * Failure leaves the previous dataItems in place, so the empty view appears only if no earlier
     * load filled the list.
     */
    override fun getActiveOrderFail(msg: String) {
        ToastUtil.showToast(msg)
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout_trade_pending_order).finishRefresh()
        validateEmpty()

    }

    /**
     * Exactly one of the empty text and the RecyclerView is left visible, chosen by whether
     * dataItems has any rows.
     */
    private fun validateEmpty() {
        if (dataItems.isEmpty()) {
            view!!.findViewById<TextView>(R.id.tv_trade_pending_order_empty).apply {
                visibility = View.VISIBLE
                text = getCompatString(R.string.trade_order_pending_empty)
                setTextViewDrawable(R.mipmap.ic_empty_order_pending, 1, 10f.dp2px())
            }
            view!!.findViewById<RecyclerView>(R.id.rv_trade_pending_order).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.tv_trade_pending_order_empty).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.rv_trade_pending_order).visibility = View.VISIBLE
        }
    }
    // </editor-fold>
}
