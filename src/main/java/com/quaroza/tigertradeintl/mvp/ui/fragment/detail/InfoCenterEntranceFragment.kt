/*
 * Builds and shows a small grid of info-center entries for a stock contract or an option.
 * setInfoCenterOfContract shows the base entries at once and then asks the presenter for
 * corporate-action and margin data. The presenter's result comes back through
 * loadDataOfContractSuccess, which appends to the entries already shown. setInfoCenterOfOption
 * builds its list in one step. Each builder resets read flags for the types it lacks, sorts by
 * sort and passes the list to setData, which fills the shared items, sizes the grid and wires the
 * tap that opens InfoCenterDialogFragment; initUI must run first, because setData reuses its
 * adapter.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.model.InfoCenterModel
import com.quaroza.tigertradeintl.app.model.TradeModel
import com.quaroza.tigertradeintl.app.model.ob.OBTradeModel
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getDrawable
import com.quaroza.tigertradeintl.app.utils.getStatusBarHeight
import com.quaroza.tigertradeintl.app.utils.showInfoCenterDialog
import com.quaroza.tigertradeintl.http.data.request.BaseContractInfo
import com.quaroza.tigertradeintl.http.data.response.CorporateActions
import com.quaroza.tigertradeintl.http.data.response.OmnibusContract
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.InfoCenterEntranceContact
import com.quaroza.tigertradeintl.mvp.presenter.InfoCenterEntrancePresenter
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.InfoCenterConfigItem
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.InfoCenterEntranceItemViewBinder
import com.quaroza.tigertradeintl.widget.dialog.InfoCenterDialogFragment

import kotlinx.android.synthetic.main.layout_info_center_entrance.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

/**
 * 股票详情信息中心：入口
 */
class InfoCenterEntranceFragment: BaseInjectFragment<InfoCenterEntrancePresenter>(), InfoCenterEntranceContact.View {
    /**
     * Set only by setInfoCenterOfContract so the later presenter callback can build entries for
     * the same stock; while it is null, loadDataOfContractSuccess returns without doing anything.
     */
    private var stockDetail: StockDetail? = null

    override fun getLayoutResId(): Int {
       return  R.layout.layout_info_center_entrance
    }

    /**
     * Binds the adapter to the shared items list and hides the root until setData receives a
     * non-empty list.
     */
    override fun initUI() {
        // 注册 adapter
        adapter = MultiTypeAdapter()
        adapter.items = items
        adapter.register(InfoCenterConfigItem::class.java, InfoCenterEntranceItemViewBinder())
        // The decoration is added once here; adding it in setData would stack another copy of the
        // spacing on every refresh.
        info_center_grid.addItemDecoration(GridItemDecoration())
        vi_info_center_root.visibility = View.GONE
    }

    /**
     * lateinit, so calling setData before initUI throws instead of silently showing nothing.
     */
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Holds exactly what the grid shows now; loadDataOfContractSuccess reads it back as its
     * starting list.
     */
    private val items = Items()
    /**
     *  设置正股合约的信息中心
     */
    fun setInfoCenterOfContract(stockDetail: StockDetail, onSwitchSymbol: ((newSymbol: String)-> Unit)) {
        // Stored so loadDataOfContractSuccess can reuse this detail when the presenter's data
        // arrives.
        this.stockDetail = stockDetail
        val list = ArrayList<InfoCenterConfigItem>()

        // The symbol-change and rights entries depend on non-null fields, while every HK stock
        // gets the BMP entry.
        stockDetail.symbolChange?.let { list.add(InfoCenterModel.getSymbolChangedConfig(stockDetail, onSwitchSymbol)) }
        stockDetail.rights?.let { list.add(InfoCenterModel.getRightsOfferingConfig(context, stockDetail)) }
        if(stockDetail.isHk) {
             list.add(InfoCenterModel.getBMPConfig(stockDetail))
        }
        if (stockDetail.isTodayIPO) {
            list.add(InfoCenterModel.getIPOConfig(stockDetail))
        }
        if (stockDetail.isDelisted) {
            list.add(InfoCenterModel.getDelistedConfig(stockDetail))
        }

        // For each of these types missing from this list, setItemRead is called with false, so the
        // flag is reset rather than left from an earlier list.
        val hasRights = list.any { it.type == "RIGHTS_DEAL" }
        if (!hasRights) InfoCenterModel.setItemRead(stockDetail.symbol, "RIGHTS_DEAL", false)
        val hasHKTip = list.any { it.type == "TYPE_HK_TIP" }
        if (stockDetail.isHk && !hasHKTip) InfoCenterModel.setItemRead("", "TYPE_HK_TIP", false)
        val hasUSIPO = list.any { it.type == "US_IPO" }
        if (!hasUSIPO) InfoCenterModel.setItemRead(stockDetail.symbol, "US_IPO", false)

        // sortBy is stable, so entries with equal sort values keep the order they were added in.
        if (list.size > 1) list.sortBy { it.sort }
        setData(list)

        // If presenter is null, only the base entries stay; otherwise more entries arrive later
        // through loadDataOfContractSuccess.
        presenter?.loadDataOfContract(stockDetail)
    }

    override fun loadDataOfContractSuccess(
        split: CorporateActions.Split?,
        dividend: CorporateActions.Dividend?,
        earningsCalendar: CorporateActions.EarningsCalendar?,
        marginAble: Boolean,
        unMarginAble: Boolean,
        shortAble: Boolean,
        unShortAble: Boolean,
        contractInfo: Any?
    ) {
        // Nothing is built until setInfoCenterOfContract has stored a detail.
        val stockDetail = stockDetail ?: return
        val list = ArrayList<InfoCenterConfigItem>()
        // 先把基本信息加上
        val prevConfigList = items.filterIsInstance<InfoCenterConfigItem>()
        // items also still holds entries added by an earlier call of this method, so those are
        // carried over along with the base entries.
        list.addAll(prevConfigList)

        // 分红拆股
        split?.let {
            // A larger toFactor counts as a split, e.g. forFactor 1, toFactor 4; equal or smaller,
            // e.g. 10 to 1, goes to the reverse-split entry.
            if (it.toFactor > it.forFactor) {
                list.add(InfoCenterModel.getSplitConfig(stockDetail, it, context))
            } else {
                list.add(InfoCenterModel.getReverseSplitConfig(stockDetail, it, context))
            }
        }
        dividend?.let { list.add(InfoCenterModel.getDividendConfig(stockDetail, it, context)) }
        earningsCalendar?.let { list.add(InfoCenterModel.getEarningsCalendarConfig(stockDetail, it, context)) }

        // 融资证券
        if (OBTradeModel.isMarginAccount() || TradeModel.isMarginAccount()) {
            if (marginAble) {
                // contractInfo is typed Any; only BaseContractInfo or OmnibusContract yields an
                // entry, so null or any other type adds nothing even when marginAble is true.
                when (contractInfo) {
                    is BaseContractInfo -> {
                        list.add(
                                InfoCenterModel.getMarginAbleConfig(
                                        stockDetail,
                                        contractInfo.longInitialMargin,
                                        contractInfo.longMaintenanceMargin,
                                        contractInfo.longInitialMarginPercentText,
                                        contractInfo.longMaintenanceMarginPercentText
                                )
                        )
                    }
                    is OmnibusContract -> {
                        list.add(
                                InfoCenterModel.getMarginAbleConfig(
                                        stockDetail,
                                        contractInfo.longInitialMargin,
                                        contractInfo.longMaintenanceMargin,
                                        contractInfo.longInitialMarginPercentText,
                                        contractInfo.longMaintenanceMarginPercentText
                                )
                        )
                    }
                }

            }
            // Checked independently of marginAble, so if both flags are true both entries are
            // added.
            if (unMarginAble) {
                list.add(InfoCenterModel.getNotMarginAbleConfig(stockDetail))
            }
            if (shortAble) {
                when (contractInfo) {
                    is BaseContractInfo -> {
                        list.add(
                                InfoCenterModel.getShortAbleConfig(
                                        stockDetail,
                                        contractInfo.shortMarginPercentText,
                                        contractInfo.feeRatePercentText,
                                        contractInfo.shortableText
                                )
                        )
                    }
                    is OmnibusContract -> {
                        // OmnibusContract supplies feeRateString where BaseContractInfo supplies
                        // feeRatePercentText.
                        list.add(
                                InfoCenterModel.getShortAbleConfig(
                                        stockDetail,
                                        contractInfo.shortMarginPercentText,
                                        contractInfo.feeRateString,
                                        contractInfo.shortableText
                                )
                        )
                    }
                }
            }
            if (unShortAble) {
                list.add(InfoCenterModel.getNotShortAbleConfig(stockDetail))
            }
        }

        // Only the four corporate-action types get their read flags reset; the margin and short
        // types do not.
        var hasSplit = false
        var hasReverseSplit = false
        var hasDividend = false
        var hasEarning = false
        list.forEach {
            when (it.type) {
                "split" -> hasSplit = true
                "reverse_split" -> hasReverseSplit = true
                "dividend" -> hasDividend = true
                "earning" -> hasEarning = true
            }
        }
        if (!hasSplit) InfoCenterModel.setItemRead(stockDetail.symbol, "split", false)
        if (!hasReverseSplit) InfoCenterModel.setItemRead(stockDetail.symbol, "reverse_split", false)
        if (!hasDividend) InfoCenterModel.setItemRead(stockDetail.symbol, "dividend", false)
        if (!hasEarning) InfoCenterModel.setItemRead(stockDetail.symbol, "earning", false)

        // Sorting again places the new entries among the base ones by sort value.
        if (list.size > 1) list.sortBy { it.sort }
        setData(list)
    }

    /**
     * No detail is stored here, and key rather than a symbol owns the read flags.
     */
    fun setInfoCenterOfOption(key: String ,corporateActions: CorporateActions, stockDetail: StockDetail) {
        val list = ArrayList<InfoCenterConfigItem>()
        // 拆股
        corporateActions.split?.let {
            // Same split rule as the contract path: toFactor greater than forFactor means a split,
            // otherwise a reverse split.
            if (it.toFactor > it.forFactor) {
                list.add(InfoCenterModel.getOptionSplitConfig(key, corporateActions.symbol, it, context, stockDetail))
            } else {
                list.add(InfoCenterModel.getOptionReverseSplitConfig(key, corporateActions.symbol, it, context, stockDetail))
            }
        }
        // 派息
        corporateActions.dividend?.let {
            list.add(InfoCenterModel.getOptionDividedConfig(key, corporateActions.symbol, it, context, stockDetail))
        }


        // 删除无效已读状态
        var hasSplit = false
        var hasReverseSplit = false
        var hasDividend = false
        list.forEach {
            when (it.type) {
                "OPTION_SPLIT" -> hasSplit = true
                "TYPE_OPTION_REVERSE_SPLIT" -> hasReverseSplit = true
                "OPTION_DIVIDEND" -> hasDividend = true
            }
        }
        // Resets the read flag for each option type this list lacks, keyed by key.
        if (!hasSplit) InfoCenterModel.setItemRead(key, "OPTION_SPLIT", false)
        if (!hasReverseSplit) InfoCenterModel.setItemRead(key, "TYPE_OPTION_REVERSE_SPLIT", false)
        if (!hasDividend) InfoCenterModel.setItemRead(key, "OPTION_DIVIDEND", false)

        if (list.size > 1) list.sortBy { it.sort }
        setData(list)
    }

    internal fun setData(configList: ArrayList<InfoCenterConfigItem>) {
            // The whole entrance is hidden when there is nothing to show.
            vi_info_center_root.visibility = if (configList.isEmpty()) View.GONE else View.VISIBLE
        items.clear()
        items.addAll(configList)
        // The framed background appears only when there are two or more entries.
        info_center_frame.background = if (configList.size > 1) getDrawable(R.drawable.detail_info_bg) else null
        // The unread dot is shown if any single entry reports showUnread.
        info_center_unread.visibility = if (configList.firstOrNull { it.showUnread() } != null) View.VISIBLE else View.GONE
        if (configList.isNotEmpty()) {
            // The listener captures this configList, and each setData call replaces it, so the
            // dialog always gets the latest list.
            vi_info_center_root.setOnClickListener {
                // After the fragment detaches, context is null, the check fails and the tap does
                // nothing.
                if (context is FragmentActivity) {
                    // The dialog's y is the frame's window y minus the status bar height, e.g. 300
                    // - 72 = 228.
                    val location = IntArray(2)
                    // 获取View的真实位置
                    info_center_frame.getLocationInWindow(location) // 减去状态栏高度
                    ((info_center_frame.context as FragmentActivity).supportFragmentManager).showInfoCenterDialog(
                            intArrayOf(location[0], location[1] - getStatusBarHeight()),
                            InfoCenterDialogFragment.Size(info_center_frame.width, info_center_frame.height),
                            configList = configList, onShowListener = {
                        vi_info_center_root.visibility = View.GONE
                    }, onDismissListener = {
                        vi_info_center_root.visibility = View.VISIBLE
                            // 刷新未读状态
                        setData(configList)
                    })
                }
            }
        } else {
            // Clearing the listener stops an empty entrance from opening a dialog with an old
            // list.
            vi_info_center_root.setOnClickListener(null)
        }

        // 设置gridLayoutManager
        val params = info_center_grid.layoutParams as FrameLayout.LayoutParams
        val column: Int
        // 1 entry gives 1 column pinned top-right; 2 to 4 give 2 columns; 5 or more give 3, e.g. 5
        // entries make 3 columns in two rows.
        if (configList.size <= 1) {
            params.gravity = Gravity.TOP or Gravity.RIGHT
            params.topMargin = 0
            column = 1
        } else if (configList.size <= 4) {
            params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            params.topMargin = dp2px(5f)
            column = 2
        } else {
            params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            params.topMargin = dp2px(5f)
            column = 3
        }
        info_center_grid.layoutParams = params
        // A new GridLayoutManager is set on every call so the column count follows the new list
        // size.
        info_center_grid.layoutManager = GridLayoutManager(info_center_grid.context, column)
        info_center_grid.adapter = adapter
    }

    /**
     * Spacing depends on the item count and uses the same thresholds as the column choice in
     * setData.
     */
    class GridItemDecoration() : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val space = when {
                // This assumes an adapter is attached; the space is 0 for 1 item, 3dp for up to 4
                // and 1.5dp beyond.
                parent.adapter!!.itemCount == 1 -> {
                    0
                }
                parent.adapter!!.itemCount <= 4 -> {
                    dp2px(3f)
                }
                else -> dp2px(1.5f)
            }
            // Every side gets the space, so two neighbouring items end up twice that distance
            // apart.
            outRect.left = space
            outRect.top = space
            outRect.right = space
            outRect.bottom = space
        }
    }
}
