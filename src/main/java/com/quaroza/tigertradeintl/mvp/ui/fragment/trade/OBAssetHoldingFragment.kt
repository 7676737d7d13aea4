/*
 * Shows an omnibus account's holdings as a list with a summary header, a market-value/PnL sort
 * header that also sticks to the top, and a notice bar for account state. requestData asks the
 * presenter for assets, positions and GFV. Each success callback stores its result in a field and
 * calls updateData, which rebuilds dataItems from scratch and notifies the adapter. usSortState is
 * shared by the sticky header's click listeners and the clickMktSort/clickPnlSort callbacks; both
 * apply the same transitions and then rebuild. initUI must run before updateData, because
 * updateData uses the lateinit adapter and requireView. onVisible starts refreshing and the
 * presenter timer, and trade push events trigger refreshes only while visible.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.quaroza.tigertradeintl.app.config.TradeEvent
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.DayNightModel
import com.quaroza.tigertradeintl.app.model.ob.OBCurrencyModel
import com.quaroza.tigertradeintl.app.model.ob.OBTradeModel
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.replace
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import com.quaroza.tigertradeintl.app.utils.showStockPositionBottomDialog
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.response.GFVSummary
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.OBAssetHoldingContract
import com.quaroza.tigertradeintl.mvp.presenter.OBAssetHoldingPresenter
import com.quaroza.tigertradeintl.mvp.ui.fragment.tool.HoldingShareFragment
import com.quaroza.tigertradeintl.mvp.ui.openPortfolioDisplayActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssetHoldingEmptyData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssetHoldingEmptyViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssetHoldingItemData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssetHoldingItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ItemAssetHoldingEmptyData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ItemAssetHoldingEmptyViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OBAssetHoldingHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OBAssetHoldingHeaderUSMktData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OBAssetHoldingHeaderUSMktViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OBAssetHoldingHeaderViewBinder
import com.quaroza.tigertradeintl.widget.dialog.DepositWithdrawalNoticeDialog
import com.quaroza.tigertradeintl.widget.trade.RiskAttentionDialog
import kotlinx.android.synthetic.main.fragment_asset_holding.view.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import timber.log.Timber
import java.util.concurrent.TimeUnit

/** @Description 综合账户 持仓列表 */
class OBAssetHoldingFragment :
        BaseInjectFragment<OBAssetHoldingPresenter>(),
        OBAssetHoldingContract.View,
        OBAssetHoldingHeaderUSMktViewBinder.OnHomeTradeHeaderUSMktViewBinderListener,
        AssetHoldingItemViewBinder.OnHomeTradeItemViewBinderListener {

    /**
     * Latest successful results for the three requests; each stays null until its first success
     * and keeps its old value when a later request fails.
     */
    private var totalAssets: OmnibusAsset? = null
    private var holdings: List<Holding>? = null
    private var gfv: GFVSummary? = null

    /**
     * Rebuilt in updateData in this order: the summary header, the sort header, then rows or an
     * empty placeholder, then one trailing ItemAssetHoldingEmptyData. Because the summary header
     * is always first, the sort header always sits at index 1.
     */
    private val dataItems = Items()
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Built once from the fields as they are at construction (all null) and refreshed in place by
     * updateData, so the list always holds this same header object.
     */
    private val assetHoldingHeader: OBAssetHoldingHeaderData = OBAssetHoldingHeaderData(totalAssets, holdings, gfv)

    /**
     * Gates the push-event refresh in registerTradeEventObservable. It is set true in onVisible
     * and false in onInVisible and onStop.
     */
    private var isVisibleInFragment = false
    /**
     * Holds one of the SORT_STATE_* constants and is reset to SORT_STATE_DEFAULT on every
     * onVisible.
     */
    private var usSortState = SORT_STATE_DEFAULT

    /**
     * In updateData, DEFAULT uses the stored default order, MKT sorts by marketValue and PNL by
     * unrealPnl, with UP ascending and DOWN descending.
     */
    companion object {
        const val SORT_STATE_DEFAULT = 0
        const val SORT_STATE_MKT_UP = 1
        const val SORT_STATE_MKT_DOWN = 2
        const val SORT_STATE_PNL_UP = 3
        const val SORT_STATE_PNL_DOWN = 4
    }


    override fun getLayoutResId(): Int {
        return R.layout.fragment_asset_holding
    }

    /**
     * Sets up pull-to-refresh, the adapter with its five binders, and the sticky copy of the sort
     * header. It must run before any updateData call.
     */
    override fun initUI() {
        // Stays hidden until updateAccountStatusNotice runs after a funds-in-transit result.
        requireView().ll_asset_holding_notice.visibility = View.GONE
        requireView().refresh_layout_asset_holding.setOnRefreshListener {
            requestData()
        }


        // Every item class that updateData adds to dataItems needs a binder registered here.
        adapter = MultiTypeAdapter()
        // updateData only clears and refills dataItems and then notifies the adapter; it never
        // reassigns adapter.items.
        adapter.items = dataItems
        adapter.register(OBAssetHoldingHeaderData::class.java, OBAssetHoldingHeaderViewBinder())
        adapter.register(OBAssetHoldingHeaderUSMktData::class.java, OBAssetHoldingHeaderUSMktViewBinder(this))
        adapter.register(AssetHoldingItemData::class.java, AssetHoldingItemViewBinder(this))
        adapter.register(AssetHoldingEmptyData::class.java, AssetHoldingEmptyViewBinder())
        adapter.register(ItemAssetHoldingEmptyData::class.java, ItemAssetHoldingEmptyViewBinder())

        requireView().rv_asset_holding.layoutManager = LinearLayoutManager(context)

        // The sticky container shows its own copy of the sort header views. They are looked up
        // once below and wired in onDataChange, separately from the in-list binder.
        val containerFundsDetailTop = requireView().sticky_header_container_asset_holding_top
        requireView().rv_asset_holding.addItemDecoration(StickyItemDecoration(containerFundsDetailTop, 1))
        // Change animations are switched off on the next line, so notifyDataSetChanged in
        // updateData rebinds rows without cross-fading them.
        requireView().rv_asset_holding.adapter = adapter
        (requireView().rv_asset_holding.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        val tvFundsDetailUsMktEquity: TextView = containerFundsDetailTop.findViewById(R.id.tv_header_asset_holding_us_pos_equity)
        val tvFundsDetailUsUnrldPL: TextView = containerFundsDetailTop.findViewById(R.id.tv_header_asset_holding_us_unrld_pl)
        val tvFundsDetailUsMktSymbol: TextView = containerFundsDetailTop.findViewById(R.id.tv_header_asset_holding_us_mkt_symbol)

        // Receives a list position. It refreshes the sticky icons to match usSortState and
        // reattaches the click listeners; each call replaces the listeners set by the previous
        // call.
        containerFundsDetailTop.setDataCallback(object : StickyHeaderContainer.DataCallback {
            override fun onDataChange(position: Int) {
                // Skips positions past the end of dataItems and any item other than the sort
                // header, so only index 1 updates the sticky views.
                if (dataItems.size <= position || dataItems[position] !is OBAssetHoldingHeaderUSMktData)
                    return
                // Exactly one column shows an arrow for a non-default state. For example,
                // SORT_STATE_PNL_DOWN gives the equity column the default icon and the PnL column
                // the down icon.
                when (usSortState) {
                    SORT_STATE_DEFAULT -> {
                        tvFundsDetailUsMktEquity.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
                        tvFundsDetailUsUnrldPL.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
                    }
                    SORT_STATE_MKT_UP -> {
                        tvFundsDetailUsMktEquity.setTextViewDrawable(R.mipmap.ic_sort_up, 2)
                        tvFundsDetailUsUnrldPL.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
                    }
                    SORT_STATE_MKT_DOWN -> {
                        tvFundsDetailUsMktEquity.setTextViewDrawable(R.mipmap.ic_sort_down, 2)
                        tvFundsDetailUsUnrldPL.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
                    }
                    SORT_STATE_PNL_UP -> {
                        tvFundsDetailUsMktEquity.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
                        tvFundsDetailUsUnrldPL.setTextViewDrawable(R.mipmap.ic_sort_up, 2)
                    }
                    SORT_STATE_PNL_DOWN -> {
                        tvFundsDetailUsMktEquity.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
                        tvFundsDetailUsUnrldPL.setTextViewDrawable(R.mipmap.ic_sort_down, 2)
                    }
                }
                // Same transition table as clickMktSort. From DEFAULT it goes to MKT_DOWN, then
                // MKT_UP, then DEFAULT again. From either PNL state it jumps to MKT_DOWN. Changes
                // here must be mirrored there.
                tvFundsDetailUsMktEquity.setOnClickListener {
                    when (usSortState) {
                        SORT_STATE_DEFAULT -> usSortState = SORT_STATE_MKT_DOWN
                        SORT_STATE_MKT_UP -> usSortState = SORT_STATE_DEFAULT
                        SORT_STATE_MKT_DOWN -> usSortState = SORT_STATE_MKT_UP
                        SORT_STATE_PNL_UP -> usSortState = SORT_STATE_MKT_DOWN
                        SORT_STATE_PNL_DOWN -> usSortState = SORT_STATE_MKT_DOWN
                    }
                    updateData()
                }
                // Same transition table as clickPnlSort. From DEFAULT it goes to PNL_DOWN, then
                // PNL_UP, then DEFAULT. From either MKT state it jumps to PNL_DOWN.
                tvFundsDetailUsUnrldPL.setOnClickListener {
                    when (usSortState) {
                        SORT_STATE_DEFAULT -> usSortState = SORT_STATE_PNL_DOWN
                        SORT_STATE_MKT_UP -> usSortState = SORT_STATE_PNL_DOWN
                        SORT_STATE_MKT_DOWN -> usSortState = SORT_STATE_PNL_DOWN
                        SORT_STATE_PNL_UP -> usSortState = SORT_STATE_DEFAULT
                        SORT_STATE_PNL_DOWN -> usSortState = SORT_STATE_PNL_UP
                    }
                    updateData()
                }
                tvFundsDetailUsMktSymbol.setOnClickListener {
                    openPortfolioDisplayActivity(context)
                }
            }
        })
    }

    /**
     * Picks the first matching case: account closing, funds in transit, liquidation risk, high
     * margin risk, low account value, or nothing. Every branch leaves at most one of
     * ll_asset_holding_notice and fl_asset_holding_deposit_notice visible. The risk checks read
     * OBTradeModel.omnibusAssets, not this fragment's totalAssets field.
     */
    private fun updateAccountStatusNotice(depositAmount: Double, withdrawAmount: Double, instantAmount: Double, isTransfering: Boolean) {

        val accountCloseStatus = AuthModel.getAccountCloseStatus()
        val omnibusAsset = OBTradeModel.omnibusAssets
        // 账户关闭中
        if (accountCloseStatus == "PENDING") {
            // Because this case is checked first, a pending close hides the deposit bar even when
            // amounts are in transit. The risk animation, icon and arrow are all hidden here.
            requireView().ll_asset_holding_notice.visibility = View.VISIBLE
            requireView().fl_asset_holding_deposit_notice.visibility = View.GONE
            requireView().lottie_asset_holding_risk.visibility = View.GONE
            requireView().iv_asset_holding_risk_icon.visibility = View.GONE
            requireView().tv_asset_holding_notice_tips.text = getCompatString(R.string.trade_close_marsco_account_tips)
            requireView().tv_asset_holding_notice_tips.setTextColor(getCompatColor(R.color.trade_risk_bar_close_text))
            requireView().iv_asset_holding_notice_close.visibility = View.GONE
        }
        // 提现、存款中 || 入金
        else if (depositAmount > 0 || withdrawAmount > 0 || isTransfering) {
            // Joins the parts with eight spaces in a fixed order: transfer, deposit, withdrawal.
            // Amounts of zero or less are left out. For example, isTransfering=false,
            // depositAmount=100.0 and withdrawAmount=0.0 yields only the deposit tip, with 100.0
            // formatted by NumberUtil.formatPrice.
            var depositAdvancedTip = ""
            if (isTransfering) {
                depositAdvancedTip += getCompatString(R.string.trade_account_transfer_in_process)
            }
            if (depositAmount > 0) {
                if (depositAdvancedTip.isNotEmpty()) {
                    depositAdvancedTip += "        "
                }
                depositAdvancedTip += String.format(getCompatString(R.string.trade_deposit_pending_tips), NumberUtil.formatPrice(depositAmount))
            }
            if (withdrawAmount > 0) {
                if (depositAdvancedTip.isNotEmpty()) {
                    depositAdvancedTip += "        "
                }
                depositAdvancedTip += String.format(getCompatString(R.string.trade_withdrawal_pending_tips), NumberUtil.formatPrice(withdrawAmount))
            }
            requireView().tv_asset_holding_deposit_notice_tips.text = depositAdvancedTip
            requireView().ll_asset_holding_notice.visibility = View.GONE
            requireView().fl_asset_holding_deposit_notice.visibility = View.VISIBLE
            // The dialog receives all four values, including instantAmount, which this method
            // never puts into the bar text.
            requireView().fl_asset_holding_deposit_notice.setOnClickListener {
                DepositWithdrawalNoticeDialog.newInstance(depositAmount, withdrawAmount, instantAmount, isTransfering).show(this.childFragmentManager, "DepositWithdrawalNoticeDialog")
            }
            requireView().tv_asset_holding_deposit_notice_tips.requestFocus()
        }
        // 爆仓风险
        else if (omnibusAsset != null && omnibusAsset.isMargin && omnibusAsset.overnightLiquidation < 0) {
            // Reached only when neither the close nor the transfer case matched, and the margin
            // account's overnightLiquidation is below zero.
            requireView().ll_asset_holding_notice.visibility = View.VISIBLE
            requireView().ll_asset_holding_notice.background = getDrawable(R.drawable.trade_risk_high)
            requireView().fl_asset_holding_deposit_notice.visibility = View.GONE
            requireView().tv_asset_holding_notice_tips.text = getCompatString(R.string.trade_risk_risk_of_forced_liquidation)
            requireView().tv_asset_holding_notice_tips.setTextColor(getCompatColor(R.color.trade_risk_bar_high_text))
            requireView().tv_asset_holding_notice_tips.setTextViewDrawable(0, 0, dp2px(8f))
            requireView().iv_asset_holding_notice_close.setImageResource(R.mipmap.ic_trade_high_arrow)

            // The TRADE_RISK_VERY_HIGH flag records whether this level's bar has been tapped.
            // Until then the Lottie animation plays (the night variant in night mode); afterwards
            // only the static icon shows.
            if (!DBUtil.getBoolean(TRADE_RISK_VERY_HIGH, false)) {
                requireView().iv_asset_holding_risk_icon.visibility = View.GONE
                requireView().lottie_asset_holding_risk.visibility = View.VISIBLE
                if (DayNightModel.isNightMode()) {
                    requireView().lottie_asset_holding_risk.setAnimation(R.raw.trade_risk_high_night)
                } else {
                    requireView().lottie_asset_holding_risk.setAnimation(R.raw.trade_risk_high)
                }
                requireView().lottie_asset_holding_risk.playAnimation()
            } else {
                requireView().iv_asset_holding_risk_icon.visibility = View.VISIBLE
                requireView().iv_asset_holding_risk_icon.setImageResource(R.mipmap.ic_trade_risk_high_icon)
            }
            // Clearing the other two level flags makes the animation play again if the account
            // later moves into one of those levels.
            DBUtil.put(TRADE_RISK_HIGH, false)
            DBUtil.put(TRADE_RISK_LOW, false)
            // The flag is read before it is set, so only the first tap swaps the animation for the
            // static icon. Every tap sets the flag and opens the dialog. This is the only branch
            // that also sets the dialog's attention text.
            requireView().ll_asset_holding_notice.setOnClickListener {
                if (!DBUtil.getBoolean(TRADE_RISK_VERY_HIGH, false)) {
                    requireView().lottie_asset_holding_risk.cancelAnimation()
                    requireView().lottie_asset_holding_risk.visibility = View.GONE
                    requireView().iv_asset_holding_risk_icon.visibility = View.VISIBLE
                    requireView().iv_asset_holding_risk_icon.setImageResource(R.mipmap.ic_trade_risk_high_icon)
                }
                DBUtil.put(TRADE_RISK_VERY_HIGH, true)
                val riskAttentionDialog = RiskAttentionDialog(context)
                riskAttentionDialog.title = getCompatString(R.string.trade_risk_risk_of_forced_liquidation)
                riskAttentionDialog.content = getCompatString(R.string.trade_risk_risk_very_high_liquidation_content)
                riskAttentionDialog.pic = R.mipmap.ic_trade_risk_very_high
                riskAttentionDialog.attention = getCompatString(R.string.trade_risk_risk_very_high_liquidation_attention)
                riskAttentionDialog.show()
            }
        }
        // 风险等级 margin
        else if (omnibusAsset != null && omnibusAsset.isMargin && omnibusAsset.leverage > 1 && omnibusAsset.excessLiquidation < omnibusAsset.netLiquidation * 0.1) {
            // Matches margin accounts with leverage above 1 whose excessLiquidation is under 10%
            // of netLiquidation. For example, netLiquidation 50000 gives a threshold of 5000, so
            // excessLiquidation 4000 matches as long as overnightLiquidation is not negative
            // (otherwise the previous case wins).
            requireView().ll_asset_holding_notice.visibility = View.VISIBLE
            requireView().ll_asset_holding_notice.background = getDrawable(R.drawable.trade_risk_high)
            requireView().fl_asset_holding_deposit_notice.visibility = View.GONE
            requireView().tv_asset_holding_notice_tips.text = getCompatString(R.string.trade_risk_risk_of_forced_liquidation)
            requireView().tv_asset_holding_notice_tips.setTextColor(getCompatColor(R.color.trade_risk_bar_high_text))
            requireView().tv_asset_holding_notice_tips.setTextViewDrawable(0, 0, dp2px(8f))
            requireView().iv_asset_holding_notice_close.setImageResource(R.mipmap.ic_trade_high_arrow)

            // Same show-once pattern as the liquidation case but keyed on TRADE_RISK_HIGH. The bar
            // title matches that case, while the dialog content differs.
            if (!DBUtil.getBoolean(TRADE_RISK_HIGH, false)) {
                requireView().iv_asset_holding_risk_icon.visibility = View.GONE
                requireView().lottie_asset_holding_risk.visibility = View.VISIBLE
                if (DayNightModel.isNightMode()) {
                    requireView().lottie_asset_holding_risk.setAnimation(R.raw.trade_risk_high_night)
                } else {
                    requireView().lottie_asset_holding_risk.setAnimation(R.raw.trade_risk_high)
                }
                requireView().lottie_asset_holding_risk.playAnimation()
            } else {
                requireView().iv_asset_holding_risk_icon.visibility = View.VISIBLE
                requireView().iv_asset_holding_risk_icon.setImageResource(R.mipmap.ic_trade_risk_high_icon)
            }
            DBUtil.put(TRADE_RISK_VERY_HIGH, false)
            DBUtil.put(TRADE_RISK_LOW, false)
            requireView().ll_asset_holding_notice.setOnClickListener {
                if (!DBUtil.getBoolean(TRADE_RISK_HIGH, false)) {
                    requireView().lottie_asset_holding_risk.cancelAnimation()
                    requireView().lottie_asset_holding_risk.visibility = View.GONE
                    requireView().iv_asset_holding_risk_icon.visibility = View.VISIBLE
                    requireView().iv_asset_holding_risk_icon.setImageResource(R.mipmap.ic_trade_risk_high_icon)
                }
                DBUtil.put(TRADE_RISK_HIGH, true)
                val riskAttentionDialog = RiskAttentionDialog(context)
                riskAttentionDialog.title = getCompatString(R.string.trade_risk_risk_of_forced_liquidation)
                riskAttentionDialog.content = getCompatString(R.string.trade_risk_risk_of_forced_liquidation_content)
                riskAttentionDialog.pic = R.mipmap.ic_trade_risk_high
                riskAttentionDialog.show()
            }
        }
        // 风险等级 margin 低价值账户
        else if (omnibusAsset != null && omnibusAsset.isMargin && omnibusAsset.level == 1) {
            // Matches margin accounts whose level equals 1 and that fell through both higher-risk
            // checks. It uses the low-risk drawable, colours, arrow and TRADE_RISK_LOW flag.
            requireView().ll_asset_holding_notice.visibility = View.VISIBLE
            requireView().ll_asset_holding_notice.background = getDrawable(R.drawable.trade_risk_low)
            requireView().fl_asset_holding_deposit_notice.visibility = View.GONE
            requireView().tv_asset_holding_notice_tips.text = getCompatString(R.string.trade_risk_low_account_value)
            requireView().tv_asset_holding_notice_tips.setTextColor(getCompatColor(R.color.trade_risk_bar_low_text))
            requireView().tv_asset_holding_notice_tips.setTextViewDrawable(0, 0, dp2px(8f))
            requireView().iv_asset_holding_notice_close.setImageResource(R.mipmap.ic_trade_low_arrow)

            if (!DBUtil.getBoolean(TRADE_RISK_LOW, false)) {
                requireView().iv_asset_holding_risk_icon.visibility = View.GONE
                requireView().lottie_asset_holding_risk.visibility = View.VISIBLE
                if (DayNightModel.isNightMode()) {
                    requireView().lottie_asset_holding_risk.setAnimation(R.raw.trade_risk_low_night)
                } else {
                    requireView().lottie_asset_holding_risk.setAnimation(R.raw.trade_risk_low)
                }
                requireView().lottie_asset_holding_risk.playAnimation()
            } else {
                requireView().iv_asset_holding_risk_icon.visibility = View.VISIBLE
                requireView().iv_asset_holding_risk_icon.setImageResource(R.mipmap.ic_trade_risk_low_icon)
            }
            DBUtil.put(TRADE_RISK_VERY_HIGH, false)
            DBUtil.put(TRADE_RISK_HIGH, false)
            requireView().ll_asset_holding_notice.setOnClickListener {
                if (!DBUtil.getBoolean(TRADE_RISK_LOW, false)) {
                    requireView().lottie_asset_holding_risk.cancelAnimation()
                    requireView().lottie_asset_holding_risk.visibility = View.GONE
                    requireView().iv_asset_holding_risk_icon.visibility = View.VISIBLE
                    requireView().iv_asset_holding_risk_icon.setImageResource(R.mipmap.ic_trade_risk_low_icon)
                }
                DBUtil.put(TRADE_RISK_LOW, true)
                val riskAttentionDialog = RiskAttentionDialog(context)
                riskAttentionDialog.title = getCompatString(R.string.trade_risk_low_account_value)
                riskAttentionDialog.content = getCompatString(R.string.trade_risk_low_account_value_content_marsco)
                riskAttentionDialog.pic = R.mipmap.ic_trade_risk_low
                riskAttentionDialog.show()
            }
        } else {
            // Hides both bars without touching any of the three stored risk flags.
            requireView().ll_asset_holding_notice.visibility = View.GONE
            requireView().fl_asset_holding_deposit_notice.visibility = View.GONE
        }
    }

    /**
     * updateData runs first so the list appears before any response arrives. With every field
     * still null it holds the header, the sort header, the empty placeholder and the footer.
     */
    override fun loadDataOnCreate() {
        Timber.w("Visible Test AssetHoldingFragment loadDataOnCreate")
        updateData()
        requestData()
    }

    /**
     * The push-event subscription is created again on every resume; bindLifecycle ties it to
     * ON_PAUSE.
     */
    override fun loadDataOnResume() {
        super.loadDataOnResume()
        Timber.w("Visible Test AssetHoldingFragment loadDataOnResume")
        registerTradeEventObservable()
    }

    /**
     * debounce(1000 ms) passes on only the last event of a burst once a second has gone by without
     * new events. The filter below therefore sees that last event alone, on the UI scheduler.
     */
    private fun registerTradeEventObservable() {
        // message observable
        OBTradeModel.eventObservable
                .debounce(1000, TimeUnit.MILLISECONDS)
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
                .subscribe { t: TradeEvent ->
                    Timber.w("TradeModel getEventObservable " + t.event)
                    // Only holding or asset pushes trigger a refresh, and only while
                    // isVisibleInFragment is true.
                    if (isVisibleInFragment && (t.event == "TRADE_PUSH_UPDATE_HOLDING" || t.event == "TRADE_PUSH_UPDATE_ASSET")) {
                        Timber.w("TradeModel getEventObservable requestData")
                        requestData()
                    }
                }
    }

    /**
     * Each time the fragment becomes visible, the sort returns to the stored default order. The
     * funds-in-transit amount is requested here and not in requestData, so pull-to-refresh does
     * not update the notice bar.
     */
    override fun onVisible() {
        Timber.w("Visible Test AssetHoldingFragment onVisible")
        isVisibleInFragment = true
        usSortState = SORT_STATE_DEFAULT
        requestData()
        presenter?.startTimer()
        presenter?.getFundsIntransitAmount()
    }

    /**
     * Like onStop, this clears the visibility flag and stops the presenter timer, so push events
     * no longer trigger refreshes.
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
     * Callback from the in-list sort header binder. It must keep the same transitions as the
     * sticky header's equity click listener in initUI.
     */
    override fun clickMktSort() {
        when (usSortState) {
            SORT_STATE_DEFAULT -> usSortState = SORT_STATE_MKT_DOWN
            SORT_STATE_MKT_UP -> usSortState = SORT_STATE_DEFAULT
            SORT_STATE_MKT_DOWN -> usSortState = SORT_STATE_MKT_UP
            SORT_STATE_PNL_UP -> usSortState = SORT_STATE_MKT_DOWN
            SORT_STATE_PNL_DOWN -> usSortState = SORT_STATE_MKT_DOWN
        }
        updateData()
    }

    /**
     * Callback from the in-list sort header binder. It must keep the same transitions as the
     * sticky header's PnL click listener in initUI.
     */
    override fun clickPnlSort() {
        when (usSortState) {
            SORT_STATE_DEFAULT -> usSortState = SORT_STATE_PNL_DOWN
            SORT_STATE_MKT_UP -> usSortState = SORT_STATE_PNL_DOWN
            SORT_STATE_MKT_DOWN -> usSortState = SORT_STATE_PNL_DOWN
            SORT_STATE_PNL_UP -> usSortState = SORT_STATE_DEFAULT
            SORT_STATE_PNL_DOWN -> usSortState = SORT_STATE_PNL_UP
        }
        updateData()
    }

    override fun clickItem(holding: Holding) {
        childFragmentManager.showStockPositionBottomDialog("", holding)
    }

    /**
     * Places HoldingShareFragment for the given holding into fl_asset_holding_share, using the
     * child fragment manager.
     */
    fun shareHolding(holding: Holding) {
        replace(childFragmentManager, HoldingShareFragment.newInstance(holding), R.id.fl_asset_holding_share)
    }

    /**
     * The three presenter calls are independent, and each success calls updateData separately. One
     * refresh can therefore rebuild the list up to three times, each time with whichever results
     * have arrived. Only the positions callbacks end the pull-to-refresh spinner.
     */
    private fun requestData() {
        presenter?.getPortfolioAsset()
        presenter?.getPortfolioPosition()
        presenter?.getGFV()
        OBCurrencyModel.updateCurrency()
    }

    /**
     * Needs the adapter from initUI and an attached view. It clears and refills dataItems in full
     * each time rather than patching rows.
     */
    fun updateData() {
        dataItems.clear()

        assetHoldingHeader.updateData(totalAssets, holdings, gfv)
        dataItems.add(assetHoldingHeader)

        // Totals cover every holding, options and stocks alike. For example, market values 1000
        // and 500 with unrealPnl 20 and -50 give 1500 and -30, and -30 is coloured by
        // getMarketColor.
        var usMktMarketValue = 0.0
        var usMktUnrealPl = 0.0
        val usMktDataItem: MutableList<Holding> = mutableListOf()

        // index records each holding's position in the list as it arrived, before any sort. It is
        // written onto the shared Holding objects, so it survives reordering.
        holdings?.forEachIndexed { index, holding ->
            holding.index = index
            usMktUnrealPl += holding.unrealPnl
            usMktMarketValue += holding.marketValue
            usMktDataItem.add(holding)
        }

        // These summary views sit outside the RecyclerView and are refreshed directly on every
        // rebuild.
        requireView().tv_asset_holding_mkt_title.text = getCompatString(R.string.trade_us_mkt_val)
        requireView().tv_asset_holding_mkt.text = NumberUtil.formatNumber(usMktMarketValue)
        requireView().tv_asset_holding_pnl.text = NumberUtil.formatNumber(usMktUnrealPl)
        requireView().tv_asset_holding_pnl.setTextColor(getMarketColor(usMktUnrealPl))

        // The in-list sort header receives the totals and the current sort state, which its binder
        // uses to draw the arrows.
        dataItems.add(OBAssetHoldingHeaderUSMktData(usMktUnrealPl, usMktMarketValue, usSortState))

        // An empty positions list, or holdings still null, shows the placeholder item instead of
        // rows.
        if (usMktDataItem.isNullOrEmpty()) {
            dataItems.add(AssetHoldingEmptyData())
        } else {
            // The split into options and non-options is used only by stored default orders 0 and
            // 1.
            val usMktDataItemCall: MutableList<Holding> = mutableListOf()
            val usMktOptionDataItemCall: MutableList<Holding> = mutableListOf()
            usMktDataItem.forEach {
                if (it.isOption) {
                    usMktOptionDataItemCall.add(it)
                } else {
                    usMktDataItemCall.add(it)
                }
            }

            // A stored default order outside 0 to 3 matches no case and adds no rows, leaving only
            // the headers and the footer.
            when (usSortState) {
                SORT_STATE_DEFAULT -> {
                    // stored default order: 2 symbol asc, 3 symbol desc, 0 options then stocks, 1 stocks then options
                    when (DBUtil.getInt(TRADE_DEFAULT_SORT_ORDER, 2)) {
                        2 -> {
                            usMktDataItem.sortedBy { it.symbol }.forEach {
                                dataItems.add(AssetHoldingItemData(it))
                            }
                        }
                        3 -> {
                            usMktDataItem.sortedByDescending { it.symbol }.forEach {
                                dataItems.add(AssetHoldingItemData(it))
                            }
                        }
                        0 -> {
                            // TRADE_OPTIONS_SORT_ORDER 0 puts options in ascending expiry order
                            // and any other value in descending order. Stocks are always by
                            // ascending symbol.
                            if (DBUtil.getInt(TRADE_OPTIONS_SORT_ORDER, 0) == 0) {
                                usMktOptionDataItemCall.sortedBy { it.expiry }.forEach {
                                    dataItems.add(AssetHoldingItemData(it))
                                }
                                usMktDataItemCall.sortedBy { it.symbol }.forEach {
                                    dataItems.add(AssetHoldingItemData(it))
                                }
                            } else {
                                usMktOptionDataItemCall.sortedByDescending { it.expiry }.forEach {
                                    dataItems.add(AssetHoldingItemData(it))
                                }
                                usMktDataItemCall.sortedBy { it.symbol }.forEach {
                                    dataItems.add(AssetHoldingItemData(it))
                                }
                            }
                        }
                        1 -> {
                            // Same option ordering rule as case 0, but the stocks come before the
                            // options.
                            if (DBUtil.getInt(TRADE_OPTIONS_SORT_ORDER, 0) == 0) {
                                usMktDataItemCall.sortedBy { it.symbol }.forEach {
                                    dataItems.add(AssetHoldingItemData(it))
                                }
                                usMktOptionDataItemCall.sortedBy { it.expiry }.forEach {
                                    dataItems.add(AssetHoldingItemData(it))
                                }
                            } else {
                                usMktDataItemCall.sortedBy { it.symbol }.forEach {
                                    dataItems.add(AssetHoldingItemData(it))
                                }
                                usMktOptionDataItemCall.sortedByDescending { it.expiry }.forEach {
                                    dataItems.add(AssetHoldingItemData(it))
                                }
                            }
                        }
                    }
                }

                // Explicit sorts mix options and stocks in one sequence. sortedBy is stable, so
                // equal values keep their arrival order.
                SORT_STATE_MKT_UP -> {
                    usMktDataItem.sortedBy { it.marketValue }.forEach {
                        dataItems.add(AssetHoldingItemData(it))
                    }
                }
                SORT_STATE_MKT_DOWN -> {
                    usMktDataItem.sortedByDescending { it.marketValue }.forEach {
                        dataItems.add(AssetHoldingItemData(it))
                    }
                }
                SORT_STATE_PNL_UP -> {
                    usMktDataItem.sortedBy { it.unrealPnl }.forEach {
                        dataItems.add(AssetHoldingItemData(it))
                    }
                }
                SORT_STATE_PNL_DOWN -> {
                    usMktDataItem.sortedByDescending { it.unrealPnl }.forEach {
                        dataItems.add(AssetHoldingItemData(it))
                    }
                }
            }
        }

        // Always appended last, after both the rows and the empty placeholder.
        dataItems.add(ItemAssetHoldingEmptyData())

        // Rebinds every row; with change animations off there is no cross-fade.
        adapter.notifyDataSetChanged()
    }

    /**
     * Updates only the list. The notice bar reads OBTradeModel instead and is redrawn only by the
     * funds-in-transit callbacks.
     */
    override fun getPortfolioAssetSuccess(assets: OmnibusAsset) {
        totalAssets = assets
        updateData()
    }

    /**
     * Only logs; the earlier totalAssets stays in use.
     */
    override fun getPortfolioAssetFail(msg: String) {
        Timber.e("getPortfolioAssetFail $msg")
    }

    /**
     * Ends the pull-to-refresh spinner whether or not the asset and GFV requests have finished.
     */
    override fun getPortfolioPositionSuccess(holdings: List<Holding>) {
        requireView().refresh_layout_asset_holding.finishRefresh()
        this.holdings = holdings
        updateData()
    }

    override fun getPortfolioPositionFail(msg: String) {
        requireView().refresh_layout_asset_holding.finishRefresh()
        Timber.e("getPortfolioPositionFail $msg")
    }

    /**
     * Passes the amounts straight through so the notice bar can choose its case.
     */
    override fun getFundsIntransitAmountSuccess(depositAmount: Double, withdrawAmount: Double, instantAmount: Double, isTransfering: Boolean) {
        updateAccountStatusNotice(depositAmount, withdrawAmount, instantAmount, isTransfering)
    }

    override fun getFundsIntransitAmountFail(msg: String) {
        // Zero amounts and false rule out the funds-in-transit case, while the close and risk
        // cases are still checked from AuthModel and OBTradeModel.
        updateAccountStatusNotice(0.0, 0.0, 0.0, false)
    }

    /**
     * Stores the summary and rebuilds, so the header receives it through
     * assetHoldingHeader.updateData.
     */
    override fun getGFVSuccess(gfv: GFVSummary) {
        this.gfv = gfv
        updateData()
    }

    /**
     * Only logs; the earlier gfv stays in use.
     */
    override fun getGFVFail(msg: String) {
        Timber.e("getGFAFail $msg")
    }

    override fun showLoading() {
        // The qualified super call selects the default showLoading from
        // OBAssetHoldingContract.View.
        super<OBAssetHoldingContract.View>.showLoading()
    }

    override fun hideLoading() {
        // The qualified super call selects the default hideLoading from
        // OBAssetHoldingContract.View.
        super<OBAssetHoldingContract.View>.hideLoading()
    }

}
