/*
 * Shows one account's filled orders in a pull-to-refresh list, with a date-range picker and a
 * symbol search in the header. A date change or refresh calls requestData, and the presenter
 * answers through getFilledOrderSuccess or getFilledOrderFail. Each success rebuilds both the
 * displayed items and an unfiltered backup, then reapplies any active symbol filter. Symbol search
 * filters only that local backup and never sends a new request. Row expansion is kept by order id
 * across reloads, and initUI must run before any data callback because adapter and the header
 * views are lateinit and are set there.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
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
import com.quaroza.tigertradeintl.mvp.contract.TradePaperFilledOrderContract
import com.quaroza.tigertradeintl.mvp.presenter.TradePaperFilledOrderPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OnOrderStatusChangeListener
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradeOBFilledOrderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TradeOBFilledOrderViewBinder
import com.quaroza.tigertradeintl.widget.dialog.CustomDateRangeDialog
import kotlinx.android.synthetic.main.fragment_trade_filled_order.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class TradePaperFilledOrderFragment : BaseInjectFragment<TradePaperFilledOrderPresenter>(), TradePaperFilledOrderContract.View, OnOrderStatusChangeListener {

    /**
     * Read from the arguments in initUI, passed with every request, and stored in each row's data.
     * It is empty if no argument was given.
     */
    private var accountId = ""

    /**
     * Query window passed to the presenter as TimeUtil strings. It starts as today through one day
     * later, which matches chooseDate's initial index 0.
     */
    private var startTime = ""
    private var endTime = ""

    /**
     * Empty means no filter. Otherwise it is matched against each order's symbol with both sides
     * upper-cased.
     */
    private var searchSymbol = ""

    /**
     * The same list instance the adapter renders, so it is changed in place and then
     * notifyDataSetChanged is called.
     */
    private val dataItems = Items()

    /**
     * Written by clickExpand from the row binder and read when rows are rebuilt. No entry is ever
     * removed.
     */
    private val orderStatusMap = HashMap<Long, Boolean>() // 订单的展开状态（展开/非展开）
    private var savedList = ArrayList<TradeOBFilledOrderData>() // 未经搜索过滤的完整列表备份

    private lateinit var tvDateChoose: TextView
    private lateinit var tvStockChoose: TextView

    private lateinit var llSearch: LinearLayout
    private lateinit var edtStock: EditText
    private lateinit var ivSearch: ImageView
    private lateinit var ivClear: ImageView
    private lateinit var tvCancel: TextView

    private lateinit var adapter: MultiTypeAdapter

    /**
     * Whether the search panel is open. The symbol label toggles it, and search, Done and cancel
     * reset it to false.
     */
    private var isExpand = false
    /**
     * Index into periodStrArray of the selected period. It drives the picker's default selection,
     * and 6 is the custom entry.
     */
    private var chooseDate = 0

    companion object {
        /**
         * Stores the id under the same "accountId" key that initUI reads back.
         */
        fun newInstance(accountId: String): TradePaperFilledOrderFragment {
            val bundle = Bundle().apply { putString("accountId", accountId) }
            val fragment = TradePaperFilledOrderFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_trade_filled_order
    }

    override fun initUI() {
        accountId = arguments?.getString("accountId").orEmpty()

        tvDateChoose = layout_trade_filled_order_header.findViewById(R.id.tv_header_order_choose_time)
        tvStockChoose = layout_trade_filled_order_header.findViewById(R.id.tv_header_order_all_stocks)

        tvCancel = layout_trade_filled_order_header.findViewById(R.id.tv_header_order_cancel)
        ivClear = layout_trade_filled_order_header.findViewById(R.id.iv_header_order_clear)
        ivSearch = layout_trade_filled_order_header.findViewById(R.id.iv_header_order_search)
        edtStock = layout_trade_filled_order_header.findViewById(R.id.edt_header_order_stock_symbol)
        llSearch = layout_trade_filled_order_header.findViewById(R.id.ll_header_order_search)

        // This fragment uses the shared layout's order header and hides the alternative header.
        layout_trade_filled_order_header.visibility = View.VISIBLE
        fl_layout_trade_filled_ib_order_header.visibility = View.GONE
        refresh_layout_trade_filled_order.setOnRefreshListener {
            requestData()
        }

        startTime = TimeUtil.getCurrentTime()
        endTime = TimeUtil.getCurrentAfterOneDay(startTime, 1)

        adapter = MultiTypeAdapter().apply {
            items = dataItems
            register(TradeOBFilledOrderData::class.java, TradeOBFilledOrderViewBinder(this@TradePaperFilledOrderFragment))
        }

        rv_trade_filled_order.layoutManager = LinearLayoutManager(context)
        rv_trade_filled_order.adapter = adapter
        (rv_trade_filled_order.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // The order here must match the chooseDate indices: 0 today through 5 last year, and 6
        // custom, which the custom dialog callback sets directly.
        val periodStrArray = arrayOf(
                getCompatString(R.string.trade_order_choose_time_today),
                getCompatString(R.string.trade_order_choose_time_this_week),
                getCompatString(R.string.trade_order_choose_time_last_week),
                getCompatString(R.string.trade_order_choose_time_last_30_days),
                getCompatString(R.string.trade_order_choose_time_last_90_days),
                getCompatString(R.string.trade_order_choose_time_last_1_year),
                getCompatString(R.string.trade_order_choose_time_custom)
        )

        tvDateChoose.setOnClickListener {
            // Re-picking the current preset does nothing. Custom always opens the dialog, even
            // when it is already selected, and the label and index change only after the dialog
            // confirms. For example, with chooseDate 0, picking index 3 sets chooseDate to 3,
            // shows that label and requests again.
            childFragmentManager.showBottomSelectSheetDialog(
                    titleText = null,
                    selections = periodStrArray,
                    defaultSelection = chooseDate,
                    onSelect = { dialog, select ->
                        if (select != chooseDate && periodStrArray[select] != getCompatString(R.string.trade_order_choose_time_custom)) {
                            chooseDate = select
                            tvDateChoose.text = periodStrArray[select]
                            chooseDate(periodStrArray[select])
                        }
                        if (periodStrArray[select] == getCompatString(R.string.trade_order_choose_time_custom)) {
                            chooseDate(periodStrArray[select])
                        }
                        dialog.dismiss()
                    }
            )
        }

        //全部=> 搜索
        tvStockChoose.setOnClickListener {
            // Opening the panel pre-fills the field with the current symbol label, unless the
            // label is the "all stocks" text. Closing it only hides the panel and keyboard and
            // leaves the filter unchanged.
            when (isExpand) {
                true -> {
                    llSearch.visibility = View.GONE
                    tvStockChoose.setTextViewDrawable(R.mipmap.ic_order_arrow_down, position = 2, drawablePadding = 5f.dp2px())
                    edtStock.hideKeyboard()
                }
                false -> {
                    llSearch.visibility = View.VISIBLE
                    tvStockChoose.setTextViewDrawable(R.mipmap.ic_order_arrow_up, position = 2, drawablePadding = 5f.dp2px())
                    edtStock.requestFocus()
                    edtStock.showKeyboard()
                    if (tvStockChoose.text.toString() != getCompatString(R.string.trade_order_all_stocks)) {
                        edtStock.setText(tvStockChoose.text.toString())
                    }
                    edtStock.moveSelectionToLast()
                }
            }
            isExpand = !isExpand
        }

        // Empty input is ignored and the panel stays open. The symbol is stored as typed but shown
        // upper-cased, and updateList compares case-insensitively.
        ivSearch.setOnClickListener {
            if (edtStock.text.toString().isEmpty()) {
                return@setOnClickListener
            }
            isExpand = false
            llSearch.visibility = View.GONE
            tvStockChoose.setTextViewDrawable(R.mipmap.ic_order_arrow_down, position = 2, drawablePadding = 5f.dp2px())
            searchSymbol = edtStock.text.toString()
            tvStockChoose.text = searchSymbol.toUpperCase()
            edtStock.setText("")
            edtStock.hideKeyboard()
            updateList()
        }

        // Clears the filter, so updateList restores the whole backup list.
        tvCancel.setOnClickListener {
            isExpand = false
            llSearch.visibility = View.GONE
            tvStockChoose.setTextViewDrawable(R.mipmap.ic_order_arrow_down, position = 2, drawablePadding = 5f.dp2px())
            searchSymbol = ""
            tvStockChoose.text = getCompatString(R.string.trade_order_all_stocks)
            edtStock.setText("")
            edtStock.hideKeyboard()
            updateList()
        }

        ivClear.setOnClickListener { edtStock.setText("") }

        // The IME Done action repeats the search button's steps. Returning false on empty input
        // leaves the action to default handling.
        edtStock.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (edtStock.text.toString().isEmpty())
                    return@setOnEditorActionListener false

                isExpand = false
                llSearch.visibility = View.GONE
                tvStockChoose.setTextViewDrawable(R.mipmap.ic_order_arrow_down, position = 2, drawablePadding = 5f.dp2px())
                searchSymbol = edtStock.text.toString()
                tvStockChoose.text = searchSymbol.toUpperCase()
                edtStock.setText("")
                edtStock.hideKeyboard()
                updateList()
                return@setOnEditorActionListener true
            }
            false
        }
    }

    /**
     * Sets the query window from the period label and requests again. getCurrentAfterOneDay shifts
     * a date by n days, and most presets end at tomorrow. For last 30 days, the end is today+1 and
     * the start is today-29. For last week, if getTodayOfWeek returned 3, the end would be today-2
     * and the start today-9. A label matching no branch changes nothing.
     */
    fun chooseDate(period: String) {
        when {
            period == getCompatString(R.string.trade_order_choose_time_today) -> {
                startTime = TimeUtil.getCurrentTime()
                endTime = TimeUtil.getCurrentAfterOneDay(startTime, 1)
                requestData()
            }
            period == getCompatString(R.string.trade_order_choose_time_this_week) -> {
                endTime = TimeUtil.getCurrentAfterOneDay(TimeUtil.getCurrentTime(), 1)
                startTime = TimeUtil.getCurrentAfterOneDay(endTime, -TimeUtil.getTodayOfWeek())
                requestData()
            }
            period == getCompatString(R.string.trade_order_choose_time_last_week) -> {
                endTime = TimeUtil.getCurrentAfterOneDay(TimeUtil.getCurrentTime(), -(TimeUtil.getTodayOfWeek() - 1))
                startTime = TimeUtil.getCurrentAfterOneDay(endTime, -7)
                requestData()

            }
            period == getCompatString(R.string.trade_order_choose_time_last_30_days) -> {
                endTime = TimeUtil.getCurrentAfterOneDay(TimeUtil.getCurrentTime(), 1)
                startTime = TimeUtil.getCurrentAfterOneDay(endTime, -30)
                requestData()
            }
            period == getCompatString(R.string.trade_order_choose_time_last_90_days) -> {
                endTime = TimeUtil.getCurrentAfterOneDay(TimeUtil.getCurrentTime(), 1)
                startTime = TimeUtil.getCurrentAfterOneDay(endTime, -90)
                requestData()
            }
            period == getCompatString(R.string.trade_order_choose_time_last_1_year) -> {
                endTime = TimeUtil.getCurrentAfterOneDay(TimeUtil.getCurrentTime(), 1)
                startTime = TimeUtil.getCurrentAfterOneDay(endTime, -365)
                requestData()
            }
            // No request is sent here. The window, label and index change only when the dialog's
            // clickBtn fires.
            period == getCompatString(R.string.trade_order_choose_time_custom) -> {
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
    }

    /**
     * Rebuilds the displayed list from the backup, never from the server. With searchSymbol "aapl"
     * and backup rows AAPL and TSLA, only the AAPL row is shown.
     */
    private fun updateList() {
        if (searchSymbol.isEmpty()) {
            dataItems.clear()
            dataItems.addAll(savedList)
        } else {
            val filterList = savedList.filter { it.order.symbol.toUpperCase() == searchSymbol.toUpperCase() }
            dataItems.clear()
            dataItems.addAll(filterList)
        }
        adapter.notifyDataSetChanged()
        // A filter that matches nothing shows the empty view instead of a blank list.
        validateEmpty()
    }


    /**
     * Remembers the state so the next getFilledOrderSuccess can rebuild the row with the same
     * expansion.
     */
    override fun clickExpand(orderId: Long, isExpand: Boolean) {
        orderStatusMap[orderId] = isExpand
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * Both the first load and each return to visibility fetch again with the current window.
     */
    override fun loadDataOnCreate() {
        requestData()
    }

    override fun onVisible() {
        requestData()
    }

    private fun requestData() {
        // If presenter is null, no request is made and neither callback runs.
        presenter?.getFillOrder(startTime, endTime, accountId)
    }

    /**
     * Both lists are cleared and refilled together, so the backup always matches the last server
     * result.
     */
    override fun getFilledOrderSuccess(list: List<OmnibusOrder>) {
        dataItems.clear()
        savedList.clear()

        list.forEach {
            // Orders not seen before start collapsed.
            val isOrderExpand = orderStatusMap[it.id] ?: false
            val data = TradeOBFilledOrderData(isOrderExpand, it, accountId)
            dataItems.add(data)
            // The unfiltered backup holds the same entry as the display, so clearing a search
            // keeps each row's state.
            savedList.add(data)
        }
        // Stops the pull-to-refresh indicator, whether the load came from a pull or from a date
        // change.
        refresh_layout_trade_filled_order.finishRefresh()

        // With an active filter, updateList replaces the full list just added with the matching
        // subset before notifying the adapter.
        if (searchSymbol.isNotEmpty()) {
            updateList()
        } else {
            adapter.notifyDataSetChanged()
            validateEmpty()
        }
    }

    /**
     * The current rows stay as they were. Only the toast is shown, the indicator is stopped and
     * the empty view is rechecked.
     */
    override fun getFilledOrderFail(msg: String) {
        ToastUtil.showToast(msg)
        refresh_layout_trade_filled_order.finishRefresh()
        validateEmpty()
    }

    /**
     * Switches between the empty message and the list based on what is currently displayed, not on
     * the unfiltered backup.
     */
    private fun validateEmpty() {
        if (dataItems.isEmpty()) {
            tv_trade_filled_order_empty.visibility = View.VISIBLE
            tv_trade_filled_order_empty.text = getCompatString(R.string.trade_order_filled_empty)
            tv_trade_filled_order_empty.setTextViewDrawable(R.mipmap.ic_empty_order_filled, position = 1, drawablePadding = 10f.dp2px())
            rv_trade_filled_order.visibility = View.GONE
        } else {
            tv_trade_filled_order_empty.visibility = View.GONE
            rv_trade_filled_order.visibility = View.VISIBLE
        }
    }
}
