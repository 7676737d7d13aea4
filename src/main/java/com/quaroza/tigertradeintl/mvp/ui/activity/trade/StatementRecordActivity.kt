/*
 * Shows an account statement for a time range passed in through the launching intent.
 * loadDataOnCreate asks the presenter for the statement, and getStatementSuccess stores the result
 * and reveals the content. Each section header tap goes to showContent, which flips that section's
 * expand flag, rebuilds the section's item list from the stored StatementData and notifies the
 * matching MultiTypeAdapter. The nine lists in dataItemsList are shared with the nine adapters
 * built in initUI. The trades section uses two side-by-side lists whose rows must stay aligned and
 * whose scrolling is mirrored. A global layout listener keeps the sticky scroll view's top scroll
 * height in step with header positions, and onDestroy removes it.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.trade

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.StatementData
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.StatementRecordContract
import com.quaroza.tigertradeintl.mvp.presenter.StatementRecordPresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StatementBalanceItemData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StatementBalanceItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StatementDividendData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StatementDividendViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StatementEmptyData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StatementEmptyViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StatementInterestData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StatementInterestViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StatementInternalTransferData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StatementInternalTransferViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StatementItemData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StatementItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StatementPositionTransferData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StatementPositionTransferViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StatementSubItemData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StatementSubItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StatementTradesContentData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StatementTradesContentHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StatementTradesContentHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StatementTradesContentViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StatementTradesSymbolData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StatementTradesSymbolHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StatementTradesSymbolHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.StatementTradesSymbolViewBinder
import com.quaroza.tigertradeintl.widget.MaxHeightRecyclerView
import com.quaroza.tigertradeintl.widget.StickyNestedScrollView
import com.quaroza.tigertradeintl.widget.base.BaseLoadingView

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Implements the View side of the statement contract: the presenter reports back through
 * getStatementSuccess or getStatementFail, and no section fills until the first of these has
 * stored statementData.
 */
class StatementRecordActivity: BaseInjectActivity<StatementRecordPresenter>(), StatementRecordContract.View {

    /**
     * Range bounds read from the intent extras in initVariables, each defaulting to 0 when its
     * extra is absent; they feed both the header date text and the statement request.
     */
    private var startTime = 0L
    private var endTime = 0L

    // get statement data
    private var statementData: StatementData? = null

    // flags for expand
    private val flagExpand: ArrayList<Boolean> = arrayListOf(false, false, false,
        false, false, false, false, false)

    // flags for is not empty order
    private var isNotEmptyOrder = false

    // adapters
    private lateinit var adapter1: MultiTypeAdapter
    private lateinit var adapter2: MultiTypeAdapter
    private lateinit var adapter3: MultiTypeAdapter
    private lateinit var adapter4: MultiTypeAdapter
    private lateinit var adapter5: MultiTypeAdapter
    private lateinit var adapter6: MultiTypeAdapter
    private lateinit var adapter7: MultiTypeAdapter
    private lateinit var adapter8: MultiTypeAdapter
    private lateinit var adapter9: MultiTypeAdapter

    // global layout listener
    private lateinit var onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener

    /**
     * Section indices into flagExpand, which has eight entries, one per constant. For
     * dataItemsList they hold only up to TRADES: trades takes two lists (TRADES for symbols,
     * TRADES + 1 for contents), so every later section reads its list at its constant plus one.
     * For example, DIVIDEND 4 uses list 5 and INTERNAL_TRANSFER 7 uses list 8.
     */
    companion object {
        private const val ACC_INFO = 0
        private const val ACC_ASSETS = 1
        private const val BALANCE = 2
        private const val TRADES = 3
        private const val DIVIDEND = 4
        private const val INTEREST = 5
        private const val POSITION_TRANSFER = 6
        private const val INTERNAL_TRANSFER = 7
    }

    /**
     * Nine item lists, one per adapter: 0 account info, 1 assets, 2 balance, 3 trade symbols, 4
     * trade contents, 5 dividends, 6 interest, 7 position transfers, 8 internal transfers.
     * showContent clears and refills these lists in place and then calls notifyDataSetChanged, so
     * each adapter must keep holding the same list object it was given in initUI.
     */
    private val dataItemsList = arrayListOf(Items(), Items(), Items(), Items(),
            Items(), Items(), Items(), Items(), Items())


    /**
     * Stores the range bounds; initUI formats these values into the date text and loadDataOnCreate
     * sends them to the presenter, so both use whatever is stored here when they run.
     */
    override fun initVariables() {
        startTime = intent.getLongExtra("startTime", 0L)
        endTime = intent.getLongExtra("endTime", 0L)

    }

    /**
     * initUI looks up every view by id, so it must run after setContentView has inflated the
     * layout.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_statement_record)
        initUI()
    }

    /**
     * Both loading overrides only delegate to the base class and add no behavior of their own.
     */
    override fun hideLoading() {
        super.hideLoading()
    }

    override fun showLoading() {
        super.showLoading()
    }

    /**
     * Does all one-time wiring: the sticky-height listener, the back button and date text, one
     * click handler per section header, the nine adapters with their binders, the list setups, and
     * the mirrored scrolling between the two trades lists.
     */
    private fun initUI() {
        // Local helper that formats one bound with the month, day and year pattern used for both
        // ends of the range.
        fun getSimpleDateStr(time: Long): String {
            return TimeUtil.toString(time, "MMM dd, yyyy")
        }

        // Runs on every layout pass and gives the sticky scroll view the vertical distance from
        // the account-info header to the trades header. Because of this, the value follows
        // sections opening or closing above trades. For example, header tops of 0 and 900 pixels
        // give a top scroll height of 900.
        onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<StickyNestedScrollView>(R.id.nsv_statement_record).setTopScrollHeight(
                    findViewById<FrameLayout>(R.id.fl_header_statement_record_trades).top -
                            findViewById<FrameLayout>(R.id.fl_header_statement_record_acc_info).top)
            }
        }
        // Kept in a field so that onDestroy can remove this same listener instance from the
        // observer.
        findViewById<StickyNestedScrollView>(R.id.nsv_statement_record).viewTreeObserver
            .addOnGlobalLayoutListener(onGlobalLayoutListener)

        findViewById<ImageView>(R.id.iv_statement_record_back).setOnClickListener {
            finish()
        }
        // Shows the range as the start text, a spaced dash, then the end text.
        findViewById<TextView>(R.id.tv_statement_record_date).text = getSimpleDateStr(startTime).plus(" - ")
            .plus(getSimpleDateStr(endTime))

        // Each header only forwards its section constant; showContent decides from the current
        // flag whether the section opens or closes.
        findViewById<FrameLayout>(R.id.fl_header_statement_record_acc_info).setOnClickListener {
            showContent(ACC_INFO)
        }
        findViewById<FrameLayout>(R.id.fl_header_statement_record_acc_assets).setOnClickListener {
            showContent(ACC_ASSETS)
        }
        findViewById<FrameLayout>(R.id.fl_header_statement_record_balance).setOnClickListener {
            showContent(BALANCE)
        }
        findViewById<FrameLayout>(R.id.fl_header_statement_record_trades).setOnClickListener {
            showContent(TRADES)
        }
        findViewById<FrameLayout>(R.id.fl_header_statement_record_dividend).setOnClickListener {
            showContent(DIVIDEND)
        }
        findViewById<FrameLayout>(R.id.fl_header_statement_record_interest).setOnClickListener {
            showContent(INTEREST)
        }
        findViewById<FrameLayout>(R.id.fl_header_statement_record_position_transfer).setOnClickListener {
            showContent(POSITION_TRANSFER)
        }
        findViewById<FrameLayout>(R.id.fl_header_statement_record_internal_transfer).setOnClickListener {
            showContent(INTERNAL_TRANSFER)
        }

        // Each adapter is handed one of the shared lists and registers a binder for every item
        // class that showContent can put into that list. An item class added without a
        // registration on its adapter cannot be bound.
        adapter1 = MultiTypeAdapter().apply {
            items = dataItemsList[ACC_INFO]
        }.apply {
            // The empty-state item is registered on every section that can show it; the trades
            // lists instead rely on a separate placeholder view.
            register(StatementEmptyData::class.java, StatementEmptyViewBinder())
            register(StatementItemData::class.java, StatementItemViewBinder())
        }

        adapter2 = MultiTypeAdapter().apply {
            items = dataItemsList[ACC_ASSETS]
        }.apply {
            register(StatementEmptyData::class.java, StatementEmptyViewBinder())
            register(StatementItemData::class.java, StatementItemViewBinder())
        }

        adapter3 = MultiTypeAdapter().apply {
            items = dataItemsList[BALANCE]
        }.apply {
            register(StatementEmptyData::class.java, StatementEmptyViewBinder())
            register(StatementBalanceItemData::class.java, StatementBalanceItemViewBinder())
        }

        // The trades symbol column holds section sub-headers, the column header and one symbol row
        // per order.
        adapter4 = MultiTypeAdapter().apply {
            items = dataItemsList[TRADES]
        }.apply {
            register(StatementSubItemData::class.java, StatementSubItemViewBinder())
            register(StatementTradesSymbolHeaderData::class.java, StatementTradesSymbolHeaderViewBinder())
            register(StatementTradesSymbolData::class.java, StatementTradesSymbolViewBinder())
        }

        // The trades content column uses list TRADES + 1 and mirrors the symbol column row for
        // row, with content rows in place of symbol rows.
        adapter5 = MultiTypeAdapter().apply {
            items = dataItemsList[TRADES + 1]
        }.apply {
            register(StatementSubItemData::class.java, StatementSubItemViewBinder())
            register(StatementTradesContentHeaderData::class.java, StatementTradesContentHeaderViewBinder())
            register(StatementTradesContentData::class.java, StatementTradesContentViewBinder())
        }

        // From dividends on, each list index is the section constant plus one, because trades
        // occupies two lists.
        adapter6 = MultiTypeAdapter().apply {
            items = dataItemsList[DIVIDEND + 1]
        }.apply {
            register(StatementEmptyData::class.java, StatementEmptyViewBinder())
            register(StatementSubItemData::class.java, StatementSubItemViewBinder())
            register(StatementDividendData::class.java, StatementDividendViewBinder())
        }

        adapter7 = MultiTypeAdapter().apply {
            items = dataItemsList[INTEREST + 1]
        }.apply {
            register(StatementEmptyData::class.java, StatementEmptyViewBinder())
            register(StatementSubItemData::class.java, StatementSubItemViewBinder())
            register(StatementInterestData::class.java, StatementInterestViewBinder())
        }

        adapter8 = MultiTypeAdapter().apply {
            items = dataItemsList[POSITION_TRANSFER + 1]
        }.apply {
            register(StatementEmptyData::class.java, StatementEmptyViewBinder())
            register(StatementPositionTransferData::class.java, StatementPositionTransferViewBinder())
        }

        adapter9 = MultiTypeAdapter().apply {
            items = dataItemsList[INTERNAL_TRANSFER + 1]
        }.apply {
            register(StatementEmptyData::class.java, StatementEmptyViewBinder())
            register(StatementInternalTransferData::class.java, StatementInternalTransferViewBinder())
        }

        // Only the two trades lists are set up to scroll by themselves; the other seven leave
        // vertical scrolling to the outer scroll view.
        setRecyclerView(findViewById(R.id.rv_header_statement_record_acc_info), adapter1)
        setRecyclerView(findViewById(R.id.rv_header_statement_record_acc_assets), adapter2)
        setRecyclerView(findViewById(R.id.rv_header_statement_record_balance), adapter3)
        setRecyclerView(findViewById(R.id.rv_statement_record_trades_symbol), adapter4, true)
        setRecyclerView(findViewById(R.id.rv_statement_record_trades_content), adapter5, true)
        setRecyclerView(findViewById(R.id.rv_header_statement_record_dividend), adapter6)
        setRecyclerView(findViewById(R.id.rv_header_statement_record_interest), adapter7)
        setRecyclerView(findViewById(R.id.rv_header_statement_record_position_transfer), adapter8)
        setRecyclerView(findViewById(R.id.rv_header_statement_record_internal_transfer), adapter9)

        // statement record trades symbol and content list for updating ui swimlane scroll
        val scrollListeners = arrayOfNulls<RecyclerView.OnScrollListener>(2)
        // The two listeners mirror each other: scrolling the symbol list scrolls the content list
        // by the same dx and dy, and the reverse. The array lets each object refer to the other
        // before both exist. Before the mirrored scrollBy, each listener removes the other one,
        // because scrollBy would fire that listener and scroll this list back again, round and
        // round. The listener is re-added right after.
        scrollListeners[0] = object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                findViewById<MaxHeightRecyclerView>(R.id.rv_statement_record_trades_content).removeOnScrollListener(scrollListeners[1]!!)
                findViewById<MaxHeightRecyclerView>(R.id.rv_statement_record_trades_content).scrollBy(dx, dy)
                findViewById<MaxHeightRecyclerView>(R.id.rv_statement_record_trades_content).addOnScrollListener(scrollListeners[1]!!)
            }
        }
        scrollListeners[1] = object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                findViewById<MaxHeightRecyclerView>(R.id.rv_statement_record_trades_symbol).removeOnScrollListener(scrollListeners[0]!!)
                findViewById<MaxHeightRecyclerView>(R.id.rv_statement_record_trades_symbol).scrollBy(dx, dy)
                findViewById<MaxHeightRecyclerView>(R.id.rv_statement_record_trades_symbol).addOnScrollListener(scrollListeners[0]!!)
            }
        }
        // Both listeners attach only after both array slots are set, because each callback
        // dereferences the other slot with !!.
        findViewById<MaxHeightRecyclerView>(R.id.rv_statement_record_trades_symbol).addOnScrollListener(scrollListeners[0]!!)
        findViewById<MaxHeightRecyclerView>(R.id.rv_statement_record_trades_content).addOnScrollListener(scrollListeners[1]!!)
    }

    /**
     * Toggles one section's expand flag and shows or hides its views. On opening, the section's
     * list is rebuilt from statementData each time. The flag flips before the null check, so a tap
     * made before getStatementSuccess changes the stored flag but leaves the views as they are.
     */
    private fun showContent(flagPos: Int) {
        // toggle flag
        flagExpand[flagPos] = !flagExpand[flagPos]

        statementData?.let {

            when (flagPos) {
                // account information
                ACC_INFO -> {
                    if (flagExpand[flagPos]) {
                        // Clearing first keeps repeated opens from appending the same rows again.
                        dataItemsList[flagPos].clear()
                        // Three label-value rows follow: the account number, the capability text,
                        // and the base currency placed into a format string.
                        dataItemsList[flagPos].add(StatementItemData(getString(R.string.trade_statement_account_no), it.accountInfo.account))
                        dataItemsList[flagPos].add(StatementItemData(getString(R.string.trade_statement_account_type), it.accountInfo.capabilityText))
                        dataItemsList[flagPos].add(StatementItemData(getString(R.string.trade_statement_base_currency),
                                String.format(getCompatString(R.string.trade_statement_base_currency_main), it.accountInfo.currency)))
                        adapter1.notifyDataSetChanged()

                        findViewById<RecyclerView>(R.id.rv_header_statement_record_acc_info).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_header_statement_record_acc_info).setImageResource(R.mipmap.ic_base_item_arrow_up)
                    } else {
                        // Closing only hides the list and sets the down arrow; the old items stay
                        // in the list until the next open clears them.
                        findViewById<RecyclerView>(R.id.rv_header_statement_record_acc_info).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_header_statement_record_acc_info).setImageResource(R.mipmap.ic_base_item_arrow_down)
                    }
                }

                // account assets
                ACC_ASSETS -> {
                    if (flagExpand[flagPos]) {
                        dataItemsList[flagPos].clear()
                        // Five rows: four plain formatted amounts, then the profit or loss row,
                        // which is formatted with a sign and colored by getMarketColor of the same
                        // value.
                        dataItemsList[flagPos].add(StatementItemData(getString(R.string.trade_statement_asset_initial),
                            NumberUtil.formatNumber(it.accountAsset.startNetLiq)))
                        dataItemsList[flagPos].add(StatementItemData(getString(R.string.trade_statement_asset_final),
                            NumberUtil.formatNumber(it.accountAsset.endNetLiq)))
                        dataItemsList[flagPos].add(StatementItemData(getString(R.string.trade_statement_asset_deposit),
                            NumberUtil.formatNumber(it.accountAsset.depositAmount)))
                        dataItemsList[flagPos].add(StatementItemData(getString(R.string.trade_statement_asset_withdraw),
                            NumberUtil.formatNumber(it.accountAsset.withdrawsAmount)))
                        dataItemsList[flagPos].add(StatementItemData(getString(R.string.trade_statement_asset_pnl),
                            NumberUtil.formatPriceWithSign(it.accountAsset.totalPnl), getMarketColor(it.accountAsset.totalPnl)))
                        adapter2.notifyDataSetChanged()

                        findViewById<RecyclerView>(R.id.rv_header_statement_record_acc_assets).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_header_statement_record_acc_assets).setImageResource(R.mipmap.ic_base_item_arrow_up)
                    } else {
                        findViewById<RecyclerView>(R.id.rv_header_statement_record_acc_assets).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_header_statement_record_acc_assets).setImageResource(R.mipmap.ic_base_item_arrow_down)
                    }
                }

                // balance
                BALANCE -> {
                    // Read on each open and passed to every balance row, so each binder receives
                    // it along with the USD and HKD values.
                    val isHKTradePermission = AuthModel.haveHKStockTradePermission()
                    if (flagExpand[flagPos]) {
                        dataItemsList[flagPos].clear()
                        // The first row is a column header made of the currency label strings;
                        // each of the five rows after it pairs a USD figure with an HKD figure.
                        dataItemsList[flagPos].add(StatementBalanceItemData(getString(R.string.trade_statement_balance_currency),
                            getString(R.string.trade_statement_order_USD), getString(R.string.trade_statement_order_HKD), isHKTradePermission))
                        dataItemsList[flagPos].add(StatementBalanceItemData(getString(R.string.trade_statement_balance_dividend),
                            NumberUtil.formatNumber(it.transactionPnl.dividend.USD), NumberUtil.formatNumber(it.transactionPnl.dividend.HKD), isHKTradePermission))
                        dataItemsList[flagPos].add(StatementBalanceItemData(getString(R.string.trade_statement_balance_commission),
                            NumberUtil.formatNumber(it.transactionPnl.commission.USD), NumberUtil.formatNumber(it.transactionPnl.commission.HKD), isHKTradePermission))
                        dataItemsList[flagPos].add(StatementBalanceItemData(getString(R.string.trade_statement_balance_total_dollars_bought),
                            NumberUtil.formatNumber(it.transactionPnl.buyAmount.USD), NumberUtil.formatNumber(it.transactionPnl.buyAmount.HKD), isHKTradePermission))
                        dataItemsList[flagPos].add(StatementBalanceItemData(getString(R.string.trade_statement_balance_total_dollars_sold),
                            NumberUtil.formatNumber(it.transactionPnl.sellAmount.USD), NumberUtil.formatNumber(it.transactionPnl.sellAmount.HKD), isHKTradePermission))
                        dataItemsList[flagPos].add(StatementBalanceItemData(getString(R.string.trade_statement_balance_pnl),
                            NumberUtil.formatNumber(it.transactionPnl.pnl.USD), NumberUtil.formatNumber(it.transactionPnl.pnl.HKD), isHKTradePermission))
                        adapter3.notifyDataSetChanged()

                        findViewById<RecyclerView>(R.id.rv_header_statement_record_balance).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_header_statement_record_balance).setImageResource(R.mipmap.ic_base_item_arrow_up)
                    } else {
                        findViewById<RecyclerView>(R.id.rv_header_statement_record_balance).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_header_statement_record_balance).setImageResource(R.mipmap.ic_base_item_arrow_down)
                    }
                }

                // trades
                TRADES -> {
                    if (flagExpand[flagPos]) {
                        // The symbol and content lists are cleared and refilled together. Every
                        // add to one is matched by an add to the other, so row n of the symbol
                        // column lines up with row n of the content column.
                        findViewById<ImageView>(R.id.iv_header_statement_record_trades).setImageResource(R.mipmap.ic_base_item_arrow_up)
                        dataItemsList[flagPos].clear()
                        dataItemsList[flagPos + 1].clear()

                        // stock type
                        val stockTypeArr: ArrayList<String> = arrayListOf("hkStock", "usStock", "cnStock", "ukStock")
                        // Orders under any of the four stock type keys above go into the US, HK or
                        // CN list by currency. An order under those keys with any other currency
                        // is not shown. Orders keyed usStockOption go only to the option list, and
                        // keys outside these five are skipped.
                        val usStockOptionList = ArrayList<StatementData.OrdersItem>()
                        val usStockList = ArrayList<StatementData.OrdersItem>()
                        val hkStockList = ArrayList<StatementData.OrdersItem>()
                        val cnStockList = ArrayList<StatementData.OrdersItem>()

                        // create order list
                        it.orders.forEach { entry ->
                            val stockType = entry.key
                            val orderList = entry.value

                            // isNotEmptyOrder becomes true whenever any key has at least one
                            // order, whether or not that order then lands in a list.
                            if (orderList.isNotEmpty()) {
                                isNotEmptyOrder = true

                                orderList.forEach { ordersItem ->
                                    if (stockTypeArr.contains(stockType)) {
                                        if (ordersItem.currency == "USD") {
                                            usStockList.add(ordersItem)
                                        }
                                        if (ordersItem.currency == "HKD") {
                                            hkStockList.add(ordersItem)
                                        }
                                        if (ordersItem.currency == "CNH") {
                                            cnStockList.add(ordersItem)
                                        }
                                    }

                                    if (stockType == "usStockOption") {
                                        usStockOptionList.add(ordersItem)
                                    }
                                }
                            }
                        }

                        // The two column headers appear once, at the top, whenever an order was
                        // seen.
                        if (isNotEmptyOrder) {
                            dataItemsList[flagPos].add(StatementTradesSymbolHeaderData())
                            dataItemsList[flagPos + 1].add(StatementTradesContentHeaderData())
                        }
                        // Worked example: one USD stock item with two orders and nothing else
                        // gives these rows. The symbol side is column header, Stocks label, USD
                        // label, symbol, symbol. The content side is column header, blank, blank,
                        // order 1, order 2. That is five rows each. The one-space sub-items stand
                        // in on the content side at the label positions.
                        if (usStockList.isNotEmpty() || hkStockList.isNotEmpty() || cnStockList.isNotEmpty()) {
                            dataItemsList[flagPos].add(StatementSubItemData(getCompatString(R.string.trade_statement_order_stocks)))
                            dataItemsList[flagPos + 1].add(StatementSubItemData(" "))
                            if (usStockList.isNotEmpty()) {
                                dataItemsList[flagPos].add(StatementSubItemData(getCompatString(R.string.trade_statement_order_USD), true))
                                dataItemsList[flagPos + 1].add(StatementSubItemData(" ", true))
                                // One symbol row is added per inner order, so an item's symbol
                                // repeats once for each of its orders.
                                usStockList.forEach { OrdersItem1 ->
                                    OrdersItem1.orderList.forEach { OrdersItem2 ->
                                        dataItemsList[flagPos].add(StatementTradesSymbolData(OrdersItem1.symbol))
                                        dataItemsList[flagPos + 1].add(StatementTradesContentData(OrdersItem2.avgFillPrice,
                                                OrdersItem2.filledQuantity, OrdersItem2.realizedPNL,
                                                OrdersItem2.commission, OrdersItem2.formatDate, OrdersItem2.action))
                                    }
                                }
                            }
                            // HKD and then CNH follow the USD pattern, so currency groups always
                            // appear in the order USD, HKD, CNH.
                            if (hkStockList.isNotEmpty()) {
                                dataItemsList[flagPos].add(StatementSubItemData(getCompatString(R.string.trade_statement_order_HKD), true))
                                dataItemsList[flagPos + 1].add(StatementSubItemData(" ", true))
                                hkStockList.forEach { OrdersItem1 ->
                                    OrdersItem1.orderList.forEach { OrdersItem2 ->
                                        dataItemsList[flagPos].add(StatementTradesSymbolData(OrdersItem1.symbol))
                                        dataItemsList[flagPos + 1].add(StatementTradesContentData(OrdersItem2.avgFillPrice,
                                                OrdersItem2.filledQuantity, OrdersItem2.realizedPNL,
                                                OrdersItem2.commission, OrdersItem2.formatDate, OrdersItem2.action))
                                    }
                                }
                            }
                            if (cnStockList.isNotEmpty()) {
                                dataItemsList[flagPos].add(StatementSubItemData(getCompatString(R.string.trade_statement_order_CNH), true))
                                dataItemsList[flagPos + 1].add(StatementSubItemData(" ", true))
                                cnStockList.forEach { OrdersItem1 ->
                                    OrdersItem1.orderList.forEach { OrdersItem2 ->
                                        dataItemsList[flagPos].add(StatementTradesSymbolData(OrdersItem1.symbol))
                                        dataItemsList[flagPos + 1].add(StatementTradesContentData(OrdersItem2.avgFillPrice,
                                                OrdersItem2.filledQuantity, OrdersItem2.realizedPNL,
                                                OrdersItem2.commission, OrdersItem2.formatDate, OrdersItem2.action))
                                    }
                                }
                            }
                        }
                        // Options get their own group after stocks, always under the USD label.
                        // The option symbol and the trailing true argument set these rows apart
                        // from stock rows for the binders.
                        if (usStockOptionList.isNotEmpty()) {
                            dataItemsList[flagPos].add(StatementSubItemData(getCompatString(R.string.trade_statement_order_options)))
                            dataItemsList[flagPos + 1].add(StatementSubItemData(" "))
                            dataItemsList[flagPos].add(StatementSubItemData(getCompatString(R.string.trade_statement_order_USD), true))
                            dataItemsList[flagPos + 1].add(StatementSubItemData(" ", true))
                            usStockOptionList.forEach { OrdersItem1 ->
                                OrdersItem1.orderList.forEach { OrdersItem2 ->
                                    dataItemsList[flagPos].add(StatementTradesSymbolData(OrdersItem1.optionSymbol, true))
                                    dataItemsList[flagPos + 1].add(StatementTradesContentData(OrdersItem2.avgFillPrice,
                                            OrdersItem2.filledQuantity, OrdersItem2.realizedPNL,
                                            OrdersItem2.commission, OrdersItem2.formatDate, OrdersItem2.action, true))
                                }
                            }
                        }
                        // Both column adapters are notified together, so the two lists rebind with
                        // matching row counts.
                        adapter4.notifyDataSetChanged()
                        adapter5.notifyDataSetChanged()
                        // With no orders seen, the empty placeholder is shown in place of the two
                        // columns.
                        if (isNotEmptyOrder) {
                            findViewById<LinearLayout>(R.id.ll_statement_record_trades).visibility = View.VISIBLE
                            findViewById<FrameLayout>(R.id.fl_statement_record_trades_empty).visibility = View.GONE
                        } else {
                            findViewById<LinearLayout>(R.id.ll_statement_record_trades).visibility = View.GONE
                            findViewById<FrameLayout>(R.id.fl_statement_record_trades_empty).visibility = View.VISIBLE
                        }
                    } else {
                        // Closing hides both the columns and the empty placeholder, whichever was
                        // showing.
                        findViewById<LinearLayout>(R.id.ll_statement_record_trades).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.fl_statement_record_trades_empty).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_header_statement_record_trades).setImageResource(R.mipmap.ic_base_item_arrow_down)
                    }
                }

                // dividends
                DIVIDEND -> {
                    // Only list DIVIDEND + 1 is used. Dividends are grouped under USD, HKD and CNH
                    // labels in that order, and a dividend in any other currency is not listed.
                    if (flagExpand[flagPos]) {
                        dataItemsList[flagPos + 1].clear()
                        if (it.dividends.isNotEmpty()) {
                            val dividendUSD = ArrayList<StatementData.Dividend>()
                            val dividendHKD = ArrayList<StatementData.Dividend>()
                            val dividendCNH = ArrayList<StatementData.Dividend>()

                            it.dividends.forEach { dividend ->
                                if (dividend.currency == "USD") {
                                    dividendUSD.add(dividend)
                                }
                                if (dividend.currency == "HKD") {
                                    dividendHKD.add(dividend)
                                }
                                if (dividend.currency == "CNH") {
                                    dividendCNH.add(dividend)
                                }
                            }

                            if (dividendUSD.isNotEmpty()) {
                                dataItemsList[flagPos + 1].add(StatementSubItemData(getCompatString(R.string.trade_statement_order_USD)))
                                // Here it is the dividend element, shadowing the statement from
                                // the outer let.
                                dividendUSD.forEach {
                                    dataItemsList[flagPos + 1].add(StatementDividendData(it))
                                }
                            }
                            if (dividendHKD.isNotEmpty()) {
                                dataItemsList[flagPos + 1].add(StatementSubItemData(getCompatString(R.string.trade_statement_order_HKD)))
                                dividendHKD.forEach {
                                    dataItemsList[flagPos + 1].add(StatementDividendData(it))
                                }
                            }
                            if (dividendCNH.isNotEmpty()) {
                                dataItemsList[flagPos + 1].add(StatementSubItemData(getCompatString(R.string.trade_statement_order_CNH)))
                                dividendCNH.forEach {
                                    dataItemsList[flagPos + 1].add(StatementDividendData(it))
                                }
                            }

                            // The title frame shows only when there are rows. With no dividends,
                            // the list still shows, holding a single empty-state item, and the
                            // title stays hidden.
                            findViewById<RecyclerView>(R.id.rv_header_statement_record_dividend).visibility = View.VISIBLE
                            findViewById<FrameLayout>(R.id.fl_title_statement_record_dividend).visibility = View.VISIBLE
                        } else {
                            dataItemsList[flagPos + 1].add(StatementEmptyData())
                            findViewById<RecyclerView>(R.id.rv_header_statement_record_dividend).visibility = View.VISIBLE
                            findViewById<FrameLayout>(R.id.fl_title_statement_record_dividend).visibility = View.GONE
                        }
                        adapter6.notifyDataSetChanged()

                        findViewById<ImageView>(R.id.iv_header_statement_record_dividend).setImageResource(R.mipmap.ic_base_item_arrow_up)
                    } else {
                        findViewById<RecyclerView>(R.id.rv_header_statement_record_dividend).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.fl_title_statement_record_dividend).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_header_statement_record_dividend).setImageResource(R.mipmap.ic_base_item_arrow_down)
                    }
                }

                // interests
                INTEREST -> {
                    if (flagExpand[flagPos]) {
                        dataItemsList[flagPos + 1].clear()
                        // Each currency key gets a sub-header, then one row per entry in its list
                        // with a null summary, then one summary row built from the whole entry
                        // with a null list item. Groups follow the map's iteration order.
                        if (it.brokerInterests.isNotEmpty()) {
                            it.brokerInterests.forEach { entry ->
                                val currency = entry.key
                                val brokerInterest = entry.value

                                dataItemsList[flagPos + 1].add(StatementSubItemData(currency))
                                brokerInterest.list.forEach { listItem ->
                                    dataItemsList[flagPos + 1].add(StatementInterestData(currency, null, listItem))
                                }
                                dataItemsList[flagPos + 1].add(StatementInterestData(currency, brokerInterest, null))
                            }

                            findViewById<RecyclerView>(R.id.rv_header_statement_record_interest).visibility = View.VISIBLE
                            findViewById<FrameLayout>(R.id.fl_title_statement_record_interest).visibility = View.VISIBLE
                        } else {
                            dataItemsList[flagPos + 1].add(StatementEmptyData())
                            findViewById<RecyclerView>(R.id.rv_header_statement_record_interest).visibility = View.VISIBLE
                            findViewById<FrameLayout>(R.id.fl_title_statement_record_interest).visibility = View.GONE
                        }
                        adapter7.notifyDataSetChanged()

                        findViewById<ImageView>(R.id.iv_header_statement_record_interest).setImageResource(R.mipmap.ic_base_item_arrow_up)
                    } else {
                        findViewById<FrameLayout>(R.id.fl_title_statement_record_interest).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rv_header_statement_record_interest).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_header_statement_record_interest).setImageResource(R.mipmap.ic_base_item_arrow_down)
                    }
                }

                // position transfer
                POSITION_TRANSFER -> {
                    if (flagExpand[flagPos]) {
                        dataItemsList[flagPos + 1].clear()
                        // One row per transferred position. An empty list gives a single
                        // empty-state item and hides the title frame, like the dividend and
                        // interest sections.
                        if (it.transferShare.isNotEmpty()) {
                            it.transferShare.forEach {
                                dataItemsList[flagPos + 1].add(StatementPositionTransferData(it))
                            }

                            findViewById<RecyclerView>(R.id.rv_header_statement_record_position_transfer).visibility = View.VISIBLE
                            findViewById<FrameLayout>(R.id.fl_title_statement_record_position_transfer).visibility = View.VISIBLE
                        } else {
                            dataItemsList[flagPos + 1].add(StatementEmptyData())
                            findViewById<RecyclerView>(R.id.rv_header_statement_record_position_transfer).visibility = View.VISIBLE
                            findViewById<FrameLayout>(R.id.fl_title_statement_record_position_transfer).visibility = View.GONE
                        }
                        adapter8.notifyDataSetChanged()
                        findViewById<ImageView>(R.id.iv_header_statement_record_position_transfer).setImageResource(R.mipmap.ic_base_item_arrow_up)
                    } else {
                        findViewById<FrameLayout>(R.id.fl_title_statement_record_position_transfer).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rv_header_statement_record_position_transfer).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_header_statement_record_position_transfer).setImageResource(R.mipmap.ic_base_item_arrow_down)
                    }
                }

                // internal transfer
                INTERNAL_TRANSFER -> {
                    if (flagExpand[flagPos]) {
                        dataItemsList[flagPos + 1].clear()
                        // Same layout as position transfer, with one row per cash transfer.
                        if (it.transferCash.isNotEmpty()) {
                            it.transferCash.forEach {
                                dataItemsList[flagPos + 1].add(StatementInternalTransferData(it))
                            }

                            findViewById<RecyclerView>(R.id.rv_header_statement_record_internal_transfer).visibility = View.VISIBLE
                            findViewById<FrameLayout>(R.id.fl_title_statement_record_internal_transfer).visibility = View.VISIBLE
                        } else {
                            dataItemsList[flagPos + 1].add(StatementEmptyData())
                            findViewById<RecyclerView>(R.id.rv_header_statement_record_internal_transfer).visibility = View.VISIBLE
                            findViewById<FrameLayout>(R.id.fl_title_statement_record_internal_transfer).visibility = View.GONE
                        }
                        adapter9.notifyDataSetChanged()
                        findViewById<ImageView>(R.id.iv_header_statement_record_internal_transfer).setImageResource(R.mipmap.ic_base_item_arrow_up)
                    } else {
                        findViewById<FrameLayout>(R.id.fl_title_statement_record_internal_transfer).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.rv_header_statement_record_internal_transfer).visibility = View.GONE
                        findViewById<ImageView>(R.id.iv_header_statement_record_internal_transfer).setImageResource(R.mipmap.ic_base_item_arrow_down)
                    }
                }
            }
        }
    }

    /**
     * Configures one section list. canScrollVertically returns isNestedScroll, so only lists
     * created with true scroll by themselves, and nested scrolling is set to match.
     */
    private fun setRecyclerView(rv: RecyclerView, adapter: MultiTypeAdapter, isNestedScroll: Boolean = false) {
        rv.layoutManager = object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return isNestedScroll
            }
        }
        rv.isNestedScrollingEnabled = isNestedScroll
        rv.setHasFixedSize(true)
        rv.isFocusableInTouchMode = false
        // The cast below requires the list's item animator to be a SimpleItemAnimator, as the
        // default one is.
        rv.adapter = adapter
        // disable item change animations
        (rv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * Starts the one statement request for the stored range. With no presenter the ?. call does
     * nothing, and the loading views stay.
     */
    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        // get statement data
        presenter?.getStatement(startTime, endTime)
    }

    /**
     * Keeps the data for later header taps, swaps the loading container for the statement content
     * and stops the loading animation. Sections still fill only when tapped.
     */
    override fun getStatementSuccess(statementData: StatementData) {
        this.statementData = statementData

        // show content
        findViewById<StickyNestedScrollView>(R.id.nsv_statement_record).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.fl_base_refresh_container).visibility = View.GONE
        findViewById<BaseLoadingView>(R.id.loading_view_base_refresh).cancelAnimation()

        // set currency for assets title
        findViewById<TextView>(R.id.tv_header_statement_record_acc_assets).text =
            String.format(getCompatString(R.string.trade_statement_assets), statementData.accountInfo.currency)
    }

    /**
     * Only shows the message; the loading views and statementData are left unchanged, so header
     * taps still show nothing.
     */
    override fun getStatementFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    /**
     * Removes the listener registered in initUI, so the observer no longer calls back into this
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        findViewById<StickyNestedScrollView>(R.id.nsv_statement_record).viewTreeObserver
            .removeOnGlobalLayoutListener(onGlobalLayoutListener)
    }
}
