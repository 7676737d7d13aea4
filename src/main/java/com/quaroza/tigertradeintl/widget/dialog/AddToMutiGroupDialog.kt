/*
 * Shows a bottom sheet where the user chooses which watchlist groups a symbol belongs to, then
 * sends add and remove calls to match that choice. onCreate reads the arguments and starts loading
 * the groups. The loaded rows go into dataItems, which backs the list adapter, while groupList
 * keeps the user groups without the default row so the selection handlers can rebuild the list
 * from it. Taps on rows come back through clickDefault and clickItem, which keep chooseAll in step
 * with the default row. Confirm runs addToGroups, which either drops the symbol from group "0" or
 * adds it to the chosen groups and then removes it from the unchosen ones via removeWatchlist.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.http.data.response.GroupCount
import com.quaroza.tigertradeintl.http.data.response.GroupSymbols
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.AddToGroupItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.WatchlistGroup
import com.quaroza.tigertradeintl.widget.WatchlistNotification
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import java.util.Collections

/**
 * Implements the item binder's listener, so rows drawn by AddToGroupItemViewBinder report taps
 * back through clickItem and clickDefault.
 */
class AddToMutiGroupDialog : BottomSheetDialogFragment(), AddToGroupItemViewBinder.OnAddToGroupItemViewBinderListener {
    /**
     * Holds the group-list subscription so onDestroy can dispose of it.
     */
    private val compositeDisposable = CompositeDisposable()
    private var listener: OnAddToMutiGroupDialogListener? = null
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Backing list for the adapter: index 0 is the default row, followed by one row per user
     * group. Every entry is a WatchlistGroup, which the casts in addToGroups and removeWatchlist
     * rely on.
     */
    val dataItems = Items()
    /**
     * Holds user groups only, without the default row. The selection handlers rebuild dataItems
     * from this list, so a new group must be added here as well as to dataItems.
     */
    val groupList = ArrayList<WatchlistGroup>()
    private lateinit var rvGroup: RecyclerView
    /**
     * Row count used to size the list and the sheet. It starts from the groupSize argument and
     * grows by one for each group created in this dialog.
     */
    private var groupSize = 1
    /**
     * True while the default row is selected. addToGroups uses it to choose between removing the
     * symbol and adding it to groups.
     */
    private var chooseAll = true
    private lateinit var symbol: String
    private lateinit var option: String
    private lateinit var optionName: String
    /**
     * Passed through to WatchlistNotification after a change; it comes from the type argument of
     * newInstance.
     */
    private var showAt = 2

    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setOnWatchlistSetGroupDialogListener(listener: OnAddToMutiGroupDialogListener): AddToMutiGroupDialog {
        this.listener = listener
        return this
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_add_to_muti_group_dialog, container, false)!!
        // Cancel closes the dialog without sending anything. The state-loss variant dismisses even
        // if the host state has already been saved.
        view.findViewById<TextView>(R.id.tv_add_to_muti_group_cancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
        view.findViewById<TextView>(R.id.tv_add_to_muti_group_confirm).setOnClickListener {
            addToGroups()
        }
        // Opens the create-group dialog as a child and hides this sheet with alpha 0 until that
        // dialog reports its dismissal.
        view.findViewById<TextView>(R.id.tv_add_to_muti_group_create_new_group).setOnClickListener {
            val createDialog = WatchlistSetGroupDialog.newInstance()
            createDialog.setWatchlistSetGroupDialogListener(object : WatchlistSetGroupDialog.OnWatchlistSetGroupDialogListener {
                override fun addGroupSuccess(groupName: String, groupId: String) {
                    // A new group starts with rank 0 and count 0 and is marked selected in both
                    // lists.
                    val newGroupCount = GroupCount(group = groupId, name = groupName, rank = 0, count = 0)
                    groupList.add(WatchlistGroup(newGroupCount, isSelected = true, isDefault = false))
                    dataItems.add(WatchlistGroup(newGroupCount, isSelected = true, isDefault = false))
                    // If chooseAll is false, clickItem rebuilds dataItems with the default row and
                    // the new group selected. Otherwise it leaves the list as it is.
                    clickItem(WatchlistGroup(newGroupCount, isSelected = true, isDefault = false))
                    // Counts the extra row and resizes the list and the sheet to fit it.
                    updateUI()
                }

                override fun dialogDismiss() {
                    view.alpha = 1F
                }
            })
            createDialog.show(childFragmentManager, "WatchlistSetGroupDialog")
            view.alpha = 0F
        }
        // The header label is optionName if one was given. Otherwise it is the symbol, with ".HK"
        // appended when Region maps the symbol to HK.
        val symbolName = if (optionName.isNotEmpty()) optionName else {
            if (Region.getRegionBySymbol(symbol) == Region.HK) "$symbol.HK" else symbol
        }
        view.findViewById<TextView>(R.id.tv_add_to_muti_group_tips).text = String.format(getCompatString(R.string.group_select_groups), symbolName)

        rvGroup = view.findViewById(R.id.rv_add_to_muti_group)
        // List height depends on the row count. Up to 5 rows give 250dp, and 6 to 10 rows give
        // 50dp per row (8 rows → 400dp). More than 10 rows are capped at 500dp and scroll.
        rvGroup.layoutParams = rvGroup.layoutParams.also {
            it.height = when {
                groupSize <= 5 -> dp2px(250f)
                groupSize <= 10 -> dp2px(groupSize * 50f)
                else -> dp2px(500f)
            }
        }
        adapter = MultiTypeAdapter().apply {
            items = dataItems
            register(WatchlistGroup::class.java, AddToGroupItemViewBinder(this@AddToMutiGroupDialog))
        }
        rvGroup.layoutManager = LinearLayoutManager(context)
        (rvGroup.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rvGroup.adapter = adapter
        return view
    }

    /**
     * Runs before onCreateView, so symbol and optionName are set by the time the header is built.
     * The group request also starts here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.my_bottom_sheet_style)
        symbol = arguments?.getString("symbol") ?: ""
        // Bundle.getInt yields 0 for a missing key, so the fallback of 1 applies only when there
        // are no arguments at all.
        groupSize = arguments?.getInt("groupSize") ?: 1
        option = arguments?.getString("option") ?: ""
        optionName = arguments?.getString("optionName") ?: ""
        showAt = arguments?.getInt("showAt") ?: 2
        requestData()
    }

    override fun onDestroy() {
        // Disposes of the request from requestData so its callback does not touch the list after
        // the fragment is gone.
        compositeDisposable.clear()
        super.onDestroy()
    }

    /**
     * Called after a group is created. It counts the new row, reapplies the list sizing from
     * onCreateView and, if the dialog exists, resizes the sheet.
     */
    internal fun updateUI() {

        groupSize++
        rvGroup.layoutParams = rvGroup.layoutParams.also {
            it.height = when {
                groupSize <= 5 -> dp2px(250f)
                groupSize <= 10 -> dp2px(groupSize * 50f)
                else -> dp2px(500f)
            }
        }

        val d = dialog
        if (d != null) {
            val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet)
            // The view's parent is the sheet container that carries the BottomSheetBehavior.
            val behavior = BottomSheetBehavior.from(view!!.parent as View)
            // Sheet height is 150dp plus 50dp per row, so 7 rows give 500dp. Up to 5 rows use a
            // fixed 400dp, and beyond 10 rows only the peek height is set, to 650dp.
            val height = 150f + groupSize * 50f
            when {
                groupSize <= 5 -> bottomSheet?.layoutParams?.height = dp2px(400f)
                groupSize <= 10 -> {
                    bottomSheet?.layoutParams?.height = dp2px(height)
                    behavior.peekHeight = dp2px(height)
                }
                else -> {
                    behavior.peekHeight = dp2px(650f)
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        val d = dialog
        if (d != null) {
            val bottomSheet = d.findViewById<View>(R.id.design_bottom_sheet)
            // Applies the initial sheet size once the dialog is shown. Unlike updateUI, the 6 to
            // 10 row case sets only the peek height, so 10 rows give a 650dp peek.
            val behavior = BottomSheetBehavior.from(view!!.parent as View)
            val height = 150f + groupSize * 50f
            when {
                groupSize <= 5 -> bottomSheet?.layoutParams?.height = dp2px(400f)
                groupSize <= 10 -> behavior.peekHeight = dp2px(height)
                else -> behavior.peekHeight = dp2px(650f)
            }
        }
    }

    /**
     * Acts only when handed a selected group while chooseAll is false. It then switches chooseAll
     * on and rebuilds the rows from groupList, with the default row selected and only the group
     * whose name matches selected. In every other case the call changes nothing.
     */
    override fun clickItem(group: WatchlistGroup) {
        if (group.isSelected && !chooseAll) {
            chooseAll = !chooseAll
            dataItems.clear()
            dataItems.add(WatchlistGroup(GroupCount(group = "", name = getCompatString(R.string.group_default_watchlist), rank = 0, count = 0), isSelected = true, isDefault = true))
            groupList.forEach {
                // Groups are matched by name, so every group sharing that name is selected.
                if (it.groupCount.name == group.groupCount.name) {
                    dataItems.add(WatchlistGroup(it.groupCount, isSelected = true, isDefault = false))
                } else {
                    dataItems.add(WatchlistGroup(it.groupCount, isSelected = false, isDefault = false))
                }
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * isSelected is the default row's state before the tap. A selected default row becomes
     * unselected and an unselected one becomes selected. Either way every user group is cleared,
     * and chooseAll ends up equal to the default row's new state.
     */
    override fun clickDefault(isSelected: Boolean) {
        dataItems.clear()
        if (isSelected) {
            dataItems.add(WatchlistGroup(GroupCount(group = "", name = getCompatString(R.string.group_default_watchlist), rank = 0, count = 0), isSelected = false, isDefault = true))
            groupList.forEach {
                dataItems.add(WatchlistGroup(it.groupCount, isSelected = false, isDefault = false))
            }
        } else {
            dataItems.add(WatchlistGroup(GroupCount(group = "", name = getCompatString(R.string.group_default_watchlist), rank = 0, count = 0), isSelected = true, isDefault = true))
            groupList.forEach {
                dataItems.add(WatchlistGroup(it.groupCount, isSelected = false, isDefault = false))
            }
        }
        chooseAll = !isSelected
        adapter.notifyDataSetChanged()
    }

    /**
     * Loads every group with its symbols. onNext fills dataItems with the default row first, then
     * adds each group except "0", marking a group selected when its symbol list contains this
     * symbol.
     */
    private fun requestData() {
        MyApplication.appComponent.serviceManager().watchlistService.getGroupSymbols()
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(this.javaClass.name))
                .map {
                    it.body()!!.items
                }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .subscribe(object : Observer<List<GroupSymbols>> {

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable.add(d)
                    }

                    override fun onNext(it: List<GroupSymbols>) {
                        dataItems.add(WatchlistGroup(GroupCount(group = "", name = getCompatString(R.string.group_default_watchlist), rank = 0, count = 0), isSelected = true, isDefault = true))
                        // Group "0" is left out of the list because it is the group the add and
                        // remove calls use for the default row.
                        it.filter { symbols ->
                            symbols.group != "0"
                        }.forEach { symbols ->
                            if (symbols.items.contains(symbol)) {
                                // count is the number of symbols already in the group. Equal but
                                // separate rows go to dataItems and groupList.
                                dataItems.add(WatchlistGroup(GroupCount(group = symbols.group, name = symbols.name, rank = symbols.rank, count = symbols.items.size), isSelected = true, isDefault = false))
                                groupList.add(WatchlistGroup(GroupCount(group = symbols.group, name = symbols.name, rank = symbols.rank, count = symbols.items.size), isSelected = true, isDefault = false))
                            } else {
                                dataItems.add(WatchlistGroup(GroupCount(group = symbols.group, name = symbols.name, rank = symbols.rank, count = symbols.items.size), isSelected = false, isDefault = false))
                                groupList.add(WatchlistGroup(GroupCount(group = symbols.group, name = symbols.name, rank = symbols.rank, count = symbols.items.size), isSelected = false, isDefault = false))
                            }
                        }
                        adapter.notifyDataSetChanged()
                    }

                    override fun onError(e: Throwable) {
                    }

                })
    }

    /**
     * Sends the selection. The ids of the selected rows, excluding the default row, form the add
     * list. With chooseAll off, the symbol is only removed from group "0". Otherwise it is added
     * to group "0" when no user group is selected, or to the selected groups, and after a
     * successful add removeWatchlist drops it from the unselected groups.
     */
    private fun addToGroups() {
        val list = ArrayList<SymbolGroup>()
        // The default row is recognised by its display name, so a user group whose name equals
        // that label is also left out.
        dataItems.filter { any ->
            (any as WatchlistGroup).groupCount.name != getCompatString(R.string.group_default_watchlist) && any.isSelected
        }.map {
            (it as WatchlistGroup).groupCount.group
        }.forEach {
            list.add(SymbolGroup(symbol, it))
        }
        if (!chooseAll) {
            // Removes only the "0" entry; memberships in user groups are not touched on this path.
            MyApplication.appComponent.serviceManager().watchlistService.removeWatchlist(BaseItems(Collections.singletonList(SymbolGroup(symbol, "0"))))
                    .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                    .compose(handleGlobalError(this.javaClass.name))
                    .map {
                        it.body()!!
                    }
                    .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                    .subscribe({
                        // Nothing is reported if the fragment has left its activity by the time
                        // the response arrives.
                        this.activity?.let { activity ->
                            if (it.ret == 0) {
                                listener?.removeSuccess()
                                WatchlistNotification(activity, symbol, getCompatString(R.string.group_watchlist), false, showAt, option).show()
                            } else {
                                ToastUtil.showToast(it.msgCn)
                            }
                            dismissAllowingStateLoss()
                        }
                    }, { })
        } else {
            if (list.size == 0) {
                MyApplication.appComponent.serviceManager().watchlistService.addWatchlist(BaseItems(Collections.singletonList(SymbolGroup(symbol, "0"))))
                        .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                        .compose(handleGlobalError(this.javaClass.name))
                        .flatMap {
                            val body = it.body()!!
                            if (body.ret == 0) {
                                removeWatchlist()
                            } else {
                                ToastUtil.showToast(body.msgCn)
                                dismissAllowingStateLoss()
                                throw Exception("add watchlist error")
                            }
                        }
                        .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                        .subscribe({
                            this.activity?.let { activity ->
                                if (it.ret == 0) {
                                    listener?.addSuccess()
                                    WatchlistNotification(activity, symbol, getCompatString(R.string.group_the_groups_you_selected), true, showAt, option).show()
                                } else {
                                    ToastUtil.showToast(it.msgCn)
                                }
                                dismissAllowingStateLoss()
                            }
                        }, { })

            } else {
                // Adds the symbol to each selected group in one request. Success and failure are
                // handled as in the branch above.
                MyApplication.appComponent.serviceManager().watchlistService.addWatchlist(BaseItems(list))
                        .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                        .compose(handleGlobalError(this.javaClass.name))
                        .flatMap {
                            val body = it.body()!!
                            if (body.ret == 0) {
                                removeWatchlist()
                            } else {
                                ToastUtil.showToast(body.msgCn)
                                dismissAllowingStateLoss()
                                throw Exception("add watchlist error")
                            }
                        }
                        .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                        .subscribe({
                            this.activity?.let { activity ->
                                if (it.ret == 0) {
                                    listener?.addSuccess()
                                    WatchlistNotification(activity, symbol, getCompatString(R.string.group_the_groups_you_selected), true, showAt, option).show()
                                } else {
                                    ToastUtil.showToast(it.msgCn)
                                }
                                dismissAllowingStateLoss()
                            }
                        }, { })
            }

        }
    }

    // Removes the symbol from every group that is not selected.
    private fun removeWatchlist(): Observable<BaseMsgResponse> {
        // Collects the unselected user groups, skipping the default row by its label.
        val list = ArrayList<SymbolGroup>()
        dataItems.filter { any ->
            (any as WatchlistGroup).groupCount.name != getCompatString(R.string.group_default_watchlist) && !any.isSelected
        }.map {
            (it as WatchlistGroup).groupCount.group
        }.forEach {
            list.add(SymbolGroup(symbol, it))
        }
        // With nothing to remove, it emits a locally built response without calling the service,
        // so the add chain still completes.
        return if (list.isEmpty()) {
            Observable.just(BaseMsgResponse(0, "", 0L, "", ""))
        } else {
            MyApplication.appComponent.serviceManager().watchlistService.removeWatchlist(BaseItems(list))
                    .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                    .compose(handleGlobalError(this.javaClass.name))
                    .map {
                        it.body()!!
                    }
                    .observeOn(MyApplication.appComponent.schedulerProvider().ui())
        }
    }

    /**
     * Callbacks to the host after a successful change: addSuccess after an add path, and
     * removeSuccess after removal from group "0".
     */
    interface OnAddToMutiGroupDialogListener {
        fun addSuccess()
        fun removeSuccess()
    }

    companion object {
        /**
         * Packs the arguments that onCreate reads back, with type stored under the showAt key. The
         * fragment framework keeps these arguments across recreation.
         */
        fun newInstance(symbol: String, groupSize: Int, option: String = "", optionName: String = "", type: Int): AddToMutiGroupDialog {
            val bundle = Bundle()
            bundle.putString("symbol", symbol)
            bundle.putInt("groupSize", groupSize)
            bundle.putString("option", option)
            bundle.putString("optionName", optionName)
            bundle.putInt("showAt", type)
            val dialog = AddToMutiGroupDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}
