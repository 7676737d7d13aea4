/*
 * Shows the user's filled orders for one chosen calendar month as a paged list. initUI sets the
 * month to today's month, wires pull-to-refresh and the month picker, and builds the adapter over
 * dataItems. loadDataOnCreate starts the first fetch. Presenter results come back through
 * getFillOrderSuccess or getFillOrderFail, which rebuild or append rows, manage the load-more
 * footer row and switch between the list and the empty text. Scrolling near the end calls
 * onLoadMore, which asks for the next page using the last shown order's time as the new end.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quaroza.commonres.widget.recyclerview.listener.OnLoadMoreListener
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.showChooseMonthBottomDialog
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.Order
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.TradeFilledOrderContract
import com.quaroza.tigertradeintl.mvp.presenter.TradeFilledOrderPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LoadMoreData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.LoadMoreViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OnOrderStatusChangeListener
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradeFilledOrderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradeFilledOrderViewBinder
import com.quaroza.tigertradeintl.widget.dialog.ChooseMonthBottomDialog

import java.util.Calendar
import java.util.GregorianCalendar
import java.util.HashMap

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class TradeFilledOrderFragment : BaseInjectFragment<TradeFilledOrderPresenter>(), TradeFilledOrderContract.View,
    OnOrderStatusChangeListener {

    private var curYear: Int = 0
    /**
     * Holds a 1-based month, as set in initUI, so March is stored as 3.
     */
    private var curMonth: Int = 0

    private lateinit var adapter: MultiTypeAdapter
    private val dataItems = Items()

    /**
     * Gates onLoadMore. It is true only after a page of at least 50 orders, or after a failed
     * load-more removed the footer.
     */
    private var loadMoreEnable = false
    /**
     * A single shared footer row, so later remove calls find the same object that was added.
     */
    private val loadMoreData =
        LoadMoreData()

    /**
     * Maps orderId to its expanded state. It is not cleared on refresh or month change, so an
     * order keeps its state across reloads.
     */
    private val orderStatusMap = HashMap<Long, Boolean>()

    override fun getLayoutResId(): Int {
        return R.layout.fragment_trade_filled_order
    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun initUI() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_trade_filled_order).setOnRefreshListener {
            requestData()
        }

        val calendar = GregorianCalendar()
        curYear = calendar.get(Calendar.YEAR)
        // Calendar.MONTH counts from 0, so the +1 turns January into 1.
        curMonth = calendar.get(Calendar.MONTH) + 1
        requireView().findViewById<TextView>(R.id.tv_trade_filled_order_month).text =
            "${TimeUtil.getMonthTextSimple(curMonth)} $curYear"

        requireView().findViewById<ImageView>(R.id.iv_trade_filled_order).setOnClickListener {
            chooseMonth()
        }

        requireView().findViewById<TextView>(R.id.tv_trade_filled_order_month).setOnClickListener {
            chooseMonth()
        }

        adapter = MultiTypeAdapter().apply {
            items = dataItems
            register(
                TradeFilledOrderData::class.java,
                TradeFilledOrderViewBinder(this@TradeFilledOrderFragment)
            )
            register(
                LoadMoreData::class.java,
                LoadMoreViewBinder()
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rv_trade_filled_order).apply {
            layoutManager = LinearLayoutManager(this@TradeFilledOrderFragment.context)
            adapter = this@TradeFilledOrderFragment.adapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            // loadMoreListener is declared further down, but its initializer runs when the
            // fragment is constructed, before initUI, so it is already set here.
            addOnScrollListener(loadMoreListener)
        }
    }

    private fun chooseMonth() {
        childFragmentManager.showChooseMonthBottomDialog(
            curYear,
            curMonth,
            object : ChooseMonthBottomDialog.OnChooseMonthBottomDialogListener {
                override fun chooseDate(year: Int, month: Int) {
                    // Picking the month already shown only stores the values again, with no label
                    // update and no reload.
                    var isChange = true
                    if (curYear == year && curMonth == month) {
                        isChange = false
                    }
                    curYear = year
                    curMonth = month
                    if (isChange) {
                        requireView().findViewById<TextView>(R.id.tv_trade_filled_order_month).text =
                            "${TimeUtil.getMonthTextSimple(curMonth)} $curYear"
                        requestData()
                    }
                }
            })
    }

    override fun clickExpand(orderId: Long, isExpand: Boolean) {
        // Read back in getFillOrderSuccess so that rebuilt rows reopen the same way.
        orderStatusMap[orderId] = isExpand
    }

    override fun loadDataOnCreate() {
        requestData()
    }

    private fun requestData() {
        // A fresh query always starts on day 1 of curMonth. onLoadMore keeps this start but
        // replaces the end.
        val startDate = TimeUtil.formatDayMonthDay(curYear, curMonth, 1)
        val endDate = TimeUtil.addOneMouth(curYear, curMonth, 1)
        // requestData is used for the first load, refresh and month change and resets the
        // presenter each time. onLoadMore does not call reset.
        presenter?.reset()
        presenter?.getFillOrder(startDate, endDate)
    }

    override fun getFillOrderSuccess(page: Int, list: List<Order>) {
        // Page 1 replaces the whole list. Later pages drop the footer first and then append, so
        // the footer never ends up between pages.
        if (page == 1) {
            dataItems.clear()
        } else {
            dataItems.remove(loadMoreData)
        }
        list.forEach {
            // Orders never toggled show collapsed.
            val status = orderStatusMap[it.orderId] ?: false
            dataItems.add(
                TradeFilledOrderData(
                    status,
                    it
                )
            )
        }
        adapter.notifyDataSetChanged()
        // A full page of 50 orders means more may follow
        loadMoreEnable = !(list.isNullOrEmpty() || list.size < 50)
        // The refresh spinner is finished even when the result came from load-more.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_trade_filled_order).finishRefresh()
        validateEmpty()
    }

    override fun getFillOrderFail(msg: String) {
        ToastUtil.showToast(msg)
        // remove returns true only while the footer is shown, which means a load-more failed.
        // Re-enabling lets the next scroll retry. A failed page-1 fetch keeps the existing rows
        // and leaves loadMoreEnable unchanged.
        if (dataItems.remove(loadMoreData)) {
            loadMoreEnable = true
            adapter.notifyDataSetChanged()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_trade_filled_order).finishRefresh()
        validateEmpty()
    }

    private fun validateEmpty() {
        // The footer counts as an item, so the empty text appears only when there are no order
        // rows and no footer.
        if (dataItems.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_trade_filled_order_empty).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rv_trade_filled_order).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_trade_filled_order_empty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_trade_filled_order).visibility = View.VISIBLE
        }
    }

    private val loadMoreListener = object :
        OnLoadMoreListener() {
        override fun onLoadMore() {
            if (loadMoreEnable && dataItems.isNotEmpty()) {
                dataItems.last().let {
                    // The last item is an order row here, because the footer is only present while
                    // loadMoreEnable is false.
                    it as TradeFilledOrderData
                    val startDate = TimeUtil.formatDayMonthDay(curYear, curMonth, 1)
                    // The next page is bounded by the last shown order's latestTime, formatted as
                    // yyyyMMddHHmmssSSS, rather than by a page number.
                    val endDate = TimeUtil.toString(it.order.latestTime, "yyyyMMddHHmmssSSS")
                    // Cleared before the request so repeated scroll callbacks cannot start a
                    // second fetch. A successful page or a failed fetch turns it back on.
                    loadMoreEnable = false
                    dataItems.add(loadMoreData)
                    adapter.notifyDataSetChanged()
                    presenter?.getFillOrder(startDate, endDate)
                }
            }
        }
    }

    /**
     * Does nothing. Data loading starts from loadDataOnCreate instead.
     */
    override fun onVisible() {}
}
