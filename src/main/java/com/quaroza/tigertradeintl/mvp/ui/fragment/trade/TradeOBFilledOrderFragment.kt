/*
 * Shows the user's filled orders for a chosen date range and can narrow them to one symbol on the
 * device. A fetch starts when the fragment becomes visible, on pull-to-refresh or when a new range
 * is picked. `requestData` asks the presenter, which answers through `getFilledOrderSuccess` or
 * `getFilledOrderFail`. A successful answer fills `savedList` with every order, and `dataItems`,
 * the adapter's list, with all of them or only the filtered ones. Expand states are kept per order
 * id so they survive reloads. `startTime` and `endTime` are lateinit and first set in `initUI`, so
 * `requestData` must not run before `initUI`.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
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
import com.quaroza.tigertradeintl.mvp.contract.TradeOBFilledOrderContract
import com.quaroza.tigertradeintl.mvp.presenter.TradeOBFilledOrderPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OnOrderStatusChangeListener
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradeOBFilledOrderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradeOBFilledOrderViewBinder
import com.quaroza.tigertradeintl.widget.dialog.CustomDateRangeDialog

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class TradeOBFilledOrderFragment : BaseInjectFragment<TradeOBFilledOrderPresenter>(), TradeOBFilledOrderContract.View, OnOrderStatusChangeListener {

    /**
     * The adapter holds this same `Items` instance, set in `initUI`, so changes to it show only
     * after `notifyDataSetChanged`.
     */
    private val dataItems = Items()
    private lateinit var adapter: MultiTypeAdapter

    /**
     * Written by `clickExpand` and read when rows are rebuilt, so an expanded order stays expanded
     * after a refetch; a missing id reads as null and is treated as collapsed.
     */
    private val orderStatusMap = HashMap<Long, Boolean>()
    /**
     * Index into `chooseDateArray`: 0 is today, matching the first range set in `initUI`, and 6 is
     * the custom entry, set only from the custom dialog callback.
     */
    internal var chooseDate = 0
    private lateinit var startTime: String
    private lateinit var endTime: String
    private lateinit var tvDateChoose: TextView
    private lateinit var tvStockChoose: TextView
    private lateinit var tvCancel: TextView
    /**
     * True while the symbol search row is open; the stock label toggles it, and search, done and
     * cancel close it.
     */
    private var isExpand: Boolean = false
    private lateinit var llSearch: LinearLayout
    private lateinit var edtStock: EditText
    private lateinit var ivClear: ImageView
    private lateinit var ivSearch: ImageView
    /**
     * An empty value means no symbol filter.
     */
    private var searchSymbol = ""
    /**
     * Every row from the last successful fetch; `updateList` always rebuilds the shown list from
     * here without a new request.
     */
    private var savedList = arrayListOf<TradeOBFilledOrderData>()

    override fun initData(savedInstanceState: Bundle?) {
        //No-op
    }

    override fun initUI() {
        requireView().findViewById<View>(R.id.layout_trade_filled_order_header).apply {
            tvDateChoose = this.findViewById(R.id.tv_header_order_choose_time)
            tvStockChoose = this.findViewById(R.id.tv_header_order_all_stocks)
            tvCancel = this.findViewById(R.id.tv_header_order_cancel)
            ivClear = this.findViewById(R.id.iv_header_order_clear)
            ivSearch = this.findViewById(R.id.iv_header_order_search)
            edtStock = this.findViewById(R.id.edt_header_order_stock_symbol)
            llSearch = this.findViewById(R.id.ll_header_order_search)
        }.also { it.visibility = View.VISIBLE }
        requireView().findViewById<FrameLayout>(R.id.fl_layout_trade_filled_ib_order_header).also {
            it.visibility = View.GONE
        }
        val mRefreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_trade_filled_order)
        mRefreshLayout.setOnRefreshListener {
            requestData()
        }
        // The first range is today: from the current time to one day later, which matches
        // `chooseDate` = 0.
        startTime = TimeUtil.getCurrentTime()
        endTime = TimeUtil.getCurrentAfterOneDay(startTime, 1)
        adapter = MultiTypeAdapter().apply {
            items = dataItems
            register(TradeOBFilledOrderData::class.java, TradeOBFilledOrderViewBinder(this@TradeOBFilledOrderFragment))
        }
        requireView().findViewById<RecyclerView>(R.id.rv_trade_filled_order).apply {
            layoutManager = LinearLayoutManager(this@TradeOBFilledOrderFragment.context)
            adapter = this@TradeOBFilledOrderFragment.adapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }

        //choose the date range of filled orders
        val chooseDateArray = arrayOf(
            getCompatString(R.string.trade_order_choose_time_today),
            getCompatString(R.string.trade_order_choose_time_this_week),
            getCompatString(R.string.trade_order_choose_time_last_week),
            getCompatString(R.string.trade_order_choose_time_last_30_days),
            getCompatString(R.string.trade_order_choose_time_last_90_days),
            getCompatString(R.string.trade_order_choose_time_last_1_year),
            getCompatString(R.string.trade_order_choose_time_custom))
        // Choosing a different preset applies it at once: index, label and range change. Choosing
        // the current preset only closes the sheet. Custom always opens the range dialog, even
        // when it is already chosen, and its label and index change only when that dialog calls
        // back.
        tvDateChoose.setOnClickListener {
            childFragmentManager.showBottomSelectSheetDialog(
                                        null,
                                        chooseDateArray, chooseDate, { dialog, index ->
                if (index != chooseDate && chooseDateArray[index] != getCompatString(R.string.trade_order_choose_time_custom)) {
                    chooseDate = index
                    tvDateChoose.text = chooseDateArray[index]
                    chooseDate(chooseDateArray[index])
                }
                if (chooseDateArray[index] == getCompatString(R.string.trade_order_choose_time_custom)) {
                    chooseDate(chooseDateArray[index])
                }
                dialog.dismiss()
            })
        }

        //choose all stocks
        tvStockChoose.setOnClickListener {
            // When the row opens, the field is filled with the active symbol, unless the label
            // still shows the all-stocks text.
            if (isExpand) {
                llSearch.visibility = View.GONE
                tvStockChoose.setTextViewDrawable(R.mipmap.ic_order_arrow_down, 2, dp2px(5f))
                edtStock.hideKeyboard()
            } else {
                llSearch.visibility = View.VISIBLE
                tvStockChoose.setTextViewDrawable(R.mipmap.ic_order_arrow_up, 2, dp2px(5f))
                edtStock.requestFocus()
                edtStock.showKeyboard()
                if (tvStockChoose.text.toString() != getCompatString(R.string.trade_order_all_stocks)) {
                    edtStock.setText(tvStockChoose.text.toString())
                }
                edtStock.moveSelectionToLast()
            }
            isExpand = !isExpand
        }

        // Empty input is ignored. The symbol is stored as typed but shown upper-case, and the
        // filter compares without regard to case.
        ivSearch.setOnClickListener {
            if (edtStock.text.toString().isEmpty()) {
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

        // Clears the filter and shows the whole of `savedList` again without a new request.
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

        ivClear.setOnClickListener {
            edtStock.setText("")
        }

        // The keyboard's done action works like the search icon. It returns true only when it
        // applied a search, so the keyboard handles the other cases itself.
        edtStock.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (edtStock.text.toString().isEmpty()) {
                    return@setOnEditorActionListener false
                } else {
                    isExpand = false
                    llSearch.visibility = View.GONE
                    tvStockChoose.setTextViewDrawable(R.mipmap.ic_order_arrow_down, 2, dp2px(5f))

                    searchSymbol = edtStock.text.toString()
                    tvStockChoose.text = searchSymbol.toUpperCase()
                    edtStock.setText("")
                    edtStock.hideKeyboard()
                    updateList()
                    return@setOnEditorActionListener true
                }
            }
            false
        }
    }

    /**
     * Picks a range by comparing `period` with the localized labels, so it must be one of the
     * `chooseDateArray` strings. Offsets are counted from tomorrow's value. For example, with a
     * `getTodayOfWeek` of 3, "this week" starts 3 before tomorrow. "Last week" ends 2 before today
     * and starts 7 before that.
     */
    internal fun chooseDate(period: String) {
        if (period == getCompatString(R.string.trade_order_choose_time_today)) {
            startTime = TimeUtil.getCurrentTime()
            endTime = TimeUtil.getCurrentAfterOneDay(startTime, 1)
            requestData()
        } else if (period == getCompatString(R.string.trade_order_choose_time_this_week)){
            endTime = TimeUtil.getCurrentAfterOneDay(TimeUtil.getCurrentTime(), 1)
            startTime = TimeUtil.getCurrentAfterOneDay(endTime, -TimeUtil.getTodayOfWeek())
            requestData()
        } else if (period == getCompatString(R.string.trade_order_choose_time_last_week)) {
            endTime = TimeUtil.getCurrentAfterOneDay(TimeUtil.getCurrentTime(), -(TimeUtil.getTodayOfWeek() - 1))
            startTime = TimeUtil.getCurrentAfterOneDay(endTime, -7)
            requestData()
        } else if (period == getCompatString(R.string.trade_order_choose_time_last_30_days)) {
            endTime = TimeUtil.getCurrentAfterOneDay(TimeUtil.getCurrentTime(), 1)
            startTime = TimeUtil.getCurrentAfterOneDay(endTime, -30)
            requestData()
        } else if (period == getCompatString(R.string.trade_order_choose_time_last_90_days)) {
            endTime = TimeUtil.getCurrentAfterOneDay(TimeUtil.getCurrentTime(), 1)
            startTime = TimeUtil.getCurrentAfterOneDay(endTime, -90)
            requestData()
        } else if (period == getCompatString(R.string.trade_order_choose_time_last_1_year)) {
            endTime = TimeUtil.getCurrentAfterOneDay(TimeUtil.getCurrentTime(), 1)
            startTime = TimeUtil.getCurrentAfterOneDay(endTime, -365)
            requestData()
        } else if (period == getCompatString(R.string.trade_order_choose_time_custom)) {
            // The callback sets both bounds and the label, sets the custom index 6 and fetches
            // again.
            val dialog = CustomDateRangeDialog(context)
            dialog.listener = object : CustomDateRangeDialog.OnCustomDateRangeDialogListener {
                override fun clickBtn(startDate: String, endDate: String, periodCustom: String) {
                    startTime = startDate
                    endTime = endDate
                    tvDateChoose.text = periodCustom
                    chooseDate = 6
                    requestData()
                }
            }
            dialog.safeShow(context)
        }
    }

    /**
     * Rebuilds the shown rows from `savedList`, either all of them or only exact symbol matches
     * compared upper-cased. For example, a search for "abc" keeps an order with symbol "ABC" and
     * drops "ABCD". The rows are the same objects as in `savedList`, so their state carries over.
     */
    private fun updateList() {
        if (searchSymbol.isEmpty()) {
            dataItems.clear()
            dataItems.addAll(savedList)
        } else {
            val searchList = savedList.filter { it.order.symbol.toUpperCase() == searchSymbol.toUpperCase() }
            val searchDataList = arrayListOf<TradeOBFilledOrderData>()
            searchList.forEach {
                searchDataList.add(it)
            }

            dataItems.clear()
            dataItems.addAll(searchDataList)
        }
        // The whole list is redrawn, then the empty view is set to match the new contents.
        adapter.notifyDataSetChanged()
        validateEmpty()
    }

    /**
     * Called by the row binder when the user expands or collapses an order; only the map is
     * updated here, and it is applied on the next successful fetch.
     */
    override fun clickExpand(orderId: Long, isExpand: Boolean) {
        orderStatusMap[orderId] = isExpand
    }

    override fun getLayoutResId(): Int = R.layout.fragment_trade_filled_order

    /**
     * Each time the fragment becomes visible, the current range is fetched again.
     */
    override fun onVisible() {
        requestData()
    }

    private fun requestData() {
        // Both calls are null-safe, so nothing is requested while there is no presenter.
        presenter?.reset()
        presenter?.getFillOrder(startTime, endTime)
    }

    /**
     * Replaces both lists with the new orders, which drops rows from the old range. If a symbol
     * filter is active, `updateList` applies it to the new data so the visible list still matches
     * the label.
     */
    override fun getFilledOrderSuccess(list: List<OmnibusOrder>) {
        dataItems.clear()
        savedList.clear()
        // Each order gets one data object, which is both shown and kept in savedList. It starts
        // with the remembered expand state.
        list.forEach {
            val hasExpand = orderStatusMap[it.id]
            val data = TradeOBFilledOrderData(hasExpand == true, it, "")
            dataItems.add(data)
            savedList.add(data)
        }


        // Ends the pull-to-refresh indicator; the failure path also ends it.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_trade_filled_order).finishRefresh()
        if (searchSymbol.isNotEmpty()) {
            updateList()
        } else {
            adapter.notifyDataSetChanged()
            validateEmpty()
        }
    }

    /**
     * On failure the rows already shown are kept, so the empty view appears only if nothing was
     * shown before.
     */
    override fun getFilledOrderFail(msg: String) {
        ToastUtil.showToast(msg)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_trade_filled_order).finishRefresh()
        validateEmpty()
    }

    /**
     * Checks `dataItems`, the shown subset, so a filter that matches nothing shows the empty
     * message even when `savedList` holds orders.
     */
    private fun validateEmpty() {
        if (dataItems.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_trade_filled_order_empty).apply {
                visibility = View.VISIBLE
                text = getCompatString(R.string.trade_order_filled_empty)
                setTextViewDrawable(R.mipmap.ic_empty_order_filled, 1, dp2px(10f))
            }
            requireView().findViewById<RecyclerView>(R.id.rv_trade_filled_order).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_trade_filled_order_empty).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.rv_trade_filled_order).visibility = View.VISIBLE
        }
    }
}
