/*
 * Shows the account's open orders and positions in two tabs that share one RecyclerView list, with
 * rows for the symbol the sheet was opened for moved to the top. onCreate reads the creation
 * arguments, initUI wires the views and the tab listener, and it then loads open orders first. A
 * tab switch sets currentTab, refills the shared dataItems from the cached openOrderList or
 * holdingList through updateData, and then reloads that tab from the trade service on the io
 * scheduler, with results handled on the ui scheduler. While resumed, the sheet listens for a
 * successful order submit and reloads open orders one second later.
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
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.OrderModel
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.Order
import com.quaroza.tigertradeintl.mvp.ui.openPnlDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssetHoldingItemData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssetHoldingItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ItemAssetHoldingEmptyData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ItemAssetHoldingEmptyViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OpenOrder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OpenOrderViewBinder
import com.quaroza.tigertradeintl.widget.base.BaseTabLayout

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * Row binders call back into this sheet: detail and modify clicks on an open order only dismiss
 * it, and a holding click opens the pnl detail screen.
 */
class PositionBottomDialog : BottomSheetDialogFragment(), OpenOrderViewBinder.OnOpenOrderViewBinderListener, AssetHoldingItemViewBinder.OnHomeTradeItemViewBinderListener {

    /**
     * The adapter's items are dataItems itself, so every list change is made by editing dataItems
     * and then calling notifyDataSetChanged.
     */
    private lateinit var adapter: MultiTypeAdapter
    private lateinit var tvPnl: TextView
    private lateinit var tvMkt: TextView
    private lateinit var tvAttention: TextView
    private lateinit var blank :View
    private lateinit var tvUS: TextView
    private lateinit var tvHK: TextView
    private lateinit var llEmpty: LinearLayout
    private lateinit var tvEmpty: TextView
    private lateinit var llRegion: LinearLayout
    /**
     * This becomes true once a load shows the region row, and an empty positions load resets it.
     * Later switches to the positions tab reuse it.
     */
    private var showHoldingTitle: Boolean = false
    /**
     * Set in onCreate from the arguments, or to an empty string if one is missing. Orders and
     * holdings whose originSymbol equals symbol are pinned to the top of the list.
     */
    lateinit var symbol: String
    lateinit var originSymbol: String
    /**
     * Selected region on the positions tab, seeded from isHK in initUI and changed by the region
     * labels. It picks which holdings are listed and summed when the list is split by region, and
     * the region passed when the market value is formatted.
     */
    private var isChooseHK: Boolean = false
    /**
     * When true, an order or holding also counts as a match if its originSymbol equals
     * originSymbol, not just symbol.
     */
    var isOption = false

    /**
     * Passed unchanged into every OpenOrder row.
     */
    var isModify = false
    var isHK = false

    //当前持仓Tab索引
    private var currentTab = 0

    /**
     * Created in onResume and disposed and cleared in onPause, so at most one event subscription
     * exists while the sheet is resumed.
     */
    private var eventDisposable: Disposable? = null

    /**
     * dataItems is what the adapter shows. The two lists keep the last loaded results for each
     * tab, so a tab switch can show them at once before the reload finishes.
     */
    private val dataItems = Items()
    private val openOrderList = ArrayList<OpenOrder>()
    private val holdingList = ArrayList<AssetHoldingItemData>()

    /**
     * Runs after onCreate, so the arguments are already read when initUI copies isHK into
     * isChooseHK.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_position, container, false)
        initUI(view)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to an empty string or false, so the lateinit symbol fields
        // are always set before any view code reads them.
        symbol = arguments?.getString("symbol") ?: ""
        originSymbol = arguments?.getString("originSymbol") ?: ""
        isOption = arguments?.getBoolean("isOption") ?: false
        isModify = arguments?.getBoolean("isModify") ?: false
        isHK = arguments?.getBoolean("isHK") ?: false
        setStyle(STYLE_NORMAL, R.style.my_bottom_sheet_style)
    }

    override fun onStart() {
        super.onStart()
        dialog?.findViewById<View>(R.id.design_bottom_sheet)?.apply {
            // Gives the sheet container a fixed height of 375 dp. This is done in onStart because
            // the dialog's views exist by then. If no design_bottom_sheet view is found, nothing
            // changes.
            layoutParams.height = dp2px(375f)
        }
    }
    private fun initUI(view: View) {
        llRegion = view.findViewById(R.id.ll_position_positions_region)
        llEmpty = view.findViewById(R.id.ll_position_empty)
        tvEmpty = view.findViewById(R.id.tv_position_empty_tip)
        tvPnl = view.findViewById(R.id.tv_position_positions_pnl)
        tvMkt = view.findViewById(R.id.tv_position_positions_mkt)
        tvUS = view.findViewById(R.id.tv_position_positions_us)
        tvHK = view.findViewById(R.id.tv_position_positions_hk)
        tvAttention = view.findViewById(R.id.tv_position_open_order_attention)
        blank=view.findViewById(R.id.blank_position_open_order_attention)
        isChooseHK = isHK
        // Styles the region labels for the starting region before any positions have loaded.
        updateRegion()


        // Index 0 is open orders and any other index is positions. updateData first shows the
        // cached list for the new tab, and the fetch that follows replaces it. The initial index 0
        // matches the default currentTab.
        view.findViewById<BaseTabLayout>(R.id.tablayout_position_tab).initTabs(arrayListOf(getCompatString(R.string.basic_order_open_orders), getCompatString(R.string.basic_order_positions)), 0) {
            if (it == 0) {
                currentTab = TAB_OPEN_ORDERS
                updateData(view)
                getOpenOrders()
            } else {
                currentTab = TAB_POSITIONS
                updateData(view)
                getPositions()
            }
            FirebaseAnalyticsModel.logEvent("trade_switchOrder&position")
        }
        // isChooseHK is set before getPositions so that the response is filtered by the new
        // region, and updateRegion restyles the labels without waiting for the network.
        tvUS.setOnClickListener {
            isChooseHK = false
            getPositions()
            updateRegion()
        }
        tvHK.setOnClickListener {
            isChooseHK = true
            getPositions()
            updateRegion()
        }
        // The counts show 0 until the first non-empty positions response fills them in.
        tvUS.text = String.format(getCompatString(R.string.trade_stock_pnl_us), 0)
        tvHK.text = String.format(getCompatString(R.string.trade_stock_pnl_hk), 0)

        adapter = MultiTypeAdapter().apply {
            items = dataItems
        }

        adapter.apply {
            register(OpenOrder::class.java, OpenOrderViewBinder(this@PositionBottomDialog))
            register(AssetHoldingItemData::class.java, AssetHoldingItemViewBinder(this@PositionBottomDialog))
            register(ItemAssetHoldingEmptyData::class.java, ItemAssetHoldingEmptyViewBinder())
        }

        view.findViewById<RecyclerView>(R.id.rv_position).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.rv_position).adapter = adapter
        (view.findViewById<RecyclerView>(R.id.rv_position).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // First load for the default open orders tab.
        getOpenOrders()
    }

    /**
     * Shows the cached list for currentTab and toggles the title views. It hides the empty view
     * even when the cache is empty, and the fetch that follows shows it again if the response is
     * empty. On the positions tab the region row is only made visible here when showHoldingTitle
     * is set, and it is never hidden here.
     */
    private fun updateData(view: View) {
        if (currentTab == TAB_OPEN_ORDERS) {
            dataItems.clear()
            dataItems.addAll(openOrderList)
            adapter.notifyDataSetChanged()
            llEmpty.visibility = View.GONE
            view.findViewById<FrameLayout>(R.id.fl_position_open_orders_title).visibility = View.VISIBLE
            view.findViewById<FrameLayout>(R.id.fl_position_positions_title).visibility = View.GONE
            view.findViewById<RelativeLayout>(R.id.rv_position_positions_mkt).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.ll_position_positions_region).visibility = View.GONE
        } else {
            //切换到持仓时显示持仓数据
            dataItems.clear()
            dataItems.addAll(holdingList)
            adapter.notifyDataSetChanged()
            llEmpty.visibility = View.GONE
            view.findViewById<FrameLayout>(R.id.fl_position_open_orders_title).visibility = View.GONE
            view.findViewById<FrameLayout>(R.id.fl_position_positions_title).visibility = View.VISIBLE
            view.findViewById<RelativeLayout>(R.id.rv_position_positions_mkt).visibility = View.VISIBLE
            if (showHoldingTitle) {
                view.findViewById<LinearLayout>(R.id.ll_position_positions_region).visibility = View.VISIBLE
            }
        }
    }

    /**
     * The selected region's label gets the medium typeface, and the other label gets the regular
     * typeface and the third-text color. The selected label uses the brand color in night mode and
     * the main text color in day mode.
     */
    private fun updateRegion() {
        if (isChooseHK) {
            tvUS.typeface = FontUtil.regularTypeface
            tvHK.typeface = FontUtil.mediumTypeface
            // 区域-文字颜色
            if (DayNightModel.isNightMode()) {
                tvUS.setTextColor(getCompatColor(R.color.base_third_text))
                tvHK.setTextColor(getCompatColor(R.color.base_brand_color))
            } else {
                tvUS.setTextColor(getCompatColor(R.color.base_third_text))
                tvHK.setTextColor(getCompatColor(R.color.base_main_text))
            }
        } else {
            tvUS.typeface = FontUtil.mediumTypeface
            tvHK.typeface = FontUtil.regularTypeface
            // 区域-文字颜色
            if (DayNightModel.isNightMode()) {
                tvUS.setTextColor(getCompatColor(R.color.base_brand_color))
                tvHK.setTextColor(getCompatColor(R.color.base_third_text))
            } else {
                tvUS.setTextColor(getCompatColor(R.color.base_main_text))
                tvHK.setTextColor(getCompatColor(R.color.base_third_text))
            }
        }
    }


    /**
     * Paired with onPause, so order events are only handled while the sheet is resumed.
     */
    override fun onResume() {
        super.onResume()
        registerEventObservable()
    }

    override fun onPause() {
        super.onPause()
        eventDisposable?.dispose()
        eventDisposable = null
    }

    private fun registerEventObservable() {
        // Events are observed on the ui scheduler. Only ORDER_SUBMIT_ORDER_SUCCESS while the sheet
        // is visible schedules a reload of open orders, 1000 ms later, through Utils.handler.
        eventDisposable = OrderModel.eventObservable.observeOn(MyApplication.appComponent.schedulerProvider().ui()).subscribe {
            if (it.event == "ORDER_SUBMIT_ORDER_SUCCESS" && isVisible) {
                Utils.handler.postDelayed({
                    getOpenOrders()
                }, 1000)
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
     * Options open the detail screen by optionKey and other holdings by symbol. The sheet is
     * dismissed only when a context is present, but the analytics event is logged in either case.
     */
    override fun clickItem(holding: Holding) {
        context?.let {
            if (holding.isOption) {
                openPnlDetailActivity(it, holding.optionKey, holding.isOption, holding.isHK)
            } else {
                openPnlDetailActivity(it, holding.symbol, holding.isOption, holding.isHK)
            }
            dismiss()
        }
        FirebaseAnalyticsModel.logEvent(FirebaseAnalyticsModel.TRADE_POSITION_DETAILS)
    }

    /**
     * A null items list in the response becomes an empty list. openOrderList is always refreshed,
     * but the visible list, the region row and the empty view change only if the open orders tab
     * is selected when the response arrives.
     */
    fun getOpenOrders() {

        val ps = javaClass.name
        MyApplication.appComponent.serviceManager().tradeService
            .getOpenOrder()
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(ps)).map { it.body()!!.items ?: emptyList<Order>() }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe({
                // The tab is read once per response, so every check below uses the same value.
                val onOrdersTab = currentTab == TAB_OPEN_ORDERS
                if (onOrdersTab) llRegion.visibility = View.GONE
                openOrderList.clear()
                if (onOrdersTab) dataItems.clear()
                // For an empty response the attention hint is hidden. The adapter is notified even
                // when the orders tab is not showing.
                if (it.isEmpty()) {
                    if (onOrdersTab) llEmpty.visibility = View.VISIBLE
                    if (onOrdersTab) tvEmpty.text = getCompatString(R.string.basic_order_no_open_orders)
                    adapter.notifyDataSetChanged()
                    tvAttention.visibility=View.GONE
                } else {
                    if (onOrdersTab) llEmpty.visibility = View.GONE
                    // A matching order is inserted at index 0, so among several matches the later
                    // one in the response ends up first. Other orders keep the response order. For
                    // example, the response [A, X1, B, X2] with X1 and X2 matching gives [X2, X1,
                    // A, B].
                    for (order in it) {
                        if (isOption && order.originSymbol == originSymbol) {
                            openOrderList.add(0, OpenOrder(order, isModify))
                        } else if (order.originSymbol == symbol) {
                            openOrderList.add(0, OpenOrder(order, isModify))
                        } else {
                            openOrderList.add(OpenOrder(order, isModify))
                        }
                    }
                    if (onOrdersTab) dataItems.addAll(openOrderList)
                    adapter.notifyDataSetChanged()
                    // The spacer below the attention hint is shown only when the app language is
                    // en_US. Nothing in this method hides it again.
                    if (LanguageUtil.getAppLanguage()=="en_US"){
                        blank.visibility=View.VISIBLE
                    }
                    tvAttention.visibility=View.VISIBLE

                    // The guide is shown at most once: the stored flag is set after the first
                    // non-empty response, even when there is no activity to show the guide in.
                    if (!DBUtil.getBoolean("POSITION_OPEN_ORDER_GUIDE", false)){
                        activity?.let {
                            val dialog = OpenOrderGuideDialog()
                            // This branch only runs when the response was not empty, so openOrderList
                            // holds at least one OpenOrder and first() cannot throw.
                            dialog.openOrder = openOrderList.first()
                            dialog.show(it.supportFragmentManager, "OpenOrderGuideDialog")
                        }
                        DBUtil.put("POSITION_OPEN_ORDER_GUIDE",true)
                    }
                }
            }, {
                // Errors are only logged. The lists and views keep their previous contents.
                Timber.e(it)
            })
    }

    /**
     * Holdings with an empty symbol are dropped before they are counted or summed. The response is
     * ignored if the positions tab is no longer selected when it arrives.
     */
    private fun getPositions() {
        val ps = javaClass.name
        MyApplication.appComponent.serviceManager().tradeService
            .getPortfolioPosition()
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(ps)).map { it.body()!!.items.filter { !TextUtils.isEmpty(it.symbol) } }
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe({
                if (currentTab != TAB_POSITIONS) return@subscribe
                holdingList.clear()
                dataItems.clear()
                if (it.isNotEmpty()) {
                    llEmpty.visibility = View.GONE
                    //通过市场数据确定持仓是否需要展示切换区域Region选项卡
                    val hkCount = it.count { it.region == Region.HK }
                    val usCount = it.count { it.region == Region.US }
                    // Holdings are split by region, with the region row shown, when both HK and US
                    // holdings exist.
                    val splitRegion = hkCount != 0 && usCount != 0
                    if (splitRegion) {
                        llRegion.visibility = View.VISIBLE
                        showHoldingTitle = true
                        // HK holdings are matched on symbol only. US holdings also match on
                        // originSymbol when isOption is set. Either way, matches go first.
                        if (isChooseHK) {
                            it.filter { it.region == Region.HK }.forEach { holding ->
                                if (holding.symbol == symbol) {
                                    holdingList.add(0, AssetHoldingItemData(holding))
                                } else {
                                    holdingList.add(AssetHoldingItemData(holding))
                                }
                            }
                            dataItems.addAll(holdingList)
                        } else {
                            it.filter { it.region == Region.US }.forEach { holding ->
                                if (isOption && holding.originSymbol == originSymbol) {
                                    holdingList.add(0, AssetHoldingItemData(holding))
                                } else if (holding.originSymbol == symbol) {
                                    holdingList.add(0, AssetHoldingItemData(holding))
                                } else {
                                    holdingList.add(AssetHoldingItemData(holding))
                                }
                            }
                            dataItems.addAll(holdingList)

                        }
                    } else {
                        // Otherwise every holding is listed and the
                        // region row stays hidden.
                        it.forEach { holding ->
                                llRegion.visibility = View.GONE
                                if (isOption && holding.originSymbol == originSymbol) {
                                    holdingList.add(0, AssetHoldingItemData(holding))
                                } else if (holding.originSymbol == symbol) {
                                    holdingList.add(0, AssetHoldingItemData(holding))
                                } else {
                                    holdingList.add(AssetHoldingItemData(holding))
                                }
                        }
                        dataItems.addAll(holdingList)

                    }

                    // A trailing ItemAssetHoldingEmptyData row is added after the holdings, but
                    // only when there are holdings.
                    dataItems.add(ItemAssetHoldingEmptyData())
                    adapter.notifyDataSetChanged()

                    // Both labels get their counts on every non-empty load, even when the region
                    // row is hidden.
                    tvUS.text = String.format(getCompatString(R.string.trade_stock_pnl_us), usCount)
                    tvHK.text = String.format(getCompatString(R.string.trade_stock_pnl_hk), hkCount)

                    // When holdings are split by region, only the selected region is summed. For example, HK
                    // pnl 10 and US pnl -4 with US selected gives -4. Otherwise, every
                    // holding is added.
                    var pnl = 0.0
                    var mkt = 0.0

                    // The regional sums use each holding's isHK and isUS flags, while the list
                    // filter above uses its region field.
                    it.forEach {
                        if (splitRegion) {
                            if (isChooseHK) {
                                if (it.isHK) {
                                    pnl += it.unrealPnl
                                    mkt += it.marketValue
                                }
                            } else {
                                if (it.isUS) {
                                    pnl += it.unrealPnl
                                    mkt += it.marketValue
                                }
                            }
                        } else {
                            pnl += it.unrealPnl
                            mkt += it.marketValue
                        }

                    }

                    // The pnl color follows its sign through getMarketColor. The market value's
                    // region comes from isChooseHK even when the list is not split by region.
                    tvPnl.text = NumberUtil.formatNumber(pnl)
                    tvPnl.setTextColor(getMarketColor(pnl))
                    tvMkt.text = NumberUtil.addRegionWithoutRate(NumberUtil.formatNumber(mkt),isChooseHK)

                } else {
                    // With no holdings, the totals show a formatted zero and the empty tip
                    // switches to the no-positions text.
                    llEmpty.visibility = View.VISIBLE
                    llRegion.visibility = View.GONE
                    showHoldingTitle = false
                    tvPnl.text = NumberUtil.formatNumber(0.0)
                    tvPnl.setTextColor(getMarketColor(0.0))
                    tvMkt.text = NumberUtil.addRegionWithoutRate(NumberUtil.formatNumber(0.0), isChooseHK)
                    tvEmpty.text = getCompatString(R.string.basic_order_no_positions)
                    adapter.notifyDataSetChanged()
                }
            }, {
                // Errors are only logged, and the last shown holdings and totals remain.
                Timber.e(it)
            })
    }

    companion object {
        /**
         * Stores the values under the same keys that onCreate reads, so a sheet built here starts
         * with all five fields set.
         */
        fun newInstance(symbol: String, originSymbol: String, isOption: Boolean, isModify: Boolean, isHK: Boolean): PositionBottomDialog {
            val bundle = Bundle()
            bundle.putString("symbol", symbol)
            bundle.putString("originSymbol", originSymbol)
            bundle.putBoolean("isOption", isOption)
            bundle.putBoolean("isModify", isModify)
            bundle.putBoolean("isHK", isHK)

            val fragment = PositionBottomDialog()
            fragment.arguments = bundle
            return fragment
        }

        //当前持仓Tab索引
        private const val TAB_OPEN_ORDERS = 0
        /**
         * The values match the indices passed to the tab listener: the first tab is open orders
         * and the second is positions.
         */
        private const val TAB_POSITIONS = 1
    }


}
