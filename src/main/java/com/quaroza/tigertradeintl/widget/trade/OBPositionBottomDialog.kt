/*
 * Shows a bottom sheet with two tabs, open orders and positions, fetched from the order service
 * and drawn in one shared RecyclerView. Each tab keeps its own cached list, and switching tabs
 * first redraws from that cache and then refetches. A response is applied only if its tab is still
 * the selected one, so a late reply cannot overwrite the other tab's rows. Entries for the
 * contract named by originSymbol are moved to the top. While resumed, the dialog listens for order
 * submissions and reloads open orders one second after each one.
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
import com.quaroza.tigertradeintl.mvp.ui.openOBPnlDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssetHoldingItemData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssetHoldingItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ItemAssetHoldingEmptyData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ItemAssetHoldingEmptyViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OBOpenOrder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OBOpenOrderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OpenOrder
import com.quaroza.tigertradeintl.widget.base.BaseTabLayout

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import timber.log.Timber

class OBPositionBottomDialog : BottomSheetDialogFragment(), OBOpenOrderViewBinder.OnPaperOpenOrderViewBinderListener, AssetHoldingItemViewBinder.OnHomeTradeItemViewBinderListener {
    /**
     * The selected tab index; each response handler checks it before touching the shared list.
     */
    private var currentTab = TAB_OPEN_ORDERS
    private lateinit var adapter: MultiTypeAdapter
    private lateinit var llEmpty: LinearLayout
    private lateinit var tvEmpty: TextView
    private lateinit var tvPnl: TextView
    private lateinit var tvMkt: TextView
    private lateinit var tvAttention: TextView
    private lateinit var blank: View
    /**
     * Backing list handed to the adapter in initUI, so it is changed in place and then followed by
     * notifyDataSetChanged.
     */
    private val dataItems = Items()
    /**
     * Held only between onResume and onPause so the event stream is not observed while paused.
     */
    private var eventDisposable: Disposable? = null

    /**
     * Cache of the last open-orders response, used to redraw at once when that tab is reselected.
     */
    private val openOrderList = ArrayList<OBOpenOrder>()
    /**
     * Cache of the last positions response, used the same way for the positions tab.
     */
    private val holdingList = ArrayList<AssetHoldingItemData>()

    lateinit var symbol : String
    /**
     * Contract that open orders and positions are matched against to decide which rows go first.
     */
    lateinit var originSymbol : String
    var isOption = false
    /**
     * Passed into every OBOpenOrder row built from the response.
     */
    var isModify = false

    companion object {
        /**
         * Puts the values in the arguments Bundle rather than the fields, so they can be read back
         * in onCreate after the fragment is recreated.
         */
        fun newInstance(symbol: String, originSymbol: String, isOption: Boolean, isModify: Boolean): OBPositionBottomDialog {
            val args = Bundle()
            args.putString("symbol", symbol)
            args.putString("originSymbol", originSymbol)
            args.putBoolean("isOption", isOption)
            args.putBoolean("isModify", isModify)
            val dialog = OBPositionBottomDialog()
            dialog.arguments = args
            return dialog
        }

        private const val TAB_OPEN_ORDERS = 0
        private const val TAB_POSITIONS = 1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_position, container, false)
        initUI(view)

        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onCreate runs before onCreateView, so the lateinit fields are set before any fetch reads
        // them. A missing argument becomes an empty string or false.
        symbol = arguments?.getString("symbol") ?: ""
        originSymbol = arguments?.getString("originSymbol") ?: ""
        isOption = arguments?.getBoolean("isOption") ?: false
        isModify = arguments?.getBoolean("isModify") ?: false

        setStyle(STYLE_NORMAL, R.style.my_bottom_sheet_style)
    }

    override fun onStart() {
        super.onStart()
        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.let {
            val params = it.layoutParams
            // Fixes the sheet height at 375 dp, converted to pixels, by changing the existing
            // layout params of the bottom sheet view.
            params.height = dp2px(375f)
        }
    }

    private fun initUI(view: View) {
        llEmpty = view.findViewById(R.id.ll_position_empty)
        tvEmpty = view.findViewById(R.id.tv_position_empty_tip)
        tvPnl = view.findViewById(R.id.tv_position_positions_pnl)
        tvMkt = view.findViewById(R.id.tv_position_positions_mkt)
        tvAttention = view.findViewById(R.id.tv_position_open_order_attention)
        blank = view.findViewById(R.id.blank_position_open_order_attention)

        // Tab callback: it first redraws the newly selected tab from its cache, then requests
        // fresh data for that tab only.
        view.findViewById<BaseTabLayout>(R.id.tablayout_position_tab).initTabs(arrayListOf(
            getCompatString(R.string.basic_order_open_orders),
            getCompatString(R.string.basic_order_positions)
        ), TAB_OPEN_ORDERS) { index ->
            if (index == TAB_OPEN_ORDERS) {
                currentTab = TAB_OPEN_ORDERS
                updateData(view)
                getOpenOrders()
            } else {
                currentTab = TAB_POSITIONS
                updateData(view)
                getPositions()
            }
        }

        // One adapter serves both tabs by registering a binder for each row type: open order,
        // holding, and the item appended after the holdings.
        adapter = MultiTypeAdapter()
        adapter.items = dataItems
        adapter.register(OBOpenOrder::class.java, OBOpenOrderViewBinder(this))
        adapter.register(AssetHoldingItemData::class.java, AssetHoldingItemViewBinder(this))
        adapter.register(ItemAssetHoldingEmptyData::class.java, ItemAssetHoldingEmptyViewBinder())
        view.findViewById<RecyclerView>(R.id.rv_position).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.rv_position).adapter = adapter
        (view.findViewById<RecyclerView>(R.id.rv_position).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // The open-orders tab is selected first, so only its data is loaded at startup.
        getOpenOrders()
    }

    /**
     * Swaps the shared list to the cached rows of currentTab and shows that tab's header. The
     * empty hint is hidden here and is shown again only by a later empty response.
     */
    private fun updateData(view : View) {
        when (currentTab) {
            TAB_OPEN_ORDERS -> {
                dataItems.clear()
                dataItems.addAll(openOrderList)
                adapter.notifyDataSetChanged()
                llEmpty.visibility = View.GONE
                view.findViewById<FrameLayout>(R.id.fl_position_open_orders_title).visibility = View.VISIBLE
                view.findViewById<FrameLayout>(R.id.fl_position_positions_title).visibility = View.GONE
                view.findViewById<RelativeLayout>(R.id.rv_position_positions_mkt).visibility = View.GONE
            }
            TAB_POSITIONS -> {
                dataItems.clear()
                dataItems.addAll(holdingList)
                adapter.notifyDataSetChanged()
                llEmpty.visibility = View.GONE
                view.findViewById<FrameLayout>(R.id.fl_position_open_orders_title).visibility = View.GONE
                view.findViewById<FrameLayout>(R.id.fl_position_positions_title).visibility = View.VISIBLE
                view.findViewById<RelativeLayout>(R.id.rv_position_positions_mkt).visibility = View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A new subscription is made on every resume and disposed on pause.
        registerEventObservable()
    }

    override fun onPause() {
        eventDisposable?.dispose()
        eventDisposable = null
        super.onPause()
    }

    private fun registerEventObservable() {
        // The result is observed on the UI scheduler because the handler reads isVisible and posts
        // work to Utils.handler.
        eventDisposable = OrderModel.eventObservable
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe { event ->
                // Refresh open orders shortly after an order was submitted
                if (event.event == "ORDER_SUBMIT_ORDER_SUCCESS" && isVisible) {
                    Utils.handler.postDelayed({
                        getOpenOrders()
                    },1000)
                }
            }
    }


    // 查看单个合约详情
    override fun showDetails() {
        // Both order actions simply close the sheet.
        dismiss()
    }

    // 改单
    override fun modifyOrder() {
        dismiss()
    }

    override fun clickItem(holding: Holding) {
        // Does nothing if the fragment is detached. Otherwise it opens the profit/loss detail
        // screen for the holding's symbol and closes the sheet.
        context?.also {
            openOBPnlDetailActivity(it, holding.symbol)
            dismiss()
        }
    }

    /**
     * Fetches active orders on the io scheduler and handles them on the UI scheduler. A null data
     * field becomes an empty list, and errors are only logged, so the current rows stay as they
     * were.
     */
    fun getOpenOrders() {
        MyApplication.appComponent.serviceManager().obService
            .getActiveOrder()
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data ?: emptyList() }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe(object : Consumer<List<OmnibusOrder>> {
                override fun accept(data: List<OmnibusOrder>) {
                    // Drops the reply if the user has switched to positions while the request was
                    // running.
                    if (currentTab != TAB_OPEN_ORDERS) return
                    openOrderList.clear()
                    dataItems.clear()
                    // An empty result shows the no-open-orders hint, clears the rows and hides the
                    // attention text.
                    if (data.isEmpty()) {
                        llEmpty.visibility = View.VISIBLE
                        tvEmpty.text = getCompatString(R.string.basic_order_no_open_orders)
                        adapter.notifyDataSetChanged()
                        tvAttention.visibility = View.GONE
                    } else {
                        llEmpty.visibility = View.GONE
                        for (d in data) {
                            // For options, each order is matched by joining symbol, expiry, strike
                            // and right with single spaces. If that string does not match, the
                            // bare symbol is compared. A matching order is inserted at index 0, so
                            // with two matches, the later one ends up first.
                            if (isOption && "${d.symbol} ${d.expiry} ${d.strike} ${d.right}" == originSymbol) {
                                // 当前期权合约的委托放到第一条
                                openOrderList.add(0, OBOpenOrder(d, isModify, ""))
                            } else if (d.symbol == originSymbol) {
                                // 当前合约的委托放到第一条
                                openOrderList.add(0, OBOpenOrder(d, isModify, ""))
                            } else openOrderList.add(OBOpenOrder(d, isModify, ""))
                        }
                        dataItems.addAll(openOrderList)
                        adapter.notifyDataSetChanged()
                        // The blank spacer is made visible only when the app language is "en_US".
                        if (LanguageUtil.getAppLanguage() == "en_US") {
                            blank.visibility = View.VISIBLE
                        }
                        tvAttention.visibility = View.VISIBLE
                        // The guide dialog is shown at most once. The flag is stored even when
                        // there is no activity to show it on.
                        if (DBUtil.getBoolean("POSITION_OPEN_ORDER_GUIDE", false)
                                .not()
                        ) {
                            activity?.also {
                                val fragment = OpenOrderGuideDialog().also {
                                          // The guide is given the first row, which is a matching
                                          // order if there was one.
                                          it.openOrder = dataItems.first() as OpenOrder
                                }
                                fragment.show(it.supportFragmentManager, "OpenOrderGuideDialog")
                            }
                            DBUtil.put("POSITION_OPEN_ORDER_GUIDE", true)
                        }
                    }
                }
            }, Consumer {

                Timber.e(it)
            })
    }

    /**
     * Fetches portfolio positions and drops any holding whose symbol is empty before the list
     * reaches the UI thread. As with open orders, errors are only logged.
     */
    private fun getPositions() {
        MyApplication.appComponent.serviceManager().obService
            .getPortfolioPosition()
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(javaClass.name))
            .map { (it.body()!!.data ?: emptyList()).filter { !TextUtils.isEmpty(it.symbol) } }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe(object : Consumer<List<Holding>> {
                override fun accept(data: List<Holding>) {
                    // Drops the reply if the user has switched back to open orders in the
                    // meantime.
                    if (currentTab != TAB_POSITIONS) return
                    holdingList.clear()
                    dataItems.clear()
                    // An empty result shows the no-positions hint and leaves the totals as they
                    // were.
                    if (data.isEmpty()) {
                        llEmpty.visibility = View.VISIBLE
                        tvEmpty.text = getCompatString(R.string.basic_order_no_positions)
                        adapter.notifyDataSetChanged()
                    } else {
                        llEmpty.visibility = View.GONE
                        for (d in data) {
                            // Both branches compare the holding's originSymbol with this dialog's,
                            // and each match is inserted at index 0.
                            if(isOption) {
                                if (d.originSymbol == originSymbol) {
                                    // 当前期权合约的仓位放到第一条
                                    holdingList.add(0, AssetHoldingItemData(d))
                                } else {
                                    holdingList.add(AssetHoldingItemData(d))
                                }
                            } else
                            if(d.originSymbol == originSymbol) {
                                // 当前合约的仓位放到第一条
                                holdingList.add(0, AssetHoldingItemData(d))
                            } else holdingList.add(AssetHoldingItemData(d))
                        }
                        dataItems.addAll(holdingList)
                        // An extra item is appended after the holdings and drawn by its own
                        // binder.
                        dataItems.add(ItemAssetHoldingEmptyData())
                        adapter.notifyDataSetChanged()
                        // The totals sum every filtered holding, not only the ones that match. For
                        // example, unrealPnl values of 10.5 and -3.0 give 7.5, and its colour
                        // comes from getMarketColor.
                        var pnl = 0.0
                        var mkt = 0.0
                        for (d in data) {
                            pnl += d.unrealPnl
                            mkt += d.marketValue
                        }
                        tvPnl.text = NumberUtil.formatNumber(pnl)
                        tvPnl.setTextColor(getMarketColor(pnl))
                        // The market value is formatted first and then passed through
                        // addRegionWithoutRate with false.
                        tvMkt.text = NumberUtil.addRegionWithoutRate(NumberUtil.formatNumber(mkt), false)
                    }
                }
            }, Consumer {

                // A failed request leaves the cached list, the totals and the empty hint
                // unchanged.
                Timber.e(it)
            })
    }
}
