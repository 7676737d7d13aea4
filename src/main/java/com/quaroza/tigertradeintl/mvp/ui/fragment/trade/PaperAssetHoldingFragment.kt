/*
 * Shows a paper-trading account's asset summary and its US stock holdings in a sortable list.
 * initUI sets up a MultiTypeAdapter over the shared dataItems list and a sticky copy of the US
 * market header. Pull-to-refresh, first load and becoming visible all call requestData, which asks
 * the presenter for asset and position data. Each success callback stores its result in a field
 * and calls updateData, which rebuilds dataItems from scratch. usSortState picks the row order; it
 * is changed by the header clicks and reset to default whenever the fragment becomes visible. The
 * presenter timer runs only between onVisible and onInVisible/onStop.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.quaroza.commonres.widget.recyclerview.sticky.StickyHeaderContainer
import com.quaroza.commonres.widget.recyclerview.sticky.StickyItemDecoration
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.TRADE_DEFAULT_SORT_ORDER
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.CurrencyModel
import com.quaroza.tigertradeintl.app.model.PaperAccountModel
import com.quaroza.tigertradeintl.app.model.ob.OBCurrencyModel
import com.quaroza.tigertradeintl.app.utils.getMarketColor
import com.quaroza.tigertradeintl.app.utils.safeShow
import com.quaroza.tigertradeintl.app.utils.showStockPositionBottomDialog
import com.quaroza.tigertradeintl.app.utils.replace
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.http.data.response.VirtualUserAccount
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.PaperAssetHoldingContract
import com.quaroza.tigertradeintl.mvp.presenter.PaperAssetHoldingPresenter
import com.quaroza.tigertradeintl.mvp.ui.fragment.tool.HoldingShareFragment
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssetHoldingEmptyData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssetHoldingEmptyViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssetHoldingHeaderUSMktData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssetHoldingHeaderUSMktViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssetHoldingItemData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AssetHoldingItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ContestAssetHoldingHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ContestAssetHoldingHeaderViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ItemAssetHoldingEmptyData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.ItemAssetHoldingEmptyViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PaperAssetHoldingHeaderData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PaperAssetHoldingHeaderViewBinder
import com.quaroza.tigertradeintl.widget.base.BaseDialog
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import timber.log.Timber
import java.util.LinkedList

class PaperAssetHoldingFragment : BaseInjectFragment<PaperAssetHoldingPresenter>(),
    PaperAssetHoldingContract.View,
    AssetHoldingHeaderUSMktViewBinder.OnHomeTradeHeaderUSMktViewBinderListener,
    AssetHoldingItemViewBinder.OnHomeTradeItemViewBinderListener,
    PaperAssetHoldingHeaderViewBinder.OnPaperAssetHoldingHeaderListenter {

    private var isVisibleInFragment: Boolean = false
    /**
     * Null until initUI reads the arguments; after a successful reset it is replaced by the
     * default paper account.
     */
    private var virtualUserAccount: VirtualUserAccount? = null
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Handed to the adapter once in initUI; updateData clears and refills this same instance, so
     * the adapter never needs a new list.
     */
    private val dataItems: Items = Items()
    private var holdings: List<Holding>? = null
    private var omnibusAsset: OmnibusAsset? = null
    /**
     * Property initializers run in order, so omnibusAsset is still null here; the header's content
     * is only filled by updateData.
     */
    private val assetHoldingHeader: PaperAssetHoldingHeaderData = PaperAssetHoldingHeaderData(omnibusAsset)
    /**
     * Built with a null asset, empty id and null account for the same reason; updateData
     * overwrites all three before the header is shown.
     */
    private val contestAssetHoldingHeader: ContestAssetHoldingHeaderData = ContestAssetHoldingHeaderData(omnibusAsset, "", virtualUserAccount )


    /**
     * Sort states stored in usSortState and passed to AssetHoldingHeaderUSMktData so the binder
     * can draw matching sort icons.
     */
    companion object{
        const val SORT_STATE_DEFAULT = 0
        const val SORT_STATE_MKT_UP = 1
        const val SORT_STATE_MKT_DOWN = 2
        const val SORT_STATE_PNL_UP = 3
        const val SORT_STATE_PNL_DOWN = 4

        // The bundle key must match the one initUI reads back.
        fun newInstance(virtualUserAccount: VirtualUserAccount) = PaperAssetHoldingFragment().apply {
            val bundle = Bundle()
            bundle.putParcelable("virtualUserAccount", virtualUserAccount)
            arguments = bundle
        }
    }
    override fun getLayoutResId(): Int {
        return R.layout.fragment_paper_asset_holding
    }

    override fun initUI() {
        // A missing or null argument falls back to the default paper account.
        virtualUserAccount = arguments?.getParcelable<VirtualUserAccount>("virtualUserAccount") ?: PaperAccountModel.defaultPaperAccount

        // The refresh spinner is stopped only by the position callbacks, not the asset ones.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_paper_asset_holding).setOnRefreshListener {
            requestData()
        }

        adapter = MultiTypeAdapter()
        adapter.setItems(dataItems)
        // The fragment is the click listener for the paper header, the US market header and the
        // holding rows; the other binders get no listener.
        adapter.register(PaperAssetHoldingHeaderData::class.java, PaperAssetHoldingHeaderViewBinder(this@PaperAssetHoldingFragment))
        adapter.register(ContestAssetHoldingHeaderData::class.java, ContestAssetHoldingHeaderViewBinder())
        adapter.register(AssetHoldingHeaderUSMktData::class.java, AssetHoldingHeaderUSMktViewBinder(this@PaperAssetHoldingFragment))
        adapter.register(AssetHoldingItemData::class.java, AssetHoldingItemViewBinder(this@PaperAssetHoldingFragment))
        adapter.register(AssetHoldingEmptyData::class.java, AssetHoldingEmptyViewBinder())
        adapter.register(ItemAssetHoldingEmptyData::class.java, ItemAssetHoldingEmptyViewBinder())

        // These views belong to the pinned header copy, not the list row, so they need their own
        // icons and click handlers.
        val tvPosEquity = requireView().findViewById<StickyHeaderContainer>(R.id.sticky_header_container_paper_asset_holding_top).findViewById<TextView>(R.id.tv_header_asset_holding_us_pos_equity)
        val tvUnrldPl = requireView().findViewById<StickyHeaderContainer>(R.id.sticky_header_container_paper_asset_holding_top).findViewById<TextView>(R.id.tv_header_asset_holding_us_unrld_pl)
        // On each callback the icons are re-synced with usSortState and both click listeners are
        // re-bound. The transitions are the same as clickMktSort and clickPnlSort, so a change to
        // one copy must be made in both.
        requireView().findViewById<StickyHeaderContainer>(R.id.sticky_header_container_paper_asset_holding_top).setDataCallback( object : StickyHeaderContainer.DataCallback {
            override fun onDataChange(position: Int) {
                when (usSortState) {
                    SORT_STATE_DEFAULT -> {
                        tvPosEquity.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
                        tvUnrldPl.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
                    }
                    SORT_STATE_MKT_UP -> {
                        tvPosEquity.setTextViewDrawable(R.mipmap.ic_sort_up, 2)
                        tvUnrldPl.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
                    }
                    SORT_STATE_MKT_DOWN -> {
                        tvPosEquity.setTextViewDrawable(R.mipmap.ic_sort_down, 2)
                        tvUnrldPl.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
                    }
                    SORT_STATE_PNL_UP -> {
                        tvPosEquity.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
                        tvUnrldPl.setTextViewDrawable(R.mipmap.ic_sort_up, 2)
                    }
                    SORT_STATE_PNL_DOWN ->  {
                        tvPosEquity.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
                        tvUnrldPl.setTextViewDrawable(R.mipmap.ic_sort_down, 2)
                    }
                }
                // Example: DEFAULT, tap → MKT_DOWN, tap → MKT_UP, tap → DEFAULT; from either PnL
                // state one tap goes to MKT_DOWN.
                tvPosEquity.setOnClickListener {
                    when (usSortState) {
                        SORT_STATE_DEFAULT -> { usSortState = SORT_STATE_MKT_DOWN}
                        SORT_STATE_MKT_UP -> { usSortState = SORT_STATE_DEFAULT }
                        SORT_STATE_MKT_DOWN -> { usSortState = SORT_STATE_MKT_UP}
                        SORT_STATE_PNL_UP -> { usSortState = SORT_STATE_MKT_DOWN}
                        SORT_STATE_PNL_DOWN -> { usSortState = SORT_STATE_MKT_DOWN}
                    }
                    updateData()
                }
                // Example: any non-PnL state → PNL_DOWN, then PNL_UP, then DEFAULT.
                tvUnrldPl.setOnClickListener {
                    when (usSortState) {
                        SORT_STATE_DEFAULT -> {usSortState =  SORT_STATE_PNL_DOWN}
                        SORT_STATE_MKT_UP -> {usSortState =  SORT_STATE_PNL_DOWN}
                        SORT_STATE_MKT_DOWN -> {usSortState =  SORT_STATE_PNL_DOWN}
                        SORT_STATE_PNL_UP -> {usSortState =  SORT_STATE_DEFAULT}
                        SORT_STATE_PNL_DOWN -> {usSortState =  SORT_STATE_PNL_UP}
                    }
                    updateData()
                }
            }
        })

        requireView().findViewById<RecyclerView>(R.id.rv_paper_asset_holding).layoutManager = LinearLayoutManager(context)
        // Ties the list's scrolling to the sticky container declared in the layout.
        requireView().findViewById<RecyclerView>(R.id.rv_paper_asset_holding).addItemDecoration(StickyItemDecoration(requireView().findViewById<StickyHeaderContainer>(R.id.sticky_header_container_paper_asset_holding_top), 2))
        requireView().findViewById<RecyclerView>(R.id.rv_paper_asset_holding).adapter = adapter
        (requireView().findViewById<RecyclerView>(R.id.rv_paper_asset_holding).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * The first updateData draws the header and the empty placeholder from null fields, so the
     * list is not blank while the requests are pending.
     */
    override fun loadDataOnCreate() {
        updateData()
        requestData()
    }
    override fun loadDataOnResume() {
        super.loadDataOnResume()
        Timber.w("Visible Test PaperAssetHoldingFragment " + "loadDataOnResume")
    }

    /**
     * The sort order is reset to default every time the fragment becomes visible, then fresh data
     * is requested and the presenter timer is started.
     */
    override fun onVisible() {
        Timber.w("Visible Test PaperAssetHoldingFragment " + "onVisible")
        isVisibleInFragment = true
        usSortState = SORT_STATE_DEFAULT
        requestData()
        presenter?.startTimer()
    }

    override fun onInVisible() {
        Timber.w("Visible Test PaperAssetHoldingFragment " + "onInVisible")
        isVisibleInFragment = false
        presenter?.stopTimer()
    }

    /**
     * Also stops the timer, so it is stopped even when the fragment stops without an onInVisible
     * call.
     */
    override fun onStop() {
        super.onStop()
        Timber.w("Visible Test PaperAssetHoldingFragment " + "onStop")
        isVisibleInFragment = false
        presenter?.stopTimer()
    }

    /**
     * No-op; updateData lists only US holdings.
     */
    override fun clickTab(isHK: Boolean) {}
    /**
     * Read by updateData and by the sticky header callback. The two click handlers below change
     * it.
     */
    internal var usSortState: Int = SORT_STATE_DEFAULT
    /**
     * DEFAULT → MKT_DOWN → MKT_UP → DEFAULT; either PnL state jumps to MKT_DOWN. The list is
     * rebuilt right after.
     */
    override fun clickMktSort() {
        when (usSortState) {
            SORT_STATE_DEFAULT -> { usSortState = SORT_STATE_MKT_DOWN}
            SORT_STATE_MKT_UP -> { usSortState = SORT_STATE_DEFAULT }
            SORT_STATE_MKT_DOWN -> { usSortState = SORT_STATE_MKT_UP}
            SORT_STATE_PNL_UP -> { usSortState = SORT_STATE_MKT_DOWN}
            SORT_STATE_PNL_DOWN -> { usSortState = SORT_STATE_MKT_DOWN}
        }
        updateData()
    }

    /**
     * Any non-PnL state goes to PNL_DOWN, then PNL_UP, then back to DEFAULT.
     */
    override fun clickPnlSort() {
        when (usSortState) {
            SORT_STATE_DEFAULT -> {usSortState =  SORT_STATE_PNL_DOWN}
            SORT_STATE_MKT_UP -> {usSortState =  SORT_STATE_PNL_DOWN}
            SORT_STATE_MKT_DOWN -> {usSortState =  SORT_STATE_PNL_DOWN}
            SORT_STATE_PNL_UP -> {usSortState =  SORT_STATE_DEFAULT}
            SORT_STATE_PNL_DOWN -> {usSortState =  SORT_STATE_PNL_UP}
        }
        updateData()
    }

    /**
     * Uses the default paper account id when no account is set.
     */
    override fun clickItem(holding: Holding) {
        childFragmentManager.showStockPositionBottomDialog(
            virtualUserAccount?.account_id?.toString() ?: PaperAccountModel.defaultPaperAccountId,
            holding
        )
    }

    /**
     * Asks for confirmation first. The reset request always uses the default paper account id, not
     * virtualUserAccount's id. The result comes back through resetVirtualAccountSuccess or
     * resetVirtualAccountFail.
     */
    override fun reset() {
        val dialog = BaseDialog(context)
        dialog.setContent(getCompatString(R.string.paper_reset_account_tips))
        dialog.setBtnLeftText(getCompatString(R.string.trade_cancel))
        dialog.setBtnRightText(getCompatString(R.string.domain_reset))
        dialog.setPaperDialog(true)
        dialog.setOnSuccess {
            presenter?.resetVirtualAccount(NumberUtil.parseLong(PaperAccountModel.defaultPaperAccountId))
            dialog.dismiss()
        }
        dialog.safeShow(context)
    }

    /**
     * Does nothing when the fragment is detached; otherwise swaps HoldingShareFragment into the
     * share container.
     */
    fun shareHolding(holding: Holding) {
        if (activity == null) return
        replace(childFragmentManager, HoldingShareFragment.newInstance(holding, true), R.id.fl_paper_asset_holding_share)
    }

    /**
     * The asset and position requests are independent and each success triggers its own rebuild,
     * so the list may render once with only one of them updated. The currency refresh uses
     * OBCurrencyModel or CurrencyModel depending on AuthModel.isMarsco().
     */
    private fun requestData() {
        presenter?.getPortfolioAsset(virtualUserAccount?.account_id?.toString() ?: PaperAccountModel.defaultPaperAccountId)
        presenter?.getPortfolioPosition(virtualUserAccount?.account_id?.toString() ?: PaperAccountModel.defaultPaperAccountId)
        if (AuthModel.isMarsco()) {
            OBCurrencyModel.updateCurrency()
        } else {
            CurrencyModel.updateCurrency()
        }
    }


    /**
     * Rebuild order is header, US summary row, holding rows or empty placeholder, then a trailing
     * ItemAssetHoldingEmptyData row. The default paper account, or a null account, gets the paper
     * header; any other account gets the contest header with its account id.
     */
    internal fun updateData() {
        dataItems.clear()
        virtualUserAccount?.let {
            if (it.isDefaultPaperAccount){
                assetHoldingHeader.updateData(omnibusAsset)
                dataItems.add(assetHoldingHeader)
            } else {
                contestAssetHoldingHeader.updateData(omnibusAsset,it.account_id.toString(),virtualUserAccount)
                dataItems.add(contestAssetHoldingHeader)
            }
        } ?:  run {
            assetHoldingHeader.updateData(omnibusAsset)
            dataItems.add(assetHoldingHeader)
        }

        // Keeps only US holdings, writes each one's position in the full list into holding.index
        // and sums PnL and market value. Example: [HK, US(pnl 5, mkv 100), US(pnl -2, mkv 50)]
        // gives indices 1 and 2, usPnl 3.0 and usMkv 150.0.
        val usHoldings = LinkedList<Holding>()
        var usMkv = 0.0
        var usPnl = 0.0
        holdings?.forEachIndexed { index, holding ->
            if (holding.isUS) {
                holding.index = index
                usPnl += holding.unrealPnl
                usMkv += holding.marketValue
                usHoldings.add(holding)
            }
        }

        // The totals also go to summary views outside the list, with the PnL colour chosen from
        // its sign.
        requireView().findViewById<TextView>(R.id.tv_paper_asset_holding_mkt).text = NumberUtil.formatNumber(usMkv)
        requireView().findViewById<TextView>(R.id.tv_paper_asset_holding_pnl).text = NumberUtil.formatNumber(usPnl)
        requireView().findViewById<TextView>(R.id.tv_paper_asset_holding_pnl).setTextColor(getMarketColor(usPnl))
        dataItems.add(AssetHoldingHeaderUSMktData(usPnl,usMkv, usSortState,true))

        // With no US holdings, only the placeholder row follows the summary row.
        if (usHoldings.isEmpty()){
            dataItems.add(AssetHoldingEmptyData())
        } else {
            when (usSortState) {
                // When the stored order was never saved, getInt returns 2, so symbols sort
                // ascending.
                SORT_STATE_DEFAULT -> {
                    // stored default order: 3 sorts symbols descending, anything else ascending
                    if(DBUtil.getInt(TRADE_DEFAULT_SORT_ORDER, 2)==3){
                        usHoldings.sortedByDescending { it.symbol }.forEach {
                            dataItems.add(AssetHoldingItemData(it))
                        }
                    } else {
                        usHoldings.sortedBy { it.symbol }.forEach {
                            dataItems.add(AssetHoldingItemData(it))
                        }
                    }


                }
                // sortedBy and sortedByDescending return new lists and leave usHoldings untouched;
                // equal keys keep their original order.
                SORT_STATE_MKT_UP ->  usHoldings.sortedBy { it.marketValue }.forEach {
                    dataItems.add(AssetHoldingItemData(it))
                }
                SORT_STATE_MKT_DOWN -> usHoldings.sortedByDescending { it.marketValue }.forEach {
                    dataItems.add(AssetHoldingItemData(it))
                }
                SORT_STATE_PNL_UP -> usHoldings.sortedBy { it.unrealPnl }.forEach {
                    dataItems.add(AssetHoldingItemData(it))
                }
                SORT_STATE_PNL_DOWN -> usHoldings.sortedByDescending { it.unrealPnl }.forEach {
                    dataItems.add(AssetHoldingItemData(it))
                }
            } // when
        }
        // Appended in every case, after the items or after the empty placeholder.
        dataItems.add(ItemAssetHoldingEmptyData())

        // A full refresh fits a full rebuild; change animations were turned off in initUI.
        adapter.notifyDataSetChanged()
    }

    /**
     * Stored before the rebuild so both header objects pick up the new asset.
     */
    override fun getPortfolioAssetSuccess(omnibusAsset: OmnibusAsset) {
        this.omnibusAsset = omnibusAsset
        updateData()
    }

    /**
     * The previous asset stays in place and the list is not rebuilt.
     */
    override fun getPortfolioAssetFail(msg: String) {
        Timber.e("getPortfolioAssetFail $msg")
    }

    /**
     * Stops the spinner first, then replaces the holdings and rebuilds.
     */
    override fun getPortfolioPositionSuccess(holdings: List<Holding>) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_paper_asset_holding).finishRefresh()
        this.holdings = holdings
        updateData()
    }

    /**
     * The old holdings stay in place.
     */
    override fun getPortfolioPositionFail(msg: String) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_paper_asset_holding).finishRefresh()
        Timber.e("getPortfolioPositionFail $msg")
    }

    override fun resetVirtualAccountFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    /**
     * After 1000 ms, posted on the refresh layout view, the fragment switches to the default paper
     * account and requests its data again.
     */
    override fun resetVirtualAccountSuccess() {
        ToastUtil.showToast(getCompatString(R.string.paper_reset_paper_trading_account_success))
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout_paper_asset_holding).postDelayed({
            this@PaperAssetHoldingFragment.virtualUserAccount = PaperAccountModel.defaultPaperAccount
            requestData()
        }, 1000L )

    }

}
