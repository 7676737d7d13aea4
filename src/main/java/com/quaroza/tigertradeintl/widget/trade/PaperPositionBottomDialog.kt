/*
 * Shows a paper-trading account's open orders or its positions in a bottom sheet, with one
 * RecyclerView that two tabs switch between. Arguments stored by newInstance are read in onCreate,
 * before onCreateView builds the list and loads open orders as the first tab. Each tab switch
 * first redraws that tab's cached rows through updateData and then refetches them from
 * paperService; a result that arrives after the user has moved to the other tab is dropped. Rows
 * whose symbol matches the symbol argument are placed first. While resumed, the sheet listens to
 * order events and reloads open orders shortly after a successful submit.
 */
package com.quaroza.tigertradeintl.widget.trade

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.OrderModel
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OmnibusOrder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssetHoldingItemData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssetHoldingItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ItemAssetHoldingEmptyData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ItemAssetHoldingEmptyViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OBOpenOrder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OBOpenOrderViewBinder
import com.quaroza.tigertradeintl.widget.base.BaseTabLayout

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * Both row listener callbacks that lead elsewhere close the sheet, and position clicks do nothing
 * here.
 */
class PaperPositionBottomDialog : BottomSheetDialogFragment(), OBOpenOrderViewBinder.OnPaperOpenOrderViewBinderListener,
    AssetHoldingItemViewBinder.OnHomeTradeItemViewBinderListener {
    private lateinit var tvEmpty: TextView
    private lateinit var llEmpty: LinearLayout
    private lateinit var tvMkt: TextView
    private lateinit var tvPnl: TextView
    private lateinit var tvAttention: TextView
    private lateinit var blank: View
    /**
     * Comes from the "accountId" argument, or is empty when that is missing. It is sent with every
     * request and handed to each OBOpenOrder row.
     */
    lateinit var accountId: String
    lateinit var symbol: String
    /**
     * Copied into every OBOpenOrder built from the open-order response.
     */
    var isModify = false
    private lateinit var adapter: MultiTypeAdapter
    /**
     * The single list backing the adapter, which both tabs overwrite in turn. Every change to it
     * is followed by notifyDataSetChanged, because the adapter is not told about edits any other
     * way.
     */
    private val dataItems = Items()
    /**
     * Holds the last open-order rows, so that updateData can redraw this tab at once while a new
     * request is still running.
     */
    private val openOrderList = mutableListOf<OBOpenOrder>()
    /**
     * Holds the last position rows. The trailing spacer row is not kept here, so a redraw from
     * this cache shows no spacer until getPositions finishes.
     */
    private val holdingList = mutableListOf<AssetHoldingItemData>()
    /**
     * Read by both fetch callbacks to throw away results that belong to a tab no longer shown.
     */
    private var currentTab = TAB_OPEN_ORDERS
    /**
     * Exists only between onResume and onPause, so the sheet has at most one event subscription at
     * a time.
     */
    private var eventDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_position, container, false)
        initUI(view)
        return view
    }

    /**
     * Runs before onCreateView, so accountId and symbol are already set when initUI fires the
     * first request. setStyle has to run here because it must come before the dialog is created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        accountId = arguments?.getString("accountId") ?: ""
        symbol = arguments?.getString("symbol") ?: ""
        isModify = arguments?.getBoolean("isModify") ?: false
        setStyle(STYLE_NORMAL, R.style.my_bottom_sheet_style)
    }

    override fun onStart() {
        super.onStart()
        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.apply {
            // Fixes the sheet at 375dp high. This is done in onStart because the bottom-sheet
            // container only exists once the dialog has been shown.
            this.layoutParams.height = dp2px(375f)
        }
    }

    private fun initUI(view: View) {
        llEmpty = view.findViewById(R.id.ll_position_empty)
        tvEmpty = view.findViewById(R.id.tv_position_empty_tip)
        tvPnl = view.findViewById(R.id.tv_position_positions_pnl)
        tvMkt = view.findViewById(R.id.tv_position_positions_mkt)
        tvAttention = view.findViewById(R.id.tv_position_open_order_attention)
        blank = view.findViewById(R.id.blank_position_open_order_attention)
        view.findViewById<BaseTabLayout>(R.id.tablayout_position_tab).apply {
            initTabs(arrayListOf(getCompatString(R.string.basic_order_open_orders), getCompatString(R.string.basic_order_positions)), 1){
                // Only index TAB_OPEN_ORDERS selects open orders, and any other index is handled
                // as positions. currentTab is set before updateData so that updateData takes the
                // matching branch and the later fetch result passes its tab check.
                if (it == TAB_OPEN_ORDERS) {
                    currentTab = TAB_OPEN_ORDERS
                    updateData(view)
                    getOpenOrders()
                } else {
                    currentTab = TAB_POSITIONS
                    updateData(view)
                    getPositions()
                }
                FirebaseAnalyticsModel.logEvent("simulatetrade_switchOrder&position")
            }
        }
        adapter = MultiTypeAdapter()
        adapter.items = dataItems
        adapter.register(OBOpenOrder::class.java, OBOpenOrderViewBinder(this))
        adapter.register(AssetHoldingItemData::class.java, AssetHoldingItemViewBinder(this))
        adapter.register(ItemAssetHoldingEmptyData::class.java, ItemAssetHoldingEmptyViewBinder())
        view.findViewById<RecyclerView>(R.id.rv_position).apply {
            layoutManager = LinearLayoutManager(this@PaperPositionBottomDialog.context)
            adapter = this@PaperPositionBottomDialog.adapter
        }
        (view.findViewById<RecyclerView>(R.id.rv_position).itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        // Matches the starting value of currentTab, so the first screen shows open orders.
        getOpenOrders()
    }

    /**
     * Shows the cached rows for the current tab and swaps the header and market-value views to
     * suit it. The empty view is hidden even when the cache is empty; the following fetch shows it
     * again if the server also returns nothing.
     */
    private fun updateData(view: View){
        if (currentTab == TAB_OPEN_ORDERS) {
            dataItems.clear()
            dataItems.addAll(openOrderList)
            adapter.notifyDataSetChanged()
            llEmpty.visibility = View.GONE
            view.findViewById<FrameLayout>(R.id.fl_position_open_orders_title).visibility = View.VISIBLE
            view.findViewById<FrameLayout>(R.id.fl_position_positions_title).visibility = View.GONE
            view.findViewById<RelativeLayout>(R.id.rv_position_positions_mkt).visibility=View.GONE
        } else {
            dataItems.clear()
            dataItems.addAll(holdingList)
            adapter.notifyDataSetChanged()
            llEmpty.visibility = View.GONE
            view.findViewById<FrameLayout>(R.id.fl_position_open_orders_title).visibility = View.GONE
            view.findViewById<FrameLayout>(R.id.fl_position_positions_title).visibility = View.VISIBLE
            view.findViewById<RelativeLayout>(R.id.rv_position_positions_mkt).visibility=View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        registerEventObservable()
    }

    override fun onPause() {
        // Disposing here stops event-driven reloads while the sheet is not in the foreground.
        // onResume subscribes again.
        eventDisposable?.dispose()
        eventDisposable = null
        super.onPause()
    }

    private fun registerEventObservable() {
        eventDisposable = OrderModel.eventObservable.observeOn(MyApplication.appComponent.schedulerProvider().ui()).subscribe {
            // Reacts only to successful order submits while the sheet is visible, and refetches
            // one second later on the shared handler.
            if (it.event == "ORDER_SUBMIT_ORDER_SUCCESS" && isVisible) {
                Utils.handler.postDelayed({ getOpenOrders() }, 1000)
            }
        }
    }

    override fun showDetails() {
        dismiss()
    }

    override fun modifyOrder() {
        dismiss()
    }

    /**
     * Requests active orders on the io scheduler, routes errors through handleGlobalError and
     * turns a null data field into an empty list. Results are handled on the UI thread. On failure
     * the error is only logged and the rows already shown stay as they are.
     */
    internal fun getOpenOrders() {
        MyApplication.appComponent.serviceManager().paperService.getActiveOrder(accountId = accountId)
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io()).compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data ?: emptyList<OmnibusOrder>() }.observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe({ list ->
                if (currentTab != TAB_OPEN_ORDERS) return@subscribe
                // Both the cache and the displayed list are cleared before they are rebuilt, so a
                // failed branch cannot leave stale rows behind.
                openOrderList.clear()
                dataItems.clear()
                if (list.isEmpty()) {
                    llEmpty.visibility = View.VISIBLE
                    tvEmpty.text = getCompatString(R.string.basic_order_no_open_orders)
                    adapter.notifyDataSetChanged()
                    tvAttention.visibility = View.GONE
                } else {
                    llEmpty.visibility = View.GONE
                    for (order in list) {
                        if (order.symbol == symbol) {
                            // Inserting at index 0 puts matching orders in reverse arrival order.
                            // With symbol "AAPL" and orders [MSFT, AAPL#1, AAPL#2], the list
                            // becomes [AAPL#2, AAPL#1, MSFT].
                            openOrderList.add(0, OBOpenOrder(order, isModify, accountId))
                        } else {
                            openOrderList.add(OBOpenOrder(order, isModify, accountId))
                        }
                    }
                    dataItems.addAll(openOrderList)
                    adapter.notifyDataSetChanged()
                    if (LanguageUtil.getAppLanguage() == "en_US") {
                        // The spacer is only shown for en_US. Nothing in this class sets it back
                        // to gone.
                        blank.visibility = View.VISIBLE
                    }
                    tvAttention.visibility = View.VISIBLE
                    // The guide is shown at most once, because the flag is persisted through
                    // DBUtil. The flag is also written when activity is null and no guide appears.
                    // dataItems.first() is an OBOpenOrder here because the list is non-empty and
                    // holds only open orders at this point.
                    if (!DBUtil.getBoolean("POSITION_OPEN_ORDER_GUIDE", false)) {
                        activity?.run {
                            val dialog = OpenOrderGuideDialog().apply {
                                isPaper = true
                                paperOpenOrder = dataItems.first() as OBOpenOrder
                            }
                            dialog.show(supportFragmentManager, "OpenOrderGuideDialog")
                        }
                        DBUtil.put("POSITION_OPEN_ORDER_GUIDE", true)
                    }
                }
            }, { error ->
                Timber.e(error)
            })
    }

    /**
     * Builds a new list that drops holdings with a null or empty symbol, so these are neither
     * shown nor counted in the totals.
     */
    private fun getPositions(){
        MyApplication.appComponent.serviceManager().paperService.getPortfolioPosition(accountId = accountId)
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io()).compose(handleGlobalError(javaClass.name))
            .map {
                val data = it.body()!!.data
                val returnList = mutableListOf<Holding>()
                data.forEach {
                    if(!TextUtils.isEmpty(it.symbol)) {
                        returnList.add(it)
                    }
                }
                returnList
            }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe({ list ->
                if (currentTab != TAB_POSITIONS) return@subscribe
                holdingList.clear()
                dataItems.clear()
                if (list.isEmpty()) {
                    llEmpty.visibility = View.VISIBLE
                    tvEmpty.text = getCompatString(R.string.basic_order_no_positions)
                    adapter.notifyDataSetChanged()
                } else {
                    llEmpty.visibility = View.GONE
                    for (holding in list) {
                        // Matches on originSymbol, not symbol, and puts matches first in reverse
                        // order, in the same way as open orders.
                        if (holding.originSymbol == symbol) {
                            holdingList.add(0, AssetHoldingItemData(holding))
                        } else {
                            holdingList.add(AssetHoldingItemData(holding))
                        }
                    }
                    dataItems.addAll(holdingList)
                    // This trailing row is added only to dataItems and not to holdingList.
                    dataItems.add(ItemAssetHoldingEmptyData())
                    adapter.notifyDataSetChanged()
                    // The totals are summed over every filtered holding. For example, unrealPnl
                    // values of 10.5 and -3.0 give 7.5, which getMarketColor then uses to pick the
                    // text color.
                    var unreal=0.0
                    var mkt=0.0
                    for (holding in list) {
                        unreal += holding.unrealPnl
                        mkt += holding.marketValue
                    }
                    tvPnl.text=NumberUtil.formatNumber(unreal)
                    tvPnl.setTextColor(getMarketColor(unreal))
                    // The formatted total market value is passed to addRegionWithoutRate with
                    // false before it is displayed.
                    tvMkt.text=NumberUtil.addRegionWithoutRate(NumberUtil.formatNumber(mkt), false)
                }
            }, { error ->
                Timber.e(error)
            })
    }

    override fun clickItem(holding: Holding) {
        // Position clicks trigger no action here.
    }

    companion object{
        private const val TAB_OPEN_ORDERS = 0
        private const val TAB_POSITIONS = 1
        /**
         * Stores the values as fragment arguments so they survive recreation of the fragment. The
         * keys must match those read in onCreate.
         */
        @JvmStatic
        fun newInstance(accountId: String, symbol: String, isModify: Boolean): PaperPositionBottomDialog {
            return PaperPositionBottomDialog().apply {
                arguments = Bundle().apply {
                    putString("accountId", accountId)
                    putString("symbol", symbol)
                    putBoolean("isModify", isModify)
                }
            }
        }
    }
}
