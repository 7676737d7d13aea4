/*
 * Shows the user's watchlist in a RecyclerView and keeps it in step with the shared WatchlistModel
 * state and WatchlistPresenter. Visibility drives the flow: on resume it subscribes to
 * WatchlistModel.eventObservable until the next pause, then asks the presenter for notices, a full
 * load and a timer, and on pause it stops the timer and the quote subscription. Load results
 * arrive as events that feed the adapter's buffer, and buffer events then update the list, the
 * empty view and the pull-to-refresh state. The current group lives in WatchlistModel fields that
 * switchGroup writes and that row actions, the empty-state button and the HK delay dialog read.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.markets

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.HomeModel
import com.quaroza.tigertradeintl.app.model.WatchlistModel
import com.quaroza.tigertradeintl.app.model.guide.GuideHelper
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.setTextViewDrawable
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.request.OptionItem
import com.quaroza.tigertradeintl.http.data.response.MarketNotice
import com.quaroza.tigertradeintl.mvp.base.BaseInjectFragment
import com.quaroza.tigertradeintl.mvp.contract.WatchlistContract
import com.quaroza.tigertradeintl.mvp.presenter.WatchlistPresenter
import com.quaroza.tigertradeintl.mvp.ui.activity.HomeActivity
import com.quaroza.tigertradeintl.mvp.ui.activity.detail.DataItem
import com.quaroza.tigertradeintl.mvp.ui.adapter.WatchlistAdapter
import com.quaroza.tigertradeintl.mvp.ui.fragment.HomeMarketsFragment
import com.quaroza.tigertradeintl.mvp.ui.openEditWatchlistActivity
import com.quaroza.tigertradeintl.mvp.ui.openQuoteDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openSearchContentActivity
import com.quaroza.tigertradeintl.mvp.ui.openWatchlistSearchActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.WatchlistHKQuoteData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.WatchlistHKQuoteViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.WatchlistViewBinder
import com.quaroza.tigertradeintl.widget.base.BaseExplainDialog
import com.quaroza.tigertradeintl.widget.dialog.DeleteConfirmBottomDialog
import kotlinx.android.synthetic.main.fragment_watchlist.*
import timber.log.Timber

class WatchlistFragment :
    BaseInjectFragment<WatchlistPresenter>(),
    WatchlistContract.View,
    WatchlistViewBinder.OnWatchlistViewBinderListener {

    private lateinit var adapter: WatchlistAdapter

    override fun initUI() {
        // Must run first: it assigns the lateinit adapter, which the sort lambda and the click
        // handlers below read.
        initRecyclerView()
        tv_watchlist_group_name.setOnClickListener { (activity as? HomeActivity)?.openDrawerLayout() }
        // sortIndex: 1 按价格排序，2 按涨跌幅排序；sortState: 0 不排序，1 降序图标，2 升序图标
        val updateSortUI: () -> Unit = {
            when (adapter.currentComparator.sortIndex) {
                // Sorting by change: the price header goes back to the default icon, and the
                // change header shows the state. The intelligent-sorting setting is stored true
                // for any non-zero state and false for state 0.
                2 -> {
                    tv_watchlist_price.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
                    when (adapter.currentComparator.sortState) {
                        0 -> {
                            DBUtil.put(
                                "SETTING_WATCHLIST_INTELLIGENT_SORTING",
                                false
                            )
                            tv_watchlist_chg.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
                        }
                        1 -> {
                            DBUtil.put("SETTING_WATCHLIST_INTELLIGENT_SORTING", true)
                            tv_watchlist_chg.setTextViewDrawable(R.mipmap.ic_sort_down, 2)
                        }
                        2 -> {
                            DBUtil.put("SETTING_WATCHLIST_INTELLIGENT_SORTING", true)
                            tv_watchlist_chg.setTextViewDrawable(R.mipmap.ic_sort_up, 2)
                        }
                    }
                }
                // Sorting by price mirrors the branch above, with the roles of the two headers
                // swapped, so only one header ever shows a direction icon.
                1 -> {
                    when (adapter.currentComparator.sortState) {
                        0 -> {
                            DBUtil.put(
                                "SETTING_WATCHLIST_INTELLIGENT_SORTING",
                                false
                            )
                            tv_watchlist_price.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
                        }
                        1 -> {
                            DBUtil.put("SETTING_WATCHLIST_INTELLIGENT_SORTING", true)
                            tv_watchlist_price.setTextViewDrawable(R.mipmap.ic_sort_down, 2)
                        }
                        2 -> {
                            DBUtil.put("SETTING_WATCHLIST_INTELLIGENT_SORTING", true)
                            tv_watchlist_price.setTextViewDrawable(R.mipmap.ic_sort_up, 2)
                        }
                    }
                    tv_watchlist_chg.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
                }
                // Index 0 leaves both headers on the default icon and does not write the
                // intelligent-sorting setting.
                0 -> {
                    tv_watchlist_price.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
                    tv_watchlist_chg.setTextViewDrawable(R.mipmap.ic_sort_default, 2)
                }
            }
        }
        // updateSortUI reads adapter.currentComparator, so it has to run after updateSortState, or
        // the icons would show the previous sort.
        tv_watchlist_price.setOnClickListener {
            presenter?.loadData(true)
            adapter.updateSortState(1)
            updateSortUI()
        }
        tv_watchlist_chg.setOnClickListener {
            presenter?.loadData(true)
            adapter.updateSortState(2)
            updateSortUI()
        }

        // The "ALL" group opens the general search; any other group opens the watchlist search
        // with the current group's id and name, so added symbols go to that group.
        ll_watchlist_empty_btn.setOnClickListener {
            if (WatchlistModel.currentGroup == "ALL") {
                openSearchContentActivity(context)
            } else {
                openWatchlistSearchActivity(
                    context,
                    WatchlistModel.currentGroupId,
                    WatchlistModel.currentGroupName
                )
            }
        }
    }

    private fun initRecyclerView() {
        // Pull-to-refresh always asks for a manual load; the spinner is stopped later in
        // updateRefreshState when the list or buffer event arrives.
        refresh_layout_watchlist.setOnRefreshListener { presenter?.loadData(true) }
        rv_watchlist.layoutManager = LinearLayoutManager(context)
        (rv_watchlist.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rv_watchlist.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // scrolling is true while dragging or settling and false only once the list is
                // idle.
                adapter.scrolling = newState != RecyclerView.SCROLL_STATE_IDLE
            }
        })
        // Each item class has its own binder: StockMarket rows report clicks, pin, edit and delete
        // back to this fragment, and WatchlistHKQuoteData rows use their own binder.
        adapter = WatchlistAdapter(rv_watchlist).apply {
            register(StockMarket::class.java, WatchlistViewBinder(this@WatchlistFragment))
            register(WatchlistHKQuoteData::class.java, WatchlistHKQuoteViewBinder())
        }
        rv_watchlist.adapter = adapter
    }

    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        // Returning false removes the idle handler after its first run, so the group-name guide is
        // attempted once per loadDataOnCreate, when the main queue is idle.
        Looper.myQueue().addIdleHandler {
            activity?.let {
                GuideHelper.showWatchlistNotice2(it, tv_watchlist_group_name)
            }
            false
        }
    }

    override fun loadDataOnResume() {
        // The subscription is disposed on ON_PAUSE, so it is made again on every resume. It comes
        // before onVisible so the events from the load started there are received.
        registerObserver()
        onVisible()
    }

    override fun onPause() {
        super.onPause()
        // Stopping the timer and the quote subscription here pairs with the startTimer call made
        // in onVisible on each resume.
        onInVisible()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The cache lives in the shared WatchlistModel, so it is cleared only when the fragment
        // itself is destroyed, not on pause.
        WatchlistModel.clearCache()
    }

    override fun onVisible() {
        FirebaseAnalyticsModel.logEvent("navigation_watchlist")
        presenter?.getMarketNotice()
        presenter?.loadData(true)
        presenter?.startTimer()
    }

    override fun onInVisible() {
        presenter?.stopTimer()
        presenter?.unsubQuoteSimple()
    }

    override fun clickItem(item: StockMarket) {
        // Builds the list the detail screen can page through: every StockMarket row, in adapter
        // order, with the tapped one flagged. For rows [A, B, C], tapping B gives isSelected
        // false, true, false. Any row sharing B's symbol is flagged too.
        val dataList = arrayListOf<DataItem>()
        for (value in adapter.items) {
            if (value is StockMarket) {
                val isSelected = value.symbol == item.symbol
                // 详情类型：2 期权，1 港股，0 其他
                when {
                    value.isOption() -> {
                        val optionItem = OptionItem.convertFromOptionKey(value.symbol)
                        // An option whose key convertFromOptionKey cannot parse gives null and is
                        // left out of the list.
                        optionItem?.let {
                            dataList.add(
                                DataItem(
                                    2,
                                    isSelected,
                                    it.symbol,
                                    it.expiry,
                                    it.strike,
                                    it.right
                                )
                            )
                        }
                    }
                    Region.getRegionBySymbol(value.symbol) == Region.HK -> {
                        dataList.add(
                            DataItem(
                                1,
                                isSelected,
                                value.symbol,
                                quoteName = value.nameCN
                            )
                        )
                    }
                    else -> {
                        dataList.add(
                            DataItem(
                                0,
                                isSelected,
                                value.symbol,
                                quoteName = value.nameCN
                            )
                        )
                    }
                }
            }
        }
        // The detail screen gets only this list and the selected flags.
        openQuoteDetailActivity(context, dataList)
    }

    override fun topItem(item: StockMarket) {
        try {
            // Rows that are not StockMarket, such as WatchlistHKQuoteData, are dropped before the
            // new order is sent.
            val list = adapter.items.filterIsInstance<StockMarket>().toMutableList()
            if (list.size > 0) {
                // Walking from the end means a removal never shifts an index still to be visited,
                // so every copy of the symbol is removed. With [A, B, C] and C pinned, the result
                // is [C, A, B].
                for (i in list.size - 1 downTo 0) {
                    if (list[i].symbol == item.symbol) {
                        list.removeAt(i)
                    }
                }
            }
            list.add(0, item)
            // The whole reordered list goes to the presenter. The screen changes only when
            // updateWatchlistSuccess reloads the data.
            presenter?.updateWatchlist(WatchlistModel.currentGroupId, list)
        } catch (e: Exception) {
            // Any exception is logged and swallowed, so no update is sent and the list stays as it
            // was.
            Timber.e(e)
        }
    }

    override fun bulkEdit(item: StockMarket) {
        // The position group cannot be edited, so the action stops here with a toast before any
        // screen opens.
        if (WatchlistModel.currentGroup == "POSITION") {
            ToastUtil.showToast("Can't Edit Position Group")
            return
        }

        // Only a custom group shows its own name as the title; every other group shows "All".
        val modeTitle = if (WatchlistModel.currentGroup == "CUSTOM")
            WatchlistModel.currentGroupName else "All"
        openEditWatchlistActivity(
            context,
            WatchlistModel.currentGroupId,
            modeTitle,
            item.symbol
        )
    }

    override fun deleteItem(item: StockMarket) {
        val modeTitle = if (WatchlistModel.currentGroup == "CUSTOM")
            WatchlistModel.currentGroupName else "All"
        DeleteConfirmBottomDialog.newInstance(
            item.symbol,
            modeTitle,
            WatchlistModel.currentGroupId,
            false
        ).apply {
            setDeleteConfirmBottomDialogListener(object :
                DeleteConfirmBottomDialog.OnDeleteConfirmBottomDialogListener {
                override fun success() {
                    // A confirmed delete triggers a manual reload, so the removed row disappears.
                    presenter?.loadData(true)
                }
            })
        }.show(childFragmentManager, "DeleteConfirmBottomDialog")
    }

    /**
     * Returns the presenter call's result, or null if there is no presenter.
     */
    fun onRefresh() = presenter?.loadData(true)

    fun onBottomBtnTap() {
        rv_watchlist.smoothScrollToPosition(0)
    }

    private fun registerObserver() {
        // Events are observed on the UI scheduler because every branch touches views and the
        // adapter.
        WatchlistModel.eventObservable
            .observeOn(MyApplication.appComponent.schedulerProvider().ui())
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe { baseResponse ->
                Timber.w("WatchlistModel getEventObservable ${baseResponse.event}")
                when (baseResponse.event) {
                    "WATCHLIST_LIST_DATA" -> {
                        // This branch stops the spinner and sets the empty view before the new
                        // data reaches the adapter's buffer. The BUFFER_UPDATE branch recomputes
                        // both afterwards.
                        updateRefreshState()
                        // Quote subscription is requested only while the fragment is visible. Push
                        // updates below leave it at the default false.
                        updateAdapter(
                            baseResponse.success,
                            baseResponse.manualRefresh,
                            isVisibleToUser()
                        )
                        presenter?.checkOptionExpiry()
                        // The HK delay check runs only on manual loads, so timer reloads never
                        // show the dialog.
                        if (baseResponse.manualRefresh) showHKDelayWarningDialog()
                    }

                    "WATCHLIST_PUSH_DATA" -> {
                        updateAdapter(baseResponse.success, baseResponse.manualRefresh)
                    }

                    "WATCHLIST_BUFFER_UPDATE" -> {
                        if (baseResponse.manualRefresh) {
                            // A manual refresh and a timed update are applied to the adapter
                            // through different calls, and only the manual one can start the
                            // guide.
                            adapter.onBufferRefresh()
                            // 如果是手动刷新，并且不是空白列表才需要展示引导图
                            if (!adapter.isWatchlistEmpty()) {
                                // 可见的时候才启动引导
                                if (isVisibleToUser()) {
                                    activity?.let {
                                        HomeModel.showGuide(
                                            it, tv_watchlist_group_name
                                        )
                                    }
                                }
                            }
                        } else {
                            adapter.onBufferUpdated()
                        }
                        updateRefreshState()
                    }
                }
            }
    }

    private fun showHKDelayWarningDialog() {
        // Nothing is shown or recorded while the fragment is hidden, so the check runs again on
        // the next visible manual load.
        if (!isVisibleToUser()) return
        when {
            WatchlistModel.currentWatchlistHasHKStock() -> {
                // 如果选择了忽略，则任何时都不会出现了
                val doNotShow = DBUtil.getBoolean("WATCHLIST_DO_NOT_SHOW_HK_DELAY_DIALOG", false)
                // The shown flag is kept per group name: group "Tech" uses the key
                // "TechWATCHLIST_HAVE_SHOW_HK_DELAY_DIALOG".
                val currentCheckSharedKey = "${WatchlistModel.currentGroupName}WATCHLIST_HAVE_SHOW_HK_DELAY_DIALOG"
                val haveShown = DBUtil.getBoolean(currentCheckSharedKey, false)
                if (!doNotShow && !haveShown) {
                    // The flag is set before the dialog is handed to showReminder, so later manual
                    // loads of this group do not queue it again.
                    DBUtil.put(currentCheckSharedKey, true)
                    val dialog = BaseExplainDialog(context)
                    dialog.setContent(getCompatString(R.string.markets_watchlist_hk_delay_warning))
                    dialog.setSelectText(getCompatString(R.string.markets_do_not_show_me_again))
                    dialog.isSelect = false
                    dialog.canSelect = true
                    dialog.setOnSuccessWithSelect {
                        // Only a ticked checkbox sets the global opt-out; confirming without
                        // ticking keeps the per-group behaviour.
                        if (it) {
                            DBUtil.put("WATCHLIST_DO_NOT_SHOW_HK_DELAY_DIALOG", true)
                        }
                    }
                    HomeModel.showReminder("hkDelay", dialog)
                }
            }
            else -> {
                val currentCheckSharedKey = "${WatchlistModel.currentGroupName}WATCHLIST_HAVE_SHOW_HK_DELAY_DIALOG"
                // A group without HK stocks resets its flag, so adding an HK stock later shows the
                // warning again for that group.
                DBUtil.put(currentCheckSharedKey, false)
            }
        }
    }

    private fun updateAdapter(success: Boolean, manualRefresh: Boolean, subQuoteSimple: Boolean = false) {
        // Failed responses leave the adapter untouched; the list keeps its last data.
        if (success) {
            adapter.apply {
                // hasNewData is set before updateBuffer so the adapter sees the flag while it
                // handles this buffer.
                hasNewData = true
                updateBuffer(manualRefresh, subQuoteSimple)
            }
        }
    }

    private fun updateRefreshState() {
        refresh_layout_watchlist.finishRefresh()
        hideProgressBar()
        // Reads the adapter's current items, so the empty view is correct only once the buffer has
        // been applied.
        ll_watchlist_empty.visibility = if (adapter.items.isEmpty()) View.VISIBLE else View.GONE
    }

    /** 切换分组，包含持仓和普通分组 */
    fun switchGroup(group: String, groupId: String, groupName: String) {
        // The shared group fields are written before loadData, so anything that reads
        // WatchlistModel during that load sees the new group.
        WatchlistModel.currentGroup = group
        WatchlistModel.currentGroupId = groupId
        WatchlistModel.currentGroupName = groupName
        // Known built-in group names show a localized label. Any other name, including custom
        // groups, is shown as is.
        tv_watchlist_group_name.text = when (groupName) {
            "All" -> getCompatString(R.string.markets_all_group1)
            "H.K." -> getCompatString(R.string.markets_hk_group1)
            "U.S." -> getCompatString(R.string.markets_us_group1)
            "Options" -> getCompatString(R.string.markets_options_group1)
            "Position" -> getCompatString(R.string.markets_position_group1)
            else -> groupName
        }
        // The empty-state text uses the raw groupName, not the localized label above.
        tv_watchlist_empty_symbol.text = String.format(
            getCompatString(R.string.edit_watchlist_group_is_empty),
            groupName
        )

        presenter?.loadData(true)
    }

    /**
     * 未排序时返回当前屏展示的 StockMarket，排序时返回 null
     */
    override fun getItemsInCurrentScreen(): List<StockMarket>? {
        // Returning null while a sort is active tells the caller the visible rows are not in list
        // order.
        return if (adapter.isUnSortedState()) {
            adapter.getItemsInCurrentScreen()
        } else {
            null
        }
    }

    override fun updateBuffer() {
        // Applies the buffer as a non-manual update, so the adapter takes its timed-update path
        // rather than the refresh path.
        adapter.updateBuffer(false)
    }

    override fun showProgressBar() {
        (parentFragment as? HomeMarketsFragment)?.updateProgressBar(0, true)
    }

    override fun hideProgressBar() {
        (parentFragment as? HomeMarketsFragment)?.updateProgressBar(0, false)
    }

    override fun getLayoutResId() = R.layout.fragment_watchlist

    // 市场动态
    override fun getMarketNoticeSuccess(list: List<MarketNotice>) {
        if (showMessage(list)) { // 是否有消息
            // The banner is shown only if showMessage found an unread notice, and hidden
            // otherwise, including for an empty list.
            ll_watchlist_notice.visibility = View.VISIBLE
        } else {
            ll_watchlist_notice.visibility = View.GONE
        }
    }

    /** 循环调用展示未读取的消息 */
    fun showMessage(list: List<MarketNotice>): Boolean {
        list.forEach {
            // A notice counts as unread until its id's flag is stored false; a missing key
            // defaults to true.
            if (DBUtil.getBoolean("WATCHLIST_SHOW_MARKET_NOTICE" + it.id, true)) {
                // Only the first unread notice fills the banner. Its tap and close handlers
                // capture that notice through it, because the view parameters are named _.
                tv_watchlist_notice_tips.text = it.outsideTitle
                tv_watchlist_notice_tips.requestFocus()
                tv_watchlist_notice_tips.setOnClickListener { _ ->
                    BaseExplainDialog(context).apply {
                        setTitle(it.title)
                        setContent(it.content)
                        setBtnText(getCompatString(R.string.me_ok))
                    }.show()
                }
                iv_watchlist_notice_close.setOnClickListener { _ ->
                    DBUtil.put("WATCHLIST_SHOW_MARKET_NOTICE" + it.id, false)
                    if (!showMessage(list)) {
                        ll_watchlist_notice.visibility = View.GONE
                    }
                }
                return true
            }
        }
        return false
    }

    override fun updateWatchlistSuccess() {
        // The change is confirmed by reloading from the presenter rather than by changing the
        // adapter's items here.
        presenter?.loadData(true)
    }

    override fun updateWatchlistFail(msg: String) {
        // The message comes from the presenter and is shown as is.
        ToastUtil.showToast(msg)
    }

    override fun removeWatchlistSuccess() {
        presenter?.loadData(true)
    }

    override fun removeWatchlistFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun removeExpiredOptions(num: Int) {
        val dialog = BaseExplainDialog(context).apply {
            setTitle(getCompatString(R.string.markets_notice))
            setContent(
                if (num > 1) {
                    String.format(
                        getCompatString(R.string.edit_watchlist_delete_expired_portfolio2),
                        num
                    )
                } else {
                    String.format(
                        getCompatString(R.string.edit_watchlist_delete_expired_portfolio),
                        num
                    )
                }
            )
            setBtnText(getCompatString(R.string.i_understand))
            // Confirming reloads the list so the removed expired options disappear, then closes
            // the dialog.
            setOnConfirm {
                presenter?.loadData(true)
                dismiss()
            }
        }
        // The dialog is passed to showReminder under the key "optionExpiry" rather than shown
        // directly.
        HomeModel.showReminder("optionExpiry", dialog)
    }

    companion object {
        fun newInstance(): WatchlistFragment {
            val fragment = WatchlistFragment()
            val args = Bundle()
            // The fragment takes no parameters; it is given an empty Bundle as its arguments.
            fragment.arguments = args
            return fragment
        }
    }
}
