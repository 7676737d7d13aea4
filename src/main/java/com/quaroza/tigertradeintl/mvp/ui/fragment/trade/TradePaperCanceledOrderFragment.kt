/*
 * Shows the inactive (canceled) orders of one account over a chosen date range, with a local
 * filter by stock symbol. Each fetch goes through requestData to the presenter, which reports back
 * through getInactiveOrderSuccess or getInactiveOrderFail. A successful result is sorted, wrapped
 * into rows and kept in savedList. updateList rebuilds the visible dataItems from savedList
 * whenever the symbol filter changes. The row binder reports expand taps through clickExpand, and
 * those states are kept in orderStatusMap so a refetch does not collapse rows. requestData reads
 * startTime, endTime and accountId, which initUI sets, so it must not run before initUI.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.hideKeyboard
import com.quaroza.tigertradeintl.app.utils.moveSelectionToLast
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import com.quaroza.tigertradeintl.app.utils.showBottomSelectSheetDialog
import com.quaroza.tigertradeintl.app.utils.showKeyboard
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.TradePaperCanceledOrderContract
import com.quaroza.tigertradeintl.mvp.presenter.TradePaperCanceledOrderPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OnOrderStatusChangeListener
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradeOBCancelOrderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradeOBCancelOrderViewBinder
import com.quaroza.tigertradeintl.widget.dialog.CustomDateRangeDialog
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Acts as the presenter's view and also as the listener handed to each row binder, so expand taps
 * on rows arrive back here.
 */
class TradePaperCanceledOrderFragment : BaseInjectFragment<TradePaperCanceledOrderPresenter>(), TradePaperCanceledOrderContract.View,
    OnOrderStatusChangeListener {

    /**
     * Query range passed unchanged to the presenter; set first in initUI and then replaced on
     * every date choice.
     */
    private lateinit var startTime: String
    private lateinit var endTime: String
    /**
     * Taken from the fragment arguments, or an empty string when the argument is absent.
     */
    private lateinit var accountId: String

    /**
     * The list the adapter draws; it is either all of savedList or the subset that matches
     * searchSymbol.
     */
    private val dataItems = Items()
    private lateinit var adapter: MultiTypeAdapter

    private var isExpand = false

    /**
     * Expand state per order id; it outlives each fetch, so rebuilt rows can start in the state
     * the user left them.
     */
    private val orderStatusMap: HashMap<Long, Boolean> = hashMapOf()

    private lateinit var tvDateChoose: TextView

    private lateinit var tvStockChoose: TextView
    private lateinit var ivSearch: ImageView
    private lateinit var edtStock: EditText

    private lateinit var tvCancel: TextView
    private lateinit var ivClear: ImageView
    private lateinit var llSearch: LinearLayout

    /**
     * Empty means no filter. Otherwise it holds the raw text the user submitted, and it is
     * compared case-insensitively.
     */
    private var searchSymbol = ""

    /**
     * Full sorted result of the last successful fetch; the filter never removes entries from it.
     */
    private var savedList = arrayListOf<TradeOBCancelOrderData>()

    companion object {
        // Stores the id under the "accountId" key, the same key initUI reads.
        fun newInstance(accountId: String): TradePaperCanceledOrderFragment {
            val fragment = TradePaperCanceledOrderFragment()
            val args = Bundle()
            args.putString("accountId", accountId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_trade_canceled_order
    }

    override fun initData(savedInstanceState: Bundle?) {}

    /**
     * The qualified super call picks the implementation from TradePaperCanceledOrderContract.View,
     * not the one from the base fragment.
     */
    override fun showLoading() {
        super<TradePaperCanceledOrderContract.View>.showLoading()
    }

    override fun hideLoading() {
        super<TradePaperCanceledOrderContract.View>.hideLoading()
    }

    override fun initUI() {
        accountId = arguments?.getString("accountId") ?: ""

        // All header widgets live inside the same included header view, which is looked up again
        // for each one.
        tvDateChoose = view!!.findViewById<View>(R.id.layout_trade_canceled_order_header).findViewById(R.id.tv_header_order_choose_time)
        tvStockChoose = view!!.findViewById<View>(R.id.layout_trade_canceled_order_header).findViewById(R.id.tv_header_order_all_stocks)
        tvCancel = view!!.findViewById<View>(R.id.layout_trade_canceled_order_header).findViewById(R.id.tv_header_order_cancel)
        ivClear = view!!.findViewById<View>(R.id.layout_trade_canceled_order_header).findViewById(R.id.iv_header_order_clear)
        ivSearch = view!!.findViewById<View>(R.id.layout_trade_canceled_order_header).findViewById(R.id.iv_header_order_search)
        edtStock = view!!.findViewById<View>(R.id.layout_trade_canceled_order_header).findViewById(R.id.edt_header_order_stock_symbol)
        llSearch = view!!.findViewById<View>(R.id.layout_trade_canceled_order_header).findViewById(R.id.ll_header_order_search)

        view!!.findViewById<View>(R.id.layout_trade_canceled_order_header).visibility = View.VISIBLE

        // Pull-to-refresh refetches with the current range; the spinner is stopped in both the
        // success and the fail callback.
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout_trade_canceled_order).setOnRefreshListener {
            //刷新
            requestData()
        }

        // Default range is the "today" entry, matching the initial chooseDate index of 0.
        startTime = TimeUtil.getCurrentTime()
        endTime = TimeUtil.getCurrentAfterOneDay(startTime, 1)

        adapter = MultiTypeAdapter()
        adapter.items = dataItems
        // Passing this lets the binder call clickExpand on this fragment.
        adapter.register(TradeOBCancelOrderData::class.java, TradeOBCancelOrderViewBinder(this))
        val rv = view!!.findViewById<RecyclerView>(R.id.rv_trade_canceled_order)
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = adapter
        (rv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // Order matters: a position in this array is the value stored in chooseDate, and the
        // custom entry is last, at index 6.
        val ss = arrayOf(
            getCompatString(R.string.trade_order_choose_time_today),
            getCompatString(R.string.trade_order_choose_time_this_week),
            getCompatString(R.string.trade_order_choose_time_last_week),
            getCompatString(R.string.trade_order_choose_time_last_30_days),
            getCompatString(R.string.trade_order_choose_time_last_90_days),
            getCompatString(R.string.trade_order_choose_time_last_1_year),
            getCompatString(R.string.trade_order_choose_time_custom)
        )
        tvDateChoose.setOnClickListener {
            // Choosing the entry already selected does nothing except close the sheet. The custom
            // entry always opens the range dialog, even when custom is already selected, and
            // chooseDate is only updated once that dialog confirms.
            childFragmentManager.showBottomSelectSheetDialog(null, ss, chooseDate, { dialog, index ->
                if (index != chooseDate && ss[index] != getCompatString(R.string.trade_order_choose_time_custom)) {
                    chooseDate = index
                    tvDateChoose.text = ss[index]
                    chooseDate(ss[index])
                }
                if (ss[index] == getCompatString(R.string.trade_order_choose_time_custom)) {
                    chooseDate(ss[index])
                }
                dialog.dismiss()
            })
        }

        // Toggles the search row; isExpand is flipped at the end, so the branch taken reflects the
        // state before the tap.
        tvStockChoose.setOnClickListener {
            if (isExpand) {
                llSearch.visibility = View.GONE
                tvStockChoose.setTextViewDrawable(R.mipmap.ic_order_arrow_down, 2, dp2px(5f))
                edtStock.hideKeyboard()
            } else {
                llSearch.visibility = View.VISIBLE
                tvStockChoose.setTextViewDrawable(R.mipmap.ic_order_arrow_up, 2, dp2px(5f))
                edtStock.requestFocus()
                edtStock.showKeyboard()
                // Prefills the editor with the active filter unless the label still shows the
                // all-stocks text.
                if (tvStockChoose.text.toString() != getCompatString(R.string.trade_order_all_stocks)) {
                    edtStock.setText(tvStockChoose.text.toString())
                }
                edtStock.moveSelectionToLast()
            }
            isExpand = !isExpand
        }

        // Blank input is ignored. Otherwise the row collapses and the text becomes the filter,
        // shown uppercased, and the list is filtered locally without a new request.
        ivSearch.setOnClickListener {
            val s = edtStock.text.toString()
            if (s.isEmpty()) {
                return@setOnClickListener
            }
            isExpand = false
            llSearch.visibility = View.GONE
            tvStockChoose.setTextViewDrawable(R.mipmap.ic_order_arrow_down, 2, dp2px(5f))
            searchSymbol = edtStock.text.toString()
            tvStockChoose.text = searchSymbol.toUpperCase()
            edtStock.setText("")
            edtStock.hideKeyboard()
            updateList()
        }

        // Drops the filter, restores the all-stocks label and shows every saved row again.
        tvCancel.setOnClickListener {
            isExpand = false
            llSearch.visibility = View.GONE
            tvStockChoose.setTextViewDrawable(R.mipmap.ic_order_arrow_down, 2, dp2px(5f))
            searchSymbol = ""
            tvStockChoose.text = getCompatString(R.string.trade_order_all_stocks)
            edtStock.setText("")
            edtStock.hideKeyboard()
            updateList()
        }

        // Only empties the editor; the filter that is already applied stays.
        ivClear.setOnClickListener {
            edtStock.setText("")
        }

        // Applies the same steps as the search icon when the editor reports action id 6.
        edtStock.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == 6) {
                val s = edtStock.text.toString()
                if (s.isEmpty()) {
                    // Returning false leaves the event unhandled, so the editor's default
                    // behaviour still runs for blank input.
                    false
                } else {
                    isExpand = false
                    llSearch.visibility = View.GONE
                    tvStockChoose.setTextViewDrawable(R.mipmap.ic_order_arrow_down, 2, dp2px(5f))
                    searchSymbol = edtStock.text.toString()
                    tvStockChoose.text = searchSymbol.toUpperCase()
                    edtStock.setText("")
                    edtStock.hideKeyboard()
                    updateList()
                    true
                }
            } else {
                false
            }
        }
    }

    /**
     * Index into ss of the current date choice; the bottom sheet uses it as the preselected row.
     */
    internal var chooseDate = 0

    /**
     * Matches on the displayed string rather than the index, so any string that equals none of the
     * entries changes nothing.
     */
    internal fun chooseDate(date: String) {
        when (date) {
            getCompatString(R.string.trade_order_choose_time_today) -> {
                startTime = TimeUtil.getCurrentTime()
                endTime = TimeUtil.getCurrentAfterOneDay(startTime, 1)
                requestData()
            }
            getCompatString(R.string.trade_order_choose_time_this_week) -> {
                // End is today's date offset by 1 and start is end stepped back by getTodayOfWeek;
                // for example, a value of 3 gives a start offset of -3 from the end.
                endTime = TimeUtil.getCurrentAfterOneDay(TimeUtil.getCurrentTime(), 1)
                startTime = TimeUtil.getCurrentAfterOneDay(endTime, -TimeUtil.getTodayOfWeek())
                requestData()
            }
            getCompatString(R.string.trade_order_choose_time_last_week) -> {
                // With getTodayOfWeek returning 3, end is offset by -2 from today and start is
                // that end offset by -7.
                endTime = TimeUtil.getCurrentAfterOneDay(TimeUtil.getCurrentTime(), -(TimeUtil.getTodayOfWeek() - 1))
                startTime = TimeUtil.getCurrentAfterOneDay(endTime, -7)
                requestData()
            }
            getCompatString(R.string.trade_order_choose_time_last_30_days) -> {
                endTime = TimeUtil.getCurrentAfterOneDay(TimeUtil.getCurrentTime(), 1)
                startTime = TimeUtil.getCurrentAfterOneDay(endTime, -30)
                requestData()
            }
            getCompatString(R.string.trade_order_choose_time_last_90_days) -> {
                endTime = TimeUtil.getCurrentAfterOneDay(TimeUtil.getCurrentTime(), 1)
                startTime = TimeUtil.getCurrentAfterOneDay(endTime, -90)
                requestData()
            }
            getCompatString(R.string.trade_order_choose_time_last_1_year) -> {
                endTime = TimeUtil.getCurrentAfterOneDay(TimeUtil.getCurrentTime(), 1)
                startTime = TimeUtil.getCurrentAfterOneDay(endTime, -365)
                requestData()
            }
            getCompatString(R.string.trade_order_choose_time_custom) -> {
                // The range, the label and chooseDate stay untouched until the dialog calls
                // clickBtn, so dismissing it keeps the previous choice.
                var dialog = CustomDateRangeDialog(context)
                dialog.listener = object : CustomDateRangeDialog.OnCustomDateRangeDialogListener {
                    override fun clickBtn(startDate: String, endDate: String, periodCustom: String) {
                        startTime = startDate
                        endTime = endDate
                        tvDateChoose.text = periodCustom
                        // 6 is the custom entry's position in ss, which keeps the bottom sheet's
                        // preselection in step with the label.
                        chooseDate = 6
                        requestData()
                    }
                }
                dialog.safeShow(context)

            }
        }
    }

    /**
     * Rebuilds the visible rows from savedList, then notifies the adapter and refreshes the empty
     * state.
     */
    private fun updateList() {
        if (searchSymbol.isEmpty()) {
            dataItems.clear()
            dataItems.addAll(savedList)
        } else {
            val searchList = mutableListOf<TradeOBCancelOrderData>()
            // Exact match ignoring case, not a prefix match: a filter of "aap" matches the symbol
            // "AAPL" in no case, and matches "Aap" or "AAP".
            searchList.addAll(savedList.filter { it.order.symbol.toUpperCase() == searchSymbol.toUpperCase() })
            dataItems.clear()
            dataItems.addAll(searchList)
        }
        adapter.notifyDataSetChanged()
        validateEmpty()
    }

    /**
     * Only records the state; the row itself is redrawn by the binder.
     */
    override fun clickExpand(orderId: Long, isExpand: Boolean) {
        orderStatusMap[orderId] = isExpand
    }

    override fun loadDataOnCreate() {
        requestData()
    }

    override fun onVisible() {
        requestData()
    }

    /**
     * The presenter is reset before each fetch; both calls are skipped while no presenter is
     * present.
     */
    private fun requestData() {
        presenter?.reset()
        presenter?.getInactiveOrder(accountId, startTime, endTime)
    }

    /**
     * Sorts newest first with the order's own comparator, then builds each row with its remembered
     * expand state, or collapsed when the id is unknown.
     */
    override fun getInactiveOrderSuccess(list: List<OmnibusOrder>) {
        dataItems.clear()
        savedList.clear()
        list.sortedWith(OmnibusOrder.COMPARATOR_TIME_REVERSE).forEach {
            val isExpand = orderStatusMap[it.id] ?: false
            val item = TradeOBCancelOrderData(isExpand, it, accountId)
            dataItems.add(item)
            // updateList rebuilds from savedList, which holds the same item objects, so these
            // rows keep accountId and the user's expand state.
            savedList.add(item)
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout_trade_canceled_order).finishRefresh()

        // With a filter active, updateList replaces the full list just added to dataItems with the
        // matching subset before anything is drawn.
        if (searchSymbol.length > 0) {
            updateList()
        } else {
            adapter.notifyDataSetChanged()
            validateEmpty()
        }
    }

    /**
     * Leaves both lists as they were, so the last shown rows stay on screen after a failed
     * refresh.
     */
    override fun getInactiveOrderFail(msg: String) {
        ToastUtil.showToast(msg)
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout_trade_canceled_order).finishRefresh()
        validateEmpty()
    }

    /**
     * Swaps the list for the empty-state text and icon when there are no rows, for instance when a
     * filter matches nothing even though savedList has entries.
     */
    private fun validateEmpty() {
        if (dataItems.isEmpty()) {
            view!!.findViewById<TextView>(R.id.tv_trade_canceled_order_empty).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_trade_canceled_order_empty).text = getCompatString(R.string.trade_order_canceled_empty)
            view!!.findViewById<TextView>(R.id.tv_trade_canceled_order_empty).setTextViewDrawable(R.mipmap.ic_empty_order_canceled, 1, dp2px(10f))
            view!!.findViewById<RecyclerView>(R.id.rv_trade_canceled_order).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.tv_trade_canceled_order_empty).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.rv_trade_canceled_order).visibility = View.VISIBLE
        }
    }
}
