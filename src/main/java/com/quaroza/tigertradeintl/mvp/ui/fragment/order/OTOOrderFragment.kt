/*
 * Hosts a one-triggers-other order form. The primary order is a market or limit child, chosen by
 * the top tab bar. The trigger order is one of three pages (profit taker, stop loss, bracket) in a
 * tabbed pager. The chainable setters must run before initUI, because initUI reads isHK and symbol
 * once to configure the children. Stock detail and holding are cached and passed on to whichever
 * primary and trigger children are current, including ones swapped in later. The primary child's
 * buy/sell callback recolors the trigger card, sets the trigger to the opposite side, and notifies
 * the host activity and any bound callback.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.order

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.enum_.OrderOrientation
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.utils.add
import com.quaroza.tigertradeintl.app.utils.findFragment
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.replace
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.base.IPresenter
import com.quaroza.tigertradeintl.mvp.ui.activity.trade.PlaceAdvancedOrderActivity
import com.quaroza.tigertradeintl.mvp.ui.adapter.PagesAdapter
import com.quaroza.tigertradeintl.widget.WrapHeightViewPaper
import com.quaroza.tigertradeintl.widget.base.BaseTabLayout

class OTOOrderFragment : BaseInjectFragment<IPresenter>(), BasePlaceOrderFragment {

    companion object {
        /**
         * Primary tab indices; they must match the order of primaryTabArray.
         */
        private const val ORDER_TYPE_MARKET = 0
        private const val ORDER_TYPE_LIMIT = 1

        /**
         * Trigger page indices; they must match the order of both the fragments list and
         * triggerTabArray.
         */
        private const val ORDER_TYPE_PROFIT_TAKER = 0
        private const val ORDER_TYPE_STOP_LOSS = 1
        private const val ORDER_TYPE_BRACKET = 2
    }

    //---- fields ----
    private var isHK: Boolean = false
    private var isOption: Boolean = false
    private var orientation: OrderOrientation = OrderOrientation.BUY

    private var currentPrimaryOrderType = ORDER_TYPE_MARKET

    private var currentTriggerOrderType = ORDER_TYPE_PROFIT_TAKER

    private val primaryTabArray = arrayListOf(
        getCompatString(R.string.basic_order_market_order),
        getCompatString(R.string.basic_order_limit_order)
    )
    private val triggerTabArray = arrayOf(
        getCompatString(R.string.advanced_order_profit_taker),
        getCompatString(R.string.advanced_order_stop_loss),
        getCompatString(R.string.advanced_order_bracket)
    )

    private var symbol: String? = null
    private var stockDetail: StockDetail? = null
    private var holding: Holding? = null

    private val fragments = ArrayList<Fragment>()

    //---- methods ----
    override fun getLayoutResId(): Int {
        return R.layout.fragment_oto_order
    }

    override fun initUI() {

        requireView().findViewById<BaseTabLayout>(R.id.tablayout_oto_order)
            .initTabs(primaryTabArray) { index ->
                if (index != currentPrimaryOrderType) {
                    currentPrimaryOrderType = index
                    switchPrimaryOrderView()
                }
            }

        // Pages are added in profit taker, stop loss, bracket order, so a list index equals its
        // trigger constant. The casts after the listener depend on this order.
        fragments.add(
            Fragment.instantiate(
                context,
                TriggerProfitTakerOrderFragment()::class.java.name
            )
        )
        fragments.add(
            Fragment.instantiate(
                context,
                TriggerStopLossOrderFragment()::class.java.name
            )
        )
        fragments.add(
            Fragment.instantiate(
                context,
                TiggerBracketOrderFragment()::class.java.name
            )
        )

        val pagesAdapter = PagesAdapter(childFragmentManager, fragments, triggerTabArray)
        requireView().findViewById<WrapHeightViewPaper>(R.id.vp_oto_order_trigger)
            .setAdapter(pagesAdapter)
        // A limit of 3 keeps all three pages alive, so swiping between them does not destroy their
        // views.
        requireView().findViewById<WrapHeightViewPaper>(R.id.vp_oto_order_trigger).offscreenPageLimit =
            3
        // These are pixel heights for pages 0, 1 and 2. HK uses shorter profit taker and bracket
        // pages (260 vs 310 dp, 430 vs 480 dp), while stop loss stays at 300 dp in both.
        if (isHK) {
            requireView().findViewById<WrapHeightViewPaper>(R.id.vp_oto_order_trigger)
                .setObjectForPosition(
                    arrayListOf(
                        dp2px(260f),
                        dp2px(300f),
                        dp2px(430f)
                    )
                )
        } else {
            requireView().findViewById<WrapHeightViewPaper>(R.id.vp_oto_order_trigger)
                .setObjectForPosition(
                    arrayListOf(
                        dp2px(310f),
                        dp2px(300f),
                        dp2px(480f)
                    )
                )
        }
        requireView().findViewById<TabLayout>(R.id.tablayout_oto_order_trigger)
            .setupWithViewPager(requireView().findViewById(R.id.vp_oto_order_trigger))

        requireView().findViewById<WrapHeightViewPaper>(R.id.vp_oto_order_trigger).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // currentTriggerOrderFragment still points to the page being left at this moment.
                // Its price and expiration are cleared before the switch, and then the pager
                // height is reset for the new page.
                if (position != currentTriggerOrderType) {
                    currentTriggerOrderType = position
                    currentTriggerOrderFragment!!.clearPrice()
                    currentTriggerOrderFragment!!.resetExpiration()
                    switchTriggerOrderView(currentTriggerOrderType)
                    requireView().findViewById<WrapHeightViewPaper>(R.id.vp_oto_order_trigger).resetHeight(position)
                }
            }
        })
        (fragments[0] as TriggerProfitTakerOrderFragment).isHK(isHK).setSymbol(symbol ?: "")
        (fragments[1] as TriggerStopLossOrderFragment).isHK(isHK).setSymbol(symbol ?: "")
        (fragments[2] as TiggerBracketOrderFragment).isHK(isHK).setSymbol(symbol ?: "")

        // The trigger is chosen before the primary child exists, so its side falls back to BUY.
        // The trigger therefore starts as SELL, which matches a market BUY primary.
        switchTriggerOrderView(currentTriggerOrderType)
        switchPrimaryOrderView()
    }

    /**
     * The trigger child is always an element of fragments, while the primary child is a new
     * instance on every switch.
     */
    private var currentPrimaryOrderFragment: BasePlaceOrderFragment? = null
    private var currentTriggerOrderFragment: BasePlaceOrderFragment? = null

    private fun switchPrimaryOrderView() {
        // A new primary child is built on each switch, so values typed into the previous one are
        // not carried over. The limit child is built only when a symbol has been set.
        currentPrimaryOrderFragment =
            if (currentPrimaryOrderType == ORDER_TYPE_MARKET) {
                MarketOrderFragment().setOrientation(getOrientation())
                    .isHK(isHK)
            } else {
                symbol?.let {
                    LimitOrderFragment().setOrientation(getOrientation())
                        .isHK(isHK)
                        .isOption(isOption)
                        .setSymbol(it)
                }
            }
        // The tag lookup makes the first call add the child and later calls replace it, so the
        // container holds a single primary child.
        if (findFragment(childFragmentManager, "place_advanced_primary_order") == null) {
            add(childFragmentManager, currentPrimaryOrderFragment as Fragment, R.id.fl_oto_order_primary_order_container, "place_advanced_primary_order")
        } else {
            replace(childFragmentManager, currentPrimaryOrderFragment as Fragment, R.id.fl_oto_order_primary_order_container, "place_advanced_primary_order")
        }
        // A freshly built child starts empty, so the cached detail and holding are replayed into
        // it.
        stockDetail?.let { detail -> currentPrimaryOrderFragment?.updateStockDetail(detail) }
        holding?.let { holding -> currentPrimaryOrderFragment?.updateHolding(holding) }
        currentPrimaryOrderFragment?.bindPrimaryOrderCallback {
            // When it is true the primary side is buy. Buy gives a red trigger card, a SELL
            // trigger, and the activity switched to BUY. Sell gives the mirror case.
            if (it) {
                requireView().findViewById<FrameLayout>(R.id.fl_oto_order_trigger_order_bg)
                    .setBackgroundResource(R.drawable.ic_place_order_oto_trigger_card_red)
                currentTriggerOrderFragment?.updateTriggerOrientation(OrderOrientation.SELL)
            } else {
                requireView().findViewById<FrameLayout>(R.id.fl_oto_order_trigger_order_bg)
                    .setBackgroundResource(R.drawable.ic_place_order_oto_trigger_card_green)
                currentTriggerOrderFragment?.updateTriggerOrientation(OrderOrientation.BUY)
            }
            (activity as? PlaceAdvancedOrderActivity)?.switchOrientation(
                if (it) OrderOrientation.BUY else OrderOrientation.SELL)
            primaryOrderCallback?.invoke(it)
        }
    }

    private fun switchTriggerOrderView(index: Int) {
        // The trigger child is picked from the preloaded pages, then given the cached data and the
        // side opposite to the primary, with BUY assumed while no primary exists.
        currentTriggerOrderFragment =
            fragments[index] as BasePlaceOrderFragment
        stockDetail?.let { currentTriggerOrderFragment?.updateStockDetail(it) }
        holding?.let { currentTriggerOrderFragment?.updateHolding(it) }
        val orientation: OrderOrientation =
            currentPrimaryOrderFragment?.getOrientation() ?: OrderOrientation.BUY
        // The trigger order runs opposite to the primary order
        val triggerOrientation =
            if (orientation == OrderOrientation.BUY) OrderOrientation.SELL else OrderOrientation.BUY
        currentTriggerOrderFragment?.updateTriggerOrientation(triggerOrientation)
    }

    override fun updateStockDetail(stockDetail: StockDetail) {
        // The values are cached so that children created later by either switch method can receive
        // them.
        this.stockDetail = stockDetail

        currentPrimaryOrderFragment?.updateStockDetail(stockDetail)
        currentTriggerOrderFragment?.updateStockDetail(stockDetail)
    }

    override fun updateHolding(holding: Holding) {
        this.holding = holding

        currentPrimaryOrderFragment?.updateHolding(holding)
        currentTriggerOrderFragment?.updateHolding(holding)
    }

    override fun buildOrder(): BaseOrder? {

        // Both children must produce an order. If either returns null, a warning toast is shown.
        // Otherwise the pair goes to the activity's OTO preview. The method itself always returns
        // null.
        val primaryOrder = currentPrimaryOrderFragment?.buildOrder()
        val triggerOrder = currentTriggerOrderFragment?.buildOrder()
        if (primaryOrder == null || triggerOrder == null) {
            ToastUtil.showToast(getCompatString(R.string.basic_order_fill_out_order_warning))
        } else {
            (activity as? PlaceAdvancedOrderActivity)?.previewOTOOrder(
                primaryOrder, triggerOrder
            )
        }

        return null
    }

    override fun getOrientation(): OrderOrientation {
        // The setter's value is used only until a primary child exists. After that, the primary's
        // own side wins.
        return currentPrimaryOrderFragment?.getOrientation() ?: orientation
    }

    override fun clearQuantity() {
        // Only the primary child's quantity is cleared here; the trigger child is not asked to
        // clear quantity.
        currentPrimaryOrderFragment?.clearQuantity()
    }

    override fun clearPrice() {
        currentPrimaryOrderFragment?.clearPrice()
        currentTriggerOrderFragment?.clearPrice()
    }

    private var primaryOrderCallback: ((isBuy: Boolean) -> Unit)? = null

    override fun bindPrimaryOrderCallback(callback: (isBuy: Boolean) -> Unit) {
        // The callback is stored so the primary child's handler in switchPrimaryOrderView can
        // forward each buy/sell change to it.
        super<BasePlaceOrderFragment>.bindPrimaryOrderCallback(callback)
        primaryOrderCallback = callback
    }

    override fun onVisible() {
        super.onVisible()
        // The event is logged on every call to onVisible.
        FirebaseAnalyticsModel.logEvent("ototrade_page")
    }

    ///---- Chainable setter ----
    fun setOrientation(orientation: OrderOrientation): OTOOrderFragment {
        this.orientation = orientation
        return this
    }

    fun isHK(isHK: Boolean): OTOOrderFragment {
        // This must be set before initUI, which uses it to choose page heights and to configure
        // the children. Later calls do not reach children that already exist.
        this.isHK = isHK
        return this
    }

    fun setSymbol(symbol: String): OTOOrderFragment {
        // This must be set before initUI and before the limit tab is chosen, since both read it
        // when they build children.
        this.symbol = symbol
        return this
    }

    fun isOption(isOption: Boolean): OTOOrderFragment {
        this.isOption = isOption
        return this
    }
}
