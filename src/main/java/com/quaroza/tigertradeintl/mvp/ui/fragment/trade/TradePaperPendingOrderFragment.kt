/*
 * Shows an account's active orders in a pull-to-refresh list and keeps each order's expanded or
 * collapsed state across reloads. initUI reads the account id and wires the adapter; each
 * onVisible asks the presenter for orders, starts its timer and subscribes to order events. The
 * presenter answers through getActiveOrderSuccess or getActiveOrderFail, which rebuild or keep the
 * rows and switch between the list and the empty view. Row expansion reported through clickExpand
 * is stored by order id and reapplied on every rebuild.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.model.OrderModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.TradePaperPendingOrderContract
import com.quaroza.tigertradeintl.mvp.presenter.TradePaperPendingOrderPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OnOrderStatusChangeListener
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradeOBPendingOrderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradeOBPendingOrderViewBinder
import kotlinx.android.synthetic.main.fragment_trade_pending_order.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class TradePaperPendingOrderFragment : BaseInjectFragment<TradePaperPendingOrderPresenter>(),
    TradePaperPendingOrderContract.View, OnOrderStatusChangeListener {

    companion object {
        /**
         * The "accountId" key here must match the key initUI reads back.
         */
        fun newInstance(accountId: String): TradePaperPendingOrderFragment {
            val bundle = Bundle()
            bundle.putString("accountId", accountId)
            val fragment = TradePaperPendingOrderFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var adapter: MultiTypeAdapter

    private val dataItems: Items = Items()

    /**
     * Expansion flags by order id; a later click for the same id overwrites the earlier value.
     */
    private val orderStatusMap: HashMap<Long, Boolean> = hashMapOf()

    private lateinit var accountId: String

    /**
     * Whether the order event subscription is currently active.
     */
    private var eventSubscribed = false

    override fun initUI() {
        // An absent bundle or key yields an empty string, which is passed to the presenter as is.
        accountId = this.arguments?.getString("accountId") ?: ""

        refresh_layout_trade_pending_order.setOnRefreshListener { presenter?.getActiveOrder(accountId) }

        adapter = MultiTypeAdapter().apply {
            items = dataItems
        }

        // The binder gets this fragment as its OnOrderStatusChangeListener, which is how clicks
        // reach clickExpand.
        adapter.register(TradeOBPendingOrderData::class.java, TradeOBPendingOrderViewBinder(this))

        rv_trade_pending_order.layoutManager = LinearLayoutManager(context)
        rv_trade_pending_order.adapter = adapter
        (rv_trade_pending_order.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false // 去掉局部刷新闪屏问题
    }

    override fun onVisible() {
        // Orders are fetched again on every return to visibility, not only on first display.
        presenter?.getActiveOrder(accountId)
        presenter?.startTimer() //开始倒计时

        registerEventObservable()
    }

    override fun onInVisible() {
        super.onInVisible()
        // Only the timer stops here; the event subscription is disposed separately at ON_PAUSE.
        presenter?.stopTimer()
    }

    private fun registerEventObservable() {
        // Called on every onVisible, but subscribes only while no subscription is live. The
        // ON_PAUSE binding disposes it, so the next onVisible subscribes again.
        if (eventSubscribed) return
        eventSubscribed = true
        OrderModel.eventObservable.observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .doFinally { eventSubscribed = false }
            .`as`(this.bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe {
                // Only a successful order submission triggers a reload, posted one second later
                // through the refresh layout, and only while the fragment is visible.
                if (it.event == "ORDER_SUBMIT_ORDER_SUCCESS") {
                    if (isVisible) {
                        refresh_layout_trade_pending_order.postDelayed({
                            presenter?.getActiveOrder(accountId)
                        }, 1000)
                    }
                }

            }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun clickExpand(orderId: Long, isExpand: Boolean) {
        orderStatusMap[orderId] = isExpand
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_trade_pending_order
    }

    override fun showLoading() {
        // The interface qualifier is needed because both supertypes declare this method; it runs
        // the contract's default.
        super<TradePaperPendingOrderContract.View>.showLoading()
    }

    override fun hideLoading() {
        super<TradePaperPendingOrderContract.View>.hideLoading()

    }

    override fun getActiveOrderSuccess(list: List<OmnibusOrder>) {
        dataItems.clear()
        // Sorting returns a new list, leaving the presenter's list untouched; orders missing from
        // the map start collapsed.
        list.sortedWith(OmnibusOrder.COMPARATOR_TIME_REVERSE).forEach {
            val key = orderStatusMap[it.id] ?: false
            dataItems.add(TradeOBPendingOrderData(key, it, accountId))
        }
        adapter.notifyDataSetChanged()
        // Stops the refresh indicator whether the load came from a pull or from onVisible.
        refresh_layout_trade_pending_order.finishRefresh()


        validateEmpty()

    }

    override fun getActiveOrderFail(msg: String) {
        ToastUtil.showToast(msg)
        // The previous rows stay in place on failure, so the empty view shows only if the last
        // successful load was empty.
        refresh_layout_trade_pending_order.finishRefresh()

        validateEmpty()
    }

    private fun validateEmpty() {
        // The list and the empty text are always shown one at a time.
        if (dataItems.isEmpty()) {
            tv_trade_pending_order_empty.visibility = View.VISIBLE
            tv_trade_pending_order_empty.text = getCompatString(R.string.trade_order_pending_empty)
            tv_trade_pending_order_empty.setTextViewDrawable(
                R.mipmap.ic_empty_order_pending,
                1,
                dp2px(10f)
            )
            rv_trade_pending_order.visibility = View.GONE
        } else {
            tv_trade_pending_order_empty.visibility = View.GONE
            rv_trade_pending_order.visibility = View.VISIBLE
        }
    }


}
