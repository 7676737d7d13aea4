/*
 * Shows the account's asset summary, its position list and a notice bar for account closing,
 * account cancellation and margin risk. The presenter's asset and position callbacks store their
 * results in totalAssets and holdings. Each callback then calls updateData, which rebuilds the
 * shared dataItems list from scratch (header, market summary row, then sorted holdings or empty
 * rows) and notifies the MultiTypeAdapter. Data is requested on creation, on pull-to-refresh, on
 * becoming visible, and on debounced trade push events that arrive while the fragment is visible.
 * The clickMktSort, clickPnlSort and clickTab listener overrides change usSortState or isHK and
 * then rebuild, and initUI must run before any updateData because the adapter and tabLayout are
 * lateinit.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.commonres.widget.recyclerview.sticky.StickyHeaderContainer
import com.quaroza.commonres.widget.recyclerview.sticky.StickyItemDecoration
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.config.TRADE_DEFAULT_SORT_ORDER
import com.quaroza.tigertradeintl.app.config.TRADE_OPTIONS_SORT_ORDER
import com.quaroza.tigertradeintl.app.config.TRADE_RISK_HIGH
import com.quaroza.tigertradeintl.app.config.TRADE_RISK_LOW
import com.quaroza.tigertradeintl.app.config.TRADE_RISK_VERY_HIGH
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.CurrencyModel
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.model.TradeModel
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.showStockPositionBottomDialog
import com.quaroza.tigertradeintl.app.utils.replace
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.TotalAssets
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.AssetHoldingContract
import com.quaroza.tigertradeintl.mvp.presenter.AssetHoldingPresenter
import com.quaroza.tigertradeintl.mvp.ui.fragment.tool.HoldingShareFragment
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssetHoldingEmptyData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssetHoldingEmptyViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssetHoldingHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssetHoldingHeaderUSMktData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssetHoldingHeaderUSMktViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssetHoldingHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssetHoldingItemData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssetHoldingItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ItemAssetHoldingEmptyData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ItemAssetHoldingEmptyViewBinder
import com.quaroza.tigertradeintl.widget.base.BaseTabLayout
import com.quaroza.tigertradeintl.widget.trade.RiskAttentionDialog
import kotlinx.android.synthetic.main.fragment_asset_holding.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Acts as the contract view and as the listener for both the market header binder and the holding
 * row binder, so those binders are constructed with this fragment in initUI.
 */
@SuppressLint("CheckResult")
class AssetHoldingFragment : BaseInjectFragment<AssetHoldingPresenter>(),
    AssetHoldingContract.View, AssetHoldingHeaderUSMktViewBinder.OnHomeTradeHeaderUSMktViewBinderListener,
    AssetHoldingItemViewBinder.OnHomeTradeItemViewBinderListener {

    /**
     * Created in initUI; calling updateData before that throws, because the lateinit is still
     * unset.
     */
    private lateinit var adapter: MultiTypeAdapter

    /**
     * This is the adapter's backing list itself, so updateData edits it in place and then calls
     * notifyDataSetChanged instead of handing the adapter a new list.
     */
    val dataItems: Items = Items()

    /**
     * Latest asset summary from getPortfolioAssetSuccess; it is null until the first success and
     * stays unchanged when a later request fails.
     */
    private var totalAssets: TotalAssets? = null
    /**
     * Latest full position list from getPortfolioPositionSuccess; it is null until then, and
     * updateData renders null as the empty rows.
     */
    private var holdings: List<Holding>? = null

    /**
     * One header object is reused across rebuilds: it is built from the still-null fields here,
     * then refreshed through updateData and re-added at position 0 on each rebuild.
     */
    private val assetHoldingHeader = AssetHoldingHeaderData(totalAssets, holdings)

    /**
     * Tab strip inside the sticky header container; updateData shows it as soon as any holding is
     * HK, and nothing in this class hides it again.
     */
    internal lateinit var tabLayout: BaseTabLayout

    /**
     * Holds one of the SORT_STATE_ constants; the sort clicks change it, each onVisible resets it
     * to SORT_STATE_DEFAULT, and it is copied into the market summary row.
     */
    var usSortState = SORT_STATE_DEFAULT
    /**
     * The selected market tab: true keeps HK holdings and false keeps US holdings.
     */
    var isHK = false
    /**
     * True between onVisible and the next onInVisible or onStop; push events trigger a refresh
     * only while it is true.
     */
    private var isVisibleInFragment = false

    override fun getLayoutResId(): Int = R.layout.fragment_asset_holding

    override fun initUI() {

        // A pull starts the same asset and position requests as every other refresh; the spinner
        // is stopped only in the position callbacks.
        refresh_layout_asset_holding.setOnRefreshListener {
            requestData()
        }
        adapter = MultiTypeAdapter()
        adapter.items = dataItems
        // Each row data class maps to one binder; a data class added to dataItems without a
        // registration here has no binder to render it.
        adapter.register(AssetHoldingHeaderData::class.java, AssetHoldingHeaderViewBinder())
        adapter.register(
            AssetHoldingHeaderUSMktData::class.java,
            AssetHoldingHeaderUSMktViewBinder(this)
        )
        adapter.register(AssetHoldingItemData::class.java, AssetHoldingItemViewBinder(this))
        adapter.register(AssetHoldingEmptyData::class.java, AssetHoldingEmptyViewBinder())
        adapter.register(
            ItemAssetHoldingEmptyData::class.java,
            ItemAssetHoldingEmptyViewBinder()
        )
        // These views sit in the pinned header container, not in a list row, so they are looked up
        // once here and handed, together with this fragment, to AssetHoldingDataCallback.
        tabLayout =
            sticky_header_container_asset_holding_top.findViewById(R.id.tablayout_header_asset_holding_tab)
        val posEquityView: TextView =
            sticky_header_container_asset_holding_top.findViewById(R.id.tv_header_asset_holding_us_pos_equity)
        val unrealizedPnlView: TextView =
            sticky_header_container_asset_holding_top.findViewById(R.id.tv_header_asset_holding_us_unrld_pl)
        val mktSymbolView: TextView =
            sticky_header_container_asset_holding_top.findViewById(R.id.tv_header_asset_holding_us_mkt_symbol)
        sticky_header_container_asset_holding_top.setDataCallback(AssetHoldingDataCallback(this, posEquityView, unrealizedPnlView, mktSymbolView))
        rv_asset_holding.layoutManager = LinearLayoutManager(context)
        rv_asset_holding.addItemDecoration(
            StickyItemDecoration(
                sticky_header_container_asset_holding_top,
                1
            )
        )
        // After the adapter is attached, change animations are switched off; the cast assumes the
        // list still uses the default item animator, which is a SimpleItemAnimator.
        rv_asset_holding.adapter = adapter
        (rv_asset_holding.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * Picks one message for the notice bar in a fixed order: any non-empty close status wins, then
     * a non-empty cancellation status, then three margin risk checks. The risk checks read
     * TradeModel.totalAssets, not this fragment's totalAssets field. This runs on every onVisible
     * and after the account status is fetched.
     */
    private fun updateAccountStatusNotice() {

        val accountCloseStatus = AuthModel.getAccountCloseStatus()
        val accountCancellationStatus = AuthModel.getAccountCancellationStatus()
        val totalAssets = TradeModel.totalAssets
        if (!accountCloseStatus.isNullOrEmpty()) {
            // An unrecognised non-empty close status hides the bar outright, so no cancellation or
            // risk message is shown while that status is set.
            when (accountCloseStatus) {
                "PENDING" -> {
                    lottie_asset_holding_risk.visibility = View.GONE
                    iv_asset_holding_risk_icon.visibility = View.GONE
                    ll_asset_holding_notice.visibility = View.VISIBLE
                    tv_asset_holding_notice_tips.text =
                        getCompatString(R.string.trade_close_account_tips)
                    tv_asset_holding_notice_tips.setTextColor(getCompatColor(R.color.trade_risk_bar_close_text))
                    iv_asset_holding_notice_close.visibility = View.VISIBLE
                    iv_asset_holding_notice_close.setOnClickListener(AccountCloseDialogListener(this))

                }
                "REVOKING" -> {
                    // Revoking: the bar shows the processing text and hides the close button.
                    lottie_asset_holding_risk.visibility = View.GONE
                    iv_asset_holding_risk_icon.visibility = View.GONE
                    ll_asset_holding_notice.visibility = View.VISIBLE
                    iv_asset_holding_notice_close.visibility = View.GONE
                    tv_asset_holding_notice_tips.text =
                        getCompatString(R.string.trade_cancel_request_close_processing)
                    tv_asset_holding_notice_tips.setTextColor(getCompatColor(R.color.trade_risk_bar_close_text))
                }
                else -> {
                    ll_asset_holding_notice.visibility = View.GONE
                }
            }
        } else if (!accountCancellationStatus.isNullOrEmpty()) {
            lottie_asset_holding_risk.visibility = View.GONE
            iv_asset_holding_risk_icon.visibility = View.GONE
            ll_asset_holding_notice.visibility = View.VISIBLE
            // Only "apply" gets the button and a CancelRequestDialogListener; every other
            // non-empty value shows the processing text with the button hidden.
            when (accountCancellationStatus) {
                "apply" -> {
                    tv_asset_holding_notice_tips.text =
                        getCompatString(R.string.trade_cancellation_account_tips)
                    iv_asset_holding_notice_close.visibility = View.VISIBLE
                    iv_asset_holding_notice_close.setOnClickListener(
                        CancelRequestDialogListener(
                            this
                        )
                    )
                }
                else -> {
                    lottie_asset_holding_risk.visibility = View.GONE
                    iv_asset_holding_risk_icon.visibility = View.GONE
                    iv_asset_holding_notice_close.visibility = View.GONE
                    tv_asset_holding_notice_tips.text =
                        getCompatString(R.string.trade_cancel_request_cancellation_processing)
                    tv_asset_holding_notice_tips.setTextColor(getCompatColor(R.color.trade_risk_bar_close_text))
                }
            }
        } else {
            // Very high risk means a margin account with a negative sma. This check comes first,
            // so it wins over the leverage test: sma = -50 shows this message whatever the
            // leverage and liquidity.
            if (totalAssets != null && totalAssets.isMargin() && totalAssets.sma < 0) {
                ll_asset_holding_notice.visibility = View.VISIBLE
                ll_asset_holding_notice.background = getDrawable(R.drawable.trade_risk_high)
                tv_asset_holding_notice_tips.text =
                    getCompatString(R.string.trade_risk_risk_of_forced_liquidation)
                tv_asset_holding_notice_tips.setTextColor(getCompatColor(R.color.trade_risk_bar_high_text))
                tv_asset_holding_notice_tips.setTextViewDrawable(
                    0,
                    0,
                    dp2px(8f)
                )
                iv_asset_holding_notice_close.setImageResource(R.mipmap.ic_trade_high_arrow)
                // The TRADE_RISK_VERY_HIGH flag records that this level's dialog has already been
                // opened. Until then the day or night Lottie animation plays; after that, only the
                // static icon shows.
                if (!DBUtil.getBoolean(TRADE_RISK_VERY_HIGH, false)) {
                    iv_asset_holding_risk_icon.visibility = View.GONE
                    lottie_asset_holding_risk.visibility = View.VISIBLE
                    if (DayNightModel.isNightMode()) {
                        lottie_asset_holding_risk.setAnimation(R.raw.trade_risk_high_night)
                    } else {
                        lottie_asset_holding_risk.setAnimation(R.raw.trade_risk_high)
                    }
                    lottie_asset_holding_risk.playAnimation()
                } else {
                    iv_asset_holding_risk_icon.visibility = View.VISIBLE
                    iv_asset_holding_risk_icon.setImageResource(R.mipmap.ic_trade_risk_high_icon)
                }
                // Clearing the other two levels' flags means that if the account later moves to
                // one of them, that level's animation plays again, even if it was acknowledged
                // before.
                DBUtil.put(TRADE_RISK_HIGH, false)
                DBUtil.put(TRADE_RISK_LOW, false)
                // A tap stops the animation, swaps in the static icon, marks the level as
                // acknowledged and opens the dialog; every tap builds a new dialog.
                ll_asset_holding_notice.setOnClickListener {
                    if (!DBUtil.getBoolean(
                            TRADE_RISK_VERY_HIGH,
                            false
                        )
                    ) {
                        lottie_asset_holding_risk.cancelAnimation()
                        lottie_asset_holding_risk.visibility = View.GONE
                        iv_asset_holding_risk_icon.visibility = View.VISIBLE
                        iv_asset_holding_risk_icon.setImageResource(R.mipmap.ic_trade_risk_high_icon)
                    }
                    DBUtil.put(TRADE_RISK_VERY_HIGH, true)
                    val dialog = RiskAttentionDialog(context)
                    dialog.title = getCompatString(R.string.trade_risk_risk_of_forced_liquidation)
                    dialog.content =
                        getCompatString(R.string.trade_risk_risk_very_high_liquidation_content)
                    dialog.pic = R.mipmap.ic_trade_risk_very_high
                    dialog.attention =
                        getCompatString(R.string.trade_risk_risk_very_high_liquidation_attention)
                    dialog.show()

                }
            } else if (totalAssets != null && totalAssets.isMargin() && totalAssets.leverage > 1 && totalAssets.excessLiquidity < (totalAssets.netLiquidation * 0.1)) {
                // High risk is reached only when sma is not negative: a margin account with
                // leverage above 1 and excess liquidity below 10% of net liquidation. For example,
                // leverage 1.5 with net liquidation 20000 and excess liquidity 1500 matches (1500
                // < 2000); with excess liquidity 2500 it does not.
                ll_asset_holding_notice.visibility = View.VISIBLE
                ll_asset_holding_notice.background = getDrawable(R.drawable.trade_risk_high)
                tv_asset_holding_notice_tips.text =
                    getCompatString(R.string.trade_risk_risk_of_forced_liquidation)
                tv_asset_holding_notice_tips.setTextColor(getCompatColor(R.color.trade_risk_bar_high_text))
                tv_asset_holding_notice_tips.setTextViewDrawable(
                    0,
                    0,
                    dp2px(8f)
                )
                iv_asset_holding_notice_close.setImageResource(R.mipmap.ic_trade_high_arrow)
                // Follows the same acknowledged-flag pattern as the very high level, keyed on
                // TRADE_RISK_HIGH; this dialog sets no attention text.
                if (!DBUtil.getBoolean(TRADE_RISK_HIGH, false)) {
                    iv_asset_holding_risk_icon.visibility = View.GONE
                    lottie_asset_holding_risk.visibility = View.VISIBLE
                    if (DayNightModel.isNightMode()) {
                        lottie_asset_holding_risk.setAnimation(R.raw.trade_risk_high_night)
                    } else {
                        lottie_asset_holding_risk.setAnimation(R.raw.trade_risk_high)
                    }
                    lottie_asset_holding_risk.playAnimation()
                } else {
                    iv_asset_holding_risk_icon.visibility = View.VISIBLE
                    iv_asset_holding_risk_icon.setImageResource(R.mipmap.ic_trade_risk_high_icon)
                }
                DBUtil.put(TRADE_RISK_VERY_HIGH, false)
                DBUtil.put(TRADE_RISK_LOW, false)
                ll_asset_holding_notice.setOnClickListener {
                    if (!DBUtil.getBoolean(
                            TRADE_RISK_HIGH,
                            false
                        )
                    ) {
                        lottie_asset_holding_risk.cancelAnimation()
                        lottie_asset_holding_risk.visibility = View.GONE
                        iv_asset_holding_risk_icon.visibility = View.VISIBLE
                        iv_asset_holding_risk_icon.setImageResource(R.mipmap.ic_trade_risk_high_icon)
                    }
                    DBUtil.put(TRADE_RISK_HIGH, true)
                    val dialog = RiskAttentionDialog(context)
                    dialog.title = getCompatString(R.string.trade_risk_risk_of_forced_liquidation)
                    dialog.content = getCompatString(R.string.trade_risk_risk_of_forced_liquidation_content)
                    dialog.pic = R.mipmap.ic_trade_risk_high
                    dialog.show()
                }
            } else if (totalAssets != null && totalAssets.isMargin() && totalAssets.level == 1) {
                // Low risk applies when neither check above matched and a margin account's level
                // equals 1; it uses the low-risk background, color, arrow and animations.
                ll_asset_holding_notice.visibility = View.VISIBLE
                ll_asset_holding_notice.background = getDrawable(R.drawable.trade_risk_low)
                tv_asset_holding_notice_tips.text =
                    getCompatString(R.string.trade_risk_low_account_value)
                tv_asset_holding_notice_tips.setTextColor(getCompatColor(R.color.trade_risk_bar_low_text))
                tv_asset_holding_notice_tips.setTextViewDrawable(
                    0,
                    0,
                    dp2px(8f)
                )
                iv_asset_holding_notice_close.setImageResource(R.mipmap.ic_trade_low_arrow)
                if (!DBUtil.getBoolean(TRADE_RISK_LOW, false)) {
                    iv_asset_holding_risk_icon.visibility = View.GONE
                    lottie_asset_holding_risk.visibility = View.VISIBLE
                    if (DayNightModel.isNightMode()) {
                        lottie_asset_holding_risk.setAnimation(R.raw.trade_risk_low_night)
                    } else {
                        lottie_asset_holding_risk.setAnimation(R.raw.trade_risk_low)
                    }
                    lottie_asset_holding_risk.playAnimation()
                } else {
                    iv_asset_holding_risk_icon.visibility = View.VISIBLE
                    iv_asset_holding_risk_icon.setImageResource(R.mipmap.ic_trade_risk_low_icon)
                }
                // Clearing the two higher levels' flags lets their animations replay if the
                // account later moves up.
                DBUtil.put(TRADE_RISK_VERY_HIGH, false)
                DBUtil.put(TRADE_RISK_HIGH, false)
                ll_asset_holding_notice.setOnClickListener {
                    if (!DBUtil.getBoolean(
                            TRADE_RISK_LOW,
                            false
                        )
                    ) {
                        lottie_asset_holding_risk.cancelAnimation()
                        lottie_asset_holding_risk.visibility = View.GONE
                        iv_asset_holding_risk_icon.visibility = View.VISIBLE
                        iv_asset_holding_risk_icon.setImageResource(R.mipmap.ic_trade_risk_low_icon)
                    }
                    DBUtil.put(TRADE_RISK_LOW, true)
                    val dialog = RiskAttentionDialog(context)
                    dialog.title = getCompatString(R.string.trade_risk_low_account_value)
                    dialog.content =
                        getCompatString(R.string.trade_risk_low_account_value_content)
                    dialog.pic = R.mipmap.ic_trade_risk_low
                    dialog.show()
                }
            } else {
                // A missing asset summary, a non-margin account, or a margin account that passes
                // all three checks hides the bar.
                ll_asset_holding_notice.visibility = View.GONE
            }
        }
    }

    /**
     * On a fresh instance both stored fields are still null, so this first pass shows the empty
     * rows until the requests return.
     */
    override fun loadDataOnCreate() {
        updateData()
        requestData()
    }

    /**
     * The trade event subscription is registered again on every resume, tied to the ON_PAUSE
     * lifecycle event. Account permission is refreshed only when AuthModel.fetchAccountPermission
     * returns false.
     */
    override fun loadDataOnResume() {
        super.loadDataOnResume()
        Timber.w("Visible Test AssetHoldingFragment loadDataOnResume")
        registerTradeEventObservable()
        if (!AuthModel.fetchAccountPermission()) {
            presenter?.refreshAccountPermission()
        }
    }

    private fun updateAccountPermission() {
        MyApplication.appComponent.serviceManager().tesseractService.getAccountPermission()
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .compose(handleGlobalError(javaClass.name))
            .map(AccountPermissionMapper)
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .subscribe(AccountPermissionConsumer)
    }

    /**
     * Debounce keeps only the last event of any burst with no 1000 ms gap, so several pushes in
     * quick succession cause at most one refresh, one second after the last. Other event names,
     * and events that arrive while the fragment is not visible, are only logged.
     */
    private fun registerTradeEventObservable() {
        TradeModel.getEventObservable()
            .debounce(1000L, TimeUnit.MILLISECONDS)
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe { event ->
                Timber.w("TradeModel getEventObservable ${event.event}")
                if (isVisibleInFragment && (event.event == "TRADE_PUSH_UPDATE_HOLDING" || event.event == "TRADE_PUSH_UPDATE_ASSET")) {
                    Timber.w("TradeModel getEventObservable requestData")
                    requestData()
                }
            }
    }

    /**
     * Becoming visible resets the sort to default, refetches both data sets, starts the presenter
     * timer and redraws the notice bar.
     */
    override fun onVisible() {
        Timber.w("Visible Test AssetHoldingFragment onVisible")
        isVisibleInFragment = true
        usSortState = SORT_STATE_DEFAULT
        requestData()
        presenter?.startTimer()
        updateAccountStatusNotice()
    }

    /**
     * Stops the timer and blocks push refreshes; onStop does the same, so either way of leaving
     * the screen has the same effect.
     */
    override fun onInVisible() {
        Timber.w("Visible Test AssetHoldingFragment onInVisible")
        isVisibleInFragment = false
        presenter?.stopTimer()
    }

    override fun onStop() {
        super.onStop()
        Timber.w("Visible Test AssetHoldingFragment onStop")
        isVisibleInFragment = false
        presenter?.stopTimer()
    }

    /**
     * Market value tap: default goes to descending, descending to ascending, ascending back to
     * default, and either PnL state jumps to market descending. Three taps from default give
     * MKT_DOWN, MKT_UP, then DEFAULT. The list is rebuilt from stored data without a new request.
     */
    override fun clickMktSort() {
        usSortState = when (usSortState) {
            SORT_STATE_DEFAULT -> SORT_STATE_MKT_DOWN
            SORT_STATE_MKT_UP -> SORT_STATE_DEFAULT
            SORT_STATE_MKT_DOWN -> SORT_STATE_MKT_UP
            SORT_STATE_PNL_DOWN -> SORT_STATE_MKT_DOWN
            SORT_STATE_PNL_UP -> SORT_STATE_MKT_DOWN
            else -> usSortState
        }

        updateData()
    }

    /**
     * PnL tap: default or either market state goes to PnL descending, then ascending, then back to
     * default.
     */
    override fun clickPnlSort() {
        usSortState = when (usSortState) {
            SORT_STATE_DEFAULT -> SORT_STATE_PNL_DOWN
            SORT_STATE_MKT_UP -> SORT_STATE_PNL_DOWN
            SORT_STATE_MKT_DOWN -> SORT_STATE_PNL_DOWN
            SORT_STATE_PNL_DOWN -> SORT_STATE_PNL_UP
            SORT_STATE_PNL_UP -> SORT_STATE_DEFAULT
            else -> usSortState
        }
        updateData()
    }

    /**
     * Switching tabs only re-filters the stored list; no request is made.
     */
    override fun clickTab(isHK: Boolean) {
        this.isHK = isHK
        updateData()
    }

    override fun clickItem(holding: Holding) {
        childFragmentManager.showStockPositionBottomDialog("", holding)
    }

    fun shareHolding(holding: Holding) {
        // Does nothing once the fragment has no activity; otherwise it shows the share fragment
        // for this holding in fl_asset_holding_share.
        if (activity == null) return
        childFragmentManager.replace(
            HoldingShareFragment.newInstance(holding),
            R.id.fl_asset_holding_share
        )
    }

    /**
     * The asset and position requests are independent: each success calls updateData on its own,
     * so one refresh can rebuild the list twice. If one request fails, its last stored value stays
     * on screen beside the other's new result.
     */
    private fun requestData() {
        presenter?.getPortfolioAsset()
        presenter?.getPortfolioPosition()
        CurrencyModel.updateCurrency()
    }

    /**
     * Rebuilds every row from the stored fields plus the current isHK and usSortState: header,
     * market summary row, then either two empty rows or the sorted holdings followed by one
     * trailing ItemAssetHoldingEmptyData.
     */
    fun updateData() {

        dataItems.clear()
        assetHoldingHeader.updateData(totalAssets, holdings)
        dataItems.add(assetHoldingHeader)

        var usPnl = 0.0
        var usMkt = 0.0
        // Keep the holdings of the selected market; the index is the position in the full list
        val validHoldings = holdings
            ?.filterIndexed { i, e ->
                if (e.isHK && tabLayout.visibility != View.VISIBLE) tabLayout.visibility =
                    View.VISIBLE
                // A holding flagged neither HK nor US is dropped on both tabs. The sums cover the
                // kept holdings only: on the HK tab, two HK holdings with unrealPnl 10 and -4 and
                // market values 100 and 50 give usPnl 6 and usMkt 150. Null holdings leave both
                // sums at 0.
                val valid = if (isHK) e.isHK else e.isUS
                if (valid) {
                    e.index = i
                    usPnl += e.unrealPnl
                    usMkt += e.marketValue
                }
                valid
            }
        // Only the title string depends on the tab; the value text and the profit or loss color
        // come from the sums above for either market.
        if (isHK) {
            tv_asset_holding_mkt_title.text = getCompatString(R.string.trade_hk_mkt_val)
            tv_asset_holding_mkt.text = NumberUtil.formatNumber(usMkt)
            tv_asset_holding_pnl.apply {
                text = NumberUtil.formatNumber(usPnl)
                setTextColor(usPnl.getMarketColor())
            }
        } else {
            tv_asset_holding_mkt_title.text = getCompatString(R.string.trade_us_mkt_val)
            tv_asset_holding_mkt.text = NumberUtil.formatNumber(usMkt)
            tv_asset_holding_pnl.apply {
                text = NumberUtil.formatNumber(usPnl)
                setTextColor(usPnl.getMarketColor())
            }
        }
        // A new summary row is built each time, carrying the sums, the sort state, the tab choice
        // and whether the tab strip is showing.
        dataItems.add(
            AssetHoldingHeaderUSMktData(
                usPnl,
                usMkt,
                usSortState,
                false,
                isHK,
                tabLayout.visibility == View.VISIBLE
            )
        )

        // Both null holdings (nothing received yet) and a market with no holdings end here.
        if (validHoldings.isNullOrEmpty()) {
            dataItems.add(AssetHoldingEmptyData())
            dataItems.add(ItemAssetHoldingEmptyData())
        } else {
            // HK holdings are sorted as one list. In the default state, the stored
            // TRADE_DEFAULT_SORT_ORDER (2 when unset) picks the descending symbol comparator only
            // for 3 and the ascending one for every other value.
            if (isHK) {
                when (usSortState) {
                    SORT_STATE_DEFAULT -> {
                        when (DBUtil.getInt(TRADE_DEFAULT_SORT_ORDER, 2)) {
                            3 -> {
                                validHoldings.sortedWith(HoldingPriorityComparatorHKSymbolDescending())
                                    .forEach { dataItems.add(AssetHoldingItemData(it)) }
                            }
                            else -> {
                                validHoldings.sortedWith(HoldingPriorityComparatorHKSymbolAscending())
                                    .forEach { dataItems.add(AssetHoldingItemData(it)) }
                            }
                        }
                    }
                    SORT_STATE_MKT_UP -> validHoldings.sortedWith(HoldingPriorityComparatorHKMarketValueAscending())
                        .forEach { dataItems.add(AssetHoldingItemData(it)) }
                    SORT_STATE_MKT_DOWN -> validHoldings.sortedWith(HoldingPriorityComparatorHKMarketValueDescending())
                        .forEach { dataItems.add(AssetHoldingItemData(it)) }
                    SORT_STATE_PNL_UP -> validHoldings.sortedWith(HoldingPriorityComparatorHKUnrealPnlAscending())
                        .forEach { dataItems.add(AssetHoldingItemData(it)) }
                    SORT_STATE_PNL_DOWN -> validHoldings.sortedWith(HoldingPriorityComparatorHKUnrealPnlDescending())
                        .forEach { dataItems.add(AssetHoldingItemData(it)) }
                }
            } else {
                // US holdings are split by isOption so default orders 0 and 1 can put options
                // before or after the rest; orders 2 and 3 and every explicit sort use the unsplit
                // list.
                val pairs = validHoldings.partition {
                    it.isOption
                }
                val listOptionsHolding = pairs.first
                val listNoneOptionsHolding = pairs.second
                when (usSortState) {
                    SORT_STATE_DEFAULT -> {
                        // The stored default order picks the layout: 0 puts options first, 1 puts
                        // non-options first, and 2 (also used when unset) and 3 give one combined
                        // list. Any other stored value matches no branch and adds no holding rows.
                        when (DBUtil.getInt(TRADE_DEFAULT_SORT_ORDER, 2)) {
                            0 -> {
                                // TRADE_OPTIONS_SORT_ORDER (0 when unset) chooses which comparator
                                // pair sorts the two parts.
                                if (DBUtil.getInt(TRADE_OPTIONS_SORT_ORDER, 0) == 0) {
                                    listOptionsHolding.sortedWith(HoldingPriorityComparatorUSOptionsFirstExpiryAscending())
                                        .forEach { dataItems.add(AssetHoldingItemData(it)) }
                                    listNoneOptionsHolding.sortedWith(HoldingPriorityComparatorUSSymbolAscendingAfterOptionsAscending())
                                        .forEach { dataItems.add(AssetHoldingItemData(it)) }
                                } else {
                                    listOptionsHolding.sortedWith(HoldingPriorityComparatorUSOptionsFirstExpiryDescending())
                                        .forEach { dataItems.add(AssetHoldingItemData(it)) }
                                    listNoneOptionsHolding.sortedWith(HoldingPriorityComparatorUSSymbolAscendingAfterOptionsDescending())
                                        .forEach { dataItems.add(AssetHoldingItemData(it)) }
                                }
                            }
                            3 -> validHoldings.sortedWith(HoldingPriorityComparatorUSSymbolDescending())
                                .forEach { dataItems.add(AssetHoldingItemData(it)) }
                            2 -> validHoldings.sortedWith(HoldingPriorityComparatorUSSymbolAscending())
                                .forEach { dataItems.add(AssetHoldingItemData(it)) }
                            1 -> {
                                if (DBUtil.getInt(TRADE_OPTIONS_SORT_ORDER, 0) == 0) {
                                    listNoneOptionsHolding.sortedWith(HoldingPriorityComparatorUSSymbolAscending())
                                        .forEach { dataItems.add(AssetHoldingItemData(it)) }
                                    listOptionsHolding.sortedWith(HoldingPriorityComparatorUSOptionsLastExpiryAscending())
                                        .forEach { dataItems.add(AssetHoldingItemData(it)) }
                                } else {
                                    listNoneOptionsHolding.sortedWith(HoldingPriorityComparatorUSOptionsLastExpiryAscending())
                                        .forEach { dataItems.add(AssetHoldingItemData(it)) }
                                    listOptionsHolding.sortedWith(HoldingPriorityComparatorUSOptionsLastExpiryDescending())
                                        .forEach { dataItems.add(AssetHoldingItemData(it)) }
                                }
                            }
                        }
                    }
                    SORT_STATE_MKT_UP -> validHoldings.sortedWith(HoldingPriorityComparatorUSMarketValueAscending())
                        .forEach { dataItems.add(AssetHoldingItemData(it)) }
                    SORT_STATE_MKT_DOWN -> validHoldings.sortedWith(HoldingPriorityComparatorUSMarketValueDescending())
                        .forEach { dataItems.add(AssetHoldingItemData(it)) }
                    SORT_STATE_PNL_UP -> validHoldings.sortedWith(HoldingPriorityComparatorUSUnrealPnlAscending())
                        .forEach { dataItems.add(AssetHoldingItemData(it)) }
                    SORT_STATE_PNL_DOWN -> validHoldings.sortedWith(HoldingPriorityComparatorUSUnrealPnlDescending())
                        .forEach { dataItems.add(AssetHoldingItemData(it)) }
                }
            }
            // The trailing row follows any non-empty holding list, including the case where no
            // sort branch added a holding.
            dataItems.add(ItemAssetHoldingEmptyData())
        }
        // The whole data set is reported as changed because the rows are rebuilt rather than
        // diffed.
        adapter.notifyDataSetChanged()
    }

    override fun getPortfolioAssetSuccess(totalAssets: TotalAssets) {
        // The assets are stored before the rebuild so the header reads the new values; the
        // currency is then passed to TradeModel.checkAssetCurrency.
        this.totalAssets = totalAssets
        updateData()
        TradeModel.checkAssetCurrency(activity, totalAssets.currency)
    }

    override fun getPortfolioAssetFail(msg: String) {
        // Only logged: the stored assets and the list stay as they were.
        Timber.e("getPortfolioAssetFail $msg")
    }

    override fun getPortfolioPositionSuccess(holdings: List<Holding>) {
        // The pull-to-refresh spinner is finished in both position callbacks; the asset callbacks
        // never touch it.
        refresh_layout_asset_holding.finishRefresh()
        this.holdings = holdings
        updateData()
    }

    override fun getPortfolioPositionFail(msg: String) {
        refresh_layout_asset_holding.finishRefresh()
        Timber.e("getPortfolioPositionFail $msg")
    }

    override fun userCancellationSuccess() {
        // Both request kinds report success with the same toast, then fetch the account status,
        // whose success redraws the notice bar through updateAccountStatusNotice.
        ToastUtil.showToast(getCompatString(R.string.trade_cancel_request_success))
        presenter?.getAccountStatus()
    }

    override fun userCancellationFail(msg: String) {
        // An empty error message shows no toast.
        if (msg.isNotEmpty()) ToastUtil.showToast(msg)
    }

    override fun accountCloseSuccess() {
        ToastUtil.showToast(getCompatString(R.string.trade_cancel_request_success))
        presenter?.getAccountStatus()
    }

    override fun accountCloseFail(msg: String) {
        if (msg.isNotEmpty()) ToastUtil.showToast(msg)
    }

    override fun getAccountStatusSuccess() {
        updateAccountStatusNotice()
    }

    /**
     * Nothing is done here with the refreshed permission.
     */
    override fun refreshAccountPermissionSuccess() {
    }

    override fun hideLoading() {
        // The qualified super call runs the AssetHoldingContract.View implementation of
        // hideLoading rather than any other inherited one.
        super<AssetHoldingContract.View>.hideLoading()
    }

    override fun showLoading() {
        super<AssetHoldingContract.View>.showLoading()
    }

    /**
     * These are the values of usSortState; both click handlers map between them, and their else
     * branches leave any other value unchanged.
     */
    companion object {
        const val SORT_STATE_DEFAULT = 0
        const val SORT_STATE_MKT_UP = 1
        const val SORT_STATE_MKT_DOWN = 2
        const val SORT_STATE_PNL_UP = 3
        const val SORT_STATE_PNL_DOWN = 4
    }
}
