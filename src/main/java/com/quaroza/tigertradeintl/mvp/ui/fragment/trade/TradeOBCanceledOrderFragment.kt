/*
 * Shows a user's canceled orders for a chosen date range, with an optional filter that keeps only
 * the orders for one stock symbol. Changing the date, pulling to refresh or the fragment becoming
 * visible asks the presenter for the range between startTime and endTime. The presenter answers
 * through getInactiveOrderSuccess or getInactiveOrderFail. The full result is kept in savedList,
 * and updateList copies either all of it or the matching orders into dataItems, which the adapter
 * displays. Row expand states are reported back through clickExpand and kept per order id so that
 * reloads keep them.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.quaroza.tigertradeintl.mvp.contract.TradeOBCanceledOrderContract
import com.quaroza.tigertradeintl.mvp.presenter.TradeOBCanceledOrderPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OnOrderStatusChangeListener
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradeOBCancelOrderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradeOBCancelOrderViewBinder
import com.quaroza.tigertradeintl.widget.dialog.CustomDateRangeDialog

import kotlinx.android.synthetic.main.fragment_trade_canceled_order.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import java.util.Locale

class TradeOBCanceledOrderFragment : BaseInjectFragment<TradeOBCanceledOrderPresenter>(),
    TradeOBCanceledOrderContract.View,
    OnOrderStatusChangeListener {
    /**
     * Backing list of the adapter; holds exactly what is on screen, which is either all of
     * savedList or its symbol-filtered subset.
     */
    private val dataItems = Items()
    /**
     * Written only by clickExpand and read when rows are rebuilt; it is never cleared, so an
     * order's state survives date changes and refreshes.
     */
    private val orderStatusMap = hashMapOf<Long, Boolean>()  //<orderId，<isExpand>>
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Empty means no symbol filter; otherwise holds the text as typed, and matching ignores case.
     */
    private var searchSymbol = ""
    /**
     * Tracks whether the search row is open, so the stock header toggles between opening and
     * closing it.
     */
    private var isExpand = false
    /**
     * Unfiltered result of the last successful load; the filter is applied to this list, so
     * changing or clearing it needs no new request.
     */
    private var savedList = arrayListOf<TradeOBCancelOrderData>()
    //头部View
    private lateinit var tvDateChoose: TextView
    private lateinit var tvStockChoose: TextView
    private lateinit var tvCancel: TextView
    private lateinit var ivClear: ImageView
    private lateinit var ivSearch: ImageView
    private lateinit var llSearch: LinearLayout
    private lateinit var edtStock: EditText
    //筛选项
    private lateinit var startTime: String
    private lateinit var endTime: String
    /**
     * Index of the current choice in dateArryStr, passed to the sheet as its selection; 6 is the
     * custom entry.
     */
    private var chooseDate = 0


    override fun getLayoutResId() = R.layout.fragment_trade_canceled_order

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun initUI() {
        tvDateChoose =
            layout_trade_canceled_order_header.findViewById(R.id.tv_header_order_choose_time)
        tvStockChoose =
            layout_trade_canceled_order_header.findViewById(R.id.tv_header_order_all_stocks)
        tvCancel = layout_trade_canceled_order_header.findViewById(R.id.tv_header_order_cancel)
        ivClear = layout_trade_canceled_order_header.findViewById(R.id.iv_header_order_clear)
        ivSearch = layout_trade_canceled_order_header.findViewById(R.id.iv_header_order_search)
        edtStock = layout_trade_canceled_order_header.findViewById(R.id.edt_header_order_stock_symbol)
        llSearch = layout_trade_canceled_order_header.findViewById(R.id.ll_header_order_search)
        layout_trade_canceled_order_header.isVisible = true

        // Pull-to-refresh reloads the current range and does not reset the date or symbol filter.
        refresh_layout_trade_canceled_order.setOnRefreshListener { requestData() }
        // Defaults to the today range; this must run before onVisible calls requestData, since
        // both times are lateinit.
        startTime = TimeUtil.getCurrentTime()
        endTime = TimeUtil.getCurrentAfterOneDay(startTime, 1)
        adapter = MultiTypeAdapter().apply {
            items = dataItems
            register(
                TradeOBCancelOrderData::class.java,
                TradeOBCancelOrderViewBinder(this@TradeOBCanceledOrderFragment)
            )
        }
        rv_trade_canceled_order.layoutManager = LinearLayoutManager(context)
        rv_trade_canceled_order.adapter = adapter
        // Turns off the change cross-fade so a row that is rebound, for example after expanding,
        // does not flicker; the cast requires the default SimpleItemAnimator-based animator.
        rv_trade_canceled_order.itemAnimator.apply {
            this as SimpleItemAnimator
            supportsChangeAnimations = false
        }
        val dateArryStr = arrayOf(
            getCompatString(R.string.trade_order_choose_time_today),
            getCompatString(R.string.trade_order_choose_time_this_week),
            getCompatString(R.string.trade_order_choose_time_last_week),
            getCompatString(R.string.trade_order_choose_time_last_30_days),
            getCompatString(R.string.trade_order_choose_time_last_90_days),
            getCompatString(R.string.trade_order_choose_time_last_1_year),
            getCompatString(R.string.trade_order_choose_time_custom)
        )
        tvDateChoose.setOnClickListener {
            childFragmentManager.showBottomSelectSheetDialog(
                null,
                dateArryStr,
                chooseDate,
                { dialog, i ->
                    if (i != chooseDate && dateArryStr[i] != getCompatString(R.string.trade_order_choose_time_custom)) {
                        chooseDate = i
                        tvDateChoose.text = dateArryStr[i]
                        chooseDate(dateArryStr[i])
                    }
                    // Custom always reopens the range dialog, even when a custom range is already
                    // active, so the user can pick a new one.
                    if (dateArryStr[i] == getCompatString(R.string.trade_order_choose_time_custom))
                        chooseDate(dateArryStr[i])
                    dialog.dismiss()
                }
            )
        }


        tvStockChoose.setOnClickListener {
            // When closing, the typed text is left in the field. When opening, the field is
            // refilled from the header, so a filter on "aapl" shows "AAPL" again, with the cursor
            // at the end.
            if (isExpand) {
                llSearch.isVisible = false
                tvStockChoose.setTextViewDrawable(
                    R.mipmap.ic_order_arrow_down,
                    2,
                    5f.dp2px()
                )
                edtStock.hideKeyboard()
            } else {
                llSearch.isVisible = true
                tvStockChoose.setTextViewDrawable(
                    R.mipmap.ic_order_arrow_up,
                    2,
                    5f.dp2px()
                )
                edtStock.requestFocus()
                edtStock.showKeyboard()
                if (tvStockChoose.text.toString() != getCompatString(R.string.trade_order_all_stocks))
                    edtStock.setText(tvStockChoose.text.toString())
                edtStock.moveSelectionToLast()
            }
            isExpand = !isExpand
        }
        ivSearch.setOnClickListener {
            // An empty field is ignored rather than treated as clearing the filter; tvCancel is
            // the path that removes the filter.
            if (edtStock.text.toString().isEmpty()) return@setOnClickListener
            isExpand = false
            llSearch.isVisible = false
            tvStockChoose.setTextViewDrawable(
                R.mipmap.ic_order_arrow_down,
                2,
                5f.dp2px()
            )
            searchSymbol = edtStock.text.toString()
            // The header shows the symbol in upper case, while searchSymbol keeps the raw text;
            // updateList upper-cases both sides, so "aapl" and "AAPL" match the same orders.
            tvStockChoose.text = searchSymbol.uppercase(Locale.getDefault())
            edtStock.setText("")
            edtStock.hideKeyboard()
            updateList()
        }
        // Removes the symbol filter and restores the all-stocks label, then re-shows every saved
        // order without a network request.
        tvCancel.setOnClickListener {
            isExpand = false
            llSearch.isVisible = false
            tvStockChoose.setTextViewDrawable(
                R.mipmap.ic_order_arrow_down,
                2,
                5f.dp2px()
            )
            searchSymbol = ""
            tvStockChoose.text = getCompatString(R.string.trade_order_all_stocks)
            edtStock.setText("")
            edtStock.hideKeyboard()
            updateList()
        }
        ivClear.setOnClickListener {
            edtStock.setText("")
        }
        // Does the same as the search icon, but for the keyboard Done action. Returning false for
        // an empty field or any other action lets the default editor handling run.
        edtStock.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (edtStock.text.toString().isEmpty()) return@setOnEditorActionListener false
                isExpand = false
                llSearch.isVisible = false
                tvStockChoose.setTextViewDrawable(
                    R.mipmap.ic_order_arrow_down,
                    2,
                    5f.dp2px()
                )
                searchSymbol = edtStock.text.toString()
                tvStockChoose.text = searchSymbol.uppercase(Locale.getDefault())
                edtStock.setText("")
                edtStock.hideKeyboard()
                updateList()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

    }

    /**
     * Picks the range by comparing the localized label text, so each branch must use the same
     * string resources as dateArryStr. Every branch except custom sets both times and then reloads
     * at once.
     */
    internal fun chooseDate(period: String) {
        when (period) {
            getCompatString(R.string.trade_order_choose_time_today) -> {
                startTime = TimeUtil.getCurrentTime()
                endTime = TimeUtil.getCurrentAfterOneDay(startTime, 1)
                requestData()
            }
            getCompatString(R.string.trade_order_choose_time_this_week) -> {
                // The end is one day past the current time and the start is getTodayOfWeek() days
                // before that end.
                endTime = TimeUtil.getCurrentAfterOneDay(TimeUtil.getCurrentTime(), 1)
                startTime = TimeUtil.getCurrentAfterOneDay(
                    endTime,
                    -TimeUtil.getTodayOfWeek()
                )
                requestData()
            }
            getCompatString(R.string.trade_order_choose_time_last_week) -> {
                // The end is moved back by getTodayOfWeek() minus 1 and the start is 7 days
                // earlier. For example, if getTodayOfWeek() returns 3, the end is offset by -2 and
                // the start by -9 from the current time.
                endTime = TimeUtil.getCurrentAfterOneDay(
                    TimeUtil.getCurrentTime(),
                    -(TimeUtil.getTodayOfWeek() - 1)
                )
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
                val customDateRangeDialog = CustomDateRangeDialog(context)
                customDateRangeDialog.listener = object :
                    CustomDateRangeDialog.OnCustomDateRangeDialogListener {
                    // Only a confirmed custom range changes the state: both times, the header
                    // label taken from the dialog, and index 6, so the sheet then marks custom as
                    // selected.
                    override fun clickBtn(startDate: String, endDate: String, periodCustom: String) {
                        startTime = startDate
                        endTime = endDate
                        tvDateChoose.text = periodCustom
                        chooseDate = 6
                        requestData()
                    }
                }
                customDateRangeDialog.safeShow(context)

            }
        }
    }

    /**
     * Rebuilds dataItems from savedList by exact, case-insensitive symbol equality, so "AA" does
     * not match "AAPL". After notifying the adapter it updates the empty view. tempList is only
     * used on the filtered path.
     */
    private fun updateList() {
        val tempList = arrayListOf<TradeOBCancelOrderData>()
        if (searchSymbol.isEmpty()) {
            dataItems.clear()
            dataItems.addAll(savedList)
        } else {
            tempList.addAll(
                savedList.filter {
                    it.order.symbol.uppercase(Locale.getDefault()) == searchSymbol.uppercase(Locale.getDefault())
                })
            dataItems.clear()
            dataItems.addAll(tempList)
        }
        adapter.notifyDataSetChanged()
        validateEmpty()
    }


    /**
     * Called by the row view binder when a row is toggled; it only records the state, and the row
     * itself is redrawn by the binder.
     */
    override fun clickExpand(orderId: Long, isExpand: Boolean) {
        orderStatusMap[orderId] = isExpand
    }

    override fun onVisible() {
        requestData()
    }

    /**
     * Resets the presenter before each fetch; every reload goes through here with the current
     * startTime and endTime.
     */
    private fun requestData() {
        getPresenter()?.reset()
        getPresenter()?.getInactiveOrder(startTime, endTime)
    }

    override fun getInactiveOrderSuccess(list: List<OmnibusOrder>) {
        dataItems.clear()
        savedList.clear()
        // Orders are shown newest first. Each order's expand state is restored from
        // orderStatusMap, so expanded rows stay expanded across reloads. dataItems and savedList
        // share the same item object for each order.
        list.sortedWith(OmnibusOrder.COMPARATOR_TIME_REVERSE).forEach {
            val isExpand = orderStatusMap[it.id] ?: false
            val item = TradeOBCancelOrderData(isExpand, it, "")
            dataItems.add(item)
            savedList.add(item)
        }
        // Ends the pull-to-refresh spinner whether the load came from a pull or from another
        // trigger.
        refresh_layout_trade_canceled_order.finishRefresh()
        // With a filter active, the filter is reapplied to the new savedList, so the list keeps
        // showing only that symbol after a reload.
        if (searchSymbol.isNotEmpty()) {
            updateList()
        } else {
            adapter.notifyDataSetChanged()
            validateEmpty()
        }
    }

    /**
     * Leaves dataItems as it was, so a failed reload keeps the last list on screen. The empty view
     * appears only if nothing had been loaded or nothing matched.
     */
    override fun getInactiveOrderFail(msg: String) {
        ToastUtil.showToast(msg)
        refresh_layout_trade_canceled_order.finishRefresh()
        validateEmpty()
    }


    /**
     * Shows either the list or the empty message, never both. It checks dataItems, so a filter
     * that matches no order also shows the canceled-orders empty message.
     */
    private fun validateEmpty() {
        if (dataItems.isEmpty()) {
            tv_trade_canceled_order_empty.isVisible = true
            tv_trade_canceled_order_empty.text =
                getCompatString(R.string.trade_order_canceled_empty)
            tv_trade_canceled_order_empty.setTextViewDrawable(
                R.mipmap.ic_empty_order_canceled,
                1,
                10f.dp2px()
            )
            rv_trade_canceled_order.isVisible = false
        } else {
            tv_trade_canceled_order_empty.isVisible = false
            rv_trade_canceled_order.isVisible = true
        }
    }
}
