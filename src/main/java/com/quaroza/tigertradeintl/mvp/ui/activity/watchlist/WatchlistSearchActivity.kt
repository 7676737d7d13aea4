/*
 * Shows search suggestions for securities and lets the user open one or add it to a watchlist
 * group. The presenter watches the search field and calls back suggestSuccess, whose list
 * updateData copies into the adapter's items. On each resume the full watchlist is fetched again
 * and rebuilt into itemsInWatchlistMap. That map is handed by reference to both view binders, so
 * changing it and then calling notifyDataSetChanged is how star states refresh without rebuilding
 * the rows.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.watchlist

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.app.model.WatchlistGroupModel
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.SuggestItem
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.WatchlistSearchContract
import com.quaroza.tigertradeintl.mvp.presenter.WatchlistSearchPresenter
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OnWatchlistSearchListener
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TrendingTickersData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.WatchlistSearchItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.WatchlistSearchResultViewBinder
import com.quaroza.tigertradeintl.widget.WatchlistNotification
import com.quaroza.tigertradeintl.widget.dialog.AddToMutiGroupDialog

import kotlinx.android.synthetic.main.activity_watchlist_search.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import timber.log.Timber

class WatchlistSearchActivity : BaseInjectActivity<WatchlistSearchPresenter>(), WatchlistSearchContract.View, OnWatchlistSearchListener {

    /**
     * Used only to rebuild itemsInWatchlistMap; the rows on screen come from itemsSearch.
     */
    private var itemsInWatchlist: List<StockMarket>? = null
    private var itemsSearch: List<SuggestItem>? = null
    private lateinit var adapter: MultiTypeAdapter
    private val dataItems = Items()
    /**
     * Maps each watchlisted symbol key to its nameCN. Both view binders hold this same instance,
     * so it is cleared and refilled in place rather than reassigned.
     */
    private var itemsInWatchlistMap: HashMap<String, String> = hashMapOf()
    private lateinit var groupId: String
    private lateinit var groupName: String

    override fun getContext() = this

    override fun initVariables() {
        // Falls back to "0" when no group id is passed; addWatchlistSuccess treats "0" as the
        // default watchlist when picking the group name to show.
        groupId = intent.getStringExtra("groupId") ?: "0"
        groupName = intent.getStringExtra("groupName") ?: getCompatString(R.string.group_watchlist)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_watchlist_search)
        initUI()
        initRecyclerView()
    }

    private fun initUI() {

        iv_watchlist_search_back.setOnClickListener { finish() }
        iv_watchlist_search_clear.setOnClickListener { edt_watchlist_search.setText(""); }

        // The presenter runs searches from this field's text, and results come back through
        // suggestSuccess or suggestFail.
        presenter?.bindEditTextForSearch(edt_watchlist_search)
    }

    private fun initRecyclerView() {

        adapter = MultiTypeAdapter()
        adapter.items = dataItems
        // Both binders read the shared map to decide each row's star and report taps back through
        // this activity, which acts as their listener.
        adapter.register(StockMarket::class.java, WatchlistSearchItemViewBinder(itemsInWatchlistMap, this))
        adapter.register(SuggestItem::class.java, WatchlistSearchResultViewBinder(itemsInWatchlistMap, this))

        rv_watchlist_search.layoutManager = LinearLayoutManager(this)
        //取消动画
        (rv_watchlist_search.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        rv_watchlist_search.adapter = adapter
    }

    override fun loadDataOnResume() {
        super.loadDataOnResume()
        // Always asks for group "0", whatever groupId was passed in. Running on every resume means
        // star states are recomputed each time the user returns to this screen.
        presenter?.getWatchlist("0")
    }

    override fun clickItem(symbol: String) {
        openContractDetailActivity(this, symbol)
    }

    override fun clickStar(symbol: String, nameCN: String) {
        // A symbol already in the map opens the group dialog; any other symbol is added straight
        // to this screen's groupId through the presenter.
        if (itemsInWatchlistMap.containsKey(symbol)) {
            // Already in the watchlist: let the user edit its groups
            AddToMutiGroupDialog.newInstance(symbol, WatchlistGroupModel.groupSize,"","",1)
                    .setOnWatchlistSetGroupDialogListener(object : AddToMutiGroupDialog.OnAddToMutiGroupDialogListener {
                        override fun addSuccess() {
                            // The dialog's callbacks edit the map directly, so the star reflects
                            // the result without another watchlist fetch.
                            itemsInWatchlistMap[symbol] = nameCN
                            adapter.notifyDataSetChanged()
                        }

                        override fun removeSuccess() {
                            itemsInWatchlistMap.remove(symbol)
                            adapter.notifyDataSetChanged()
                        }
                    }).show(supportFragmentManager, "AddToMutiGroupDialog")
        } else {
            presenter?.addWatchlist(symbol, nameCN, groupId)
        }
    }

    /**
     * Rebuilds the rows from itemsSearch alone. When it is null or empty, for example after the
     * field is cleared, the list stays empty and the empty-state text is shown.
     */
    private fun updateData() {
        dataItems.clear()
        if (itemsSearch == null || itemsSearch!!.isEmpty()) {
            tv_watchlist_search_empty.visibility = View.VISIBLE
        } else {
            tv_watchlist_search_empty.visibility = View.GONE
            if (itemsSearch!!.isNotEmpty()) {
                dataItems.addAll(itemsSearch!!)
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun getWatchlistSuccess(list: List<StockMarket>) {
        itemsInWatchlist = list
        itemsInWatchlistMap.clear()
        itemsInWatchlist?.forEach {
            itemsInWatchlistMap[it.key] = it.nameCN
        }
        updateData()
    }

    override fun getWatchlistFail(msg: String) {
    }

    override fun suggestSuccess(list: List<SuggestItem>) {
        // Checks the field's current text rather than the query that produced this list. A
        // response that arrives after the user cleared the field therefore still empties the list
        // and hides the clear button.
        if (TextUtils.isEmpty(edt_watchlist_search.text.toString())) {
            itemsSearch = null
            iv_watchlist_search_clear.visibility = View.GONE
        } else {
            itemsSearch = list
            iv_watchlist_search_clear.visibility = View.VISIBLE
        }
        updateData()
    }

    override fun suggestFail(msg: String) {
        Timber.w("suggestFail $msg")
    }

    override fun addWatchlistSuccess(symbol: String, nameCN: String) {
        // Shows a notification naming the target group. Its callbacks keep the map in step if
        // membership is changed from that notification.
        WatchlistNotification(
                this,
                symbol,
                if (groupId == "0") getCompatString(R.string.group_watchlist) else groupName,
                true,
                1,
                "",
                "",
                object : WatchlistNotification.OnWatchlistNotification {
                    override fun addSuccess() {
                        itemsInWatchlistMap[symbol] = nameCN
                        adapter.notifyDataSetChanged()
                    }

                    override fun removeSuccess() {
                        itemsInWatchlistMap.remove(symbol)
                        adapter.notifyDataSetChanged()
                    }
                }
        ).show()

        // Marks the symbol right away, so its star fills in without waiting for the next watchlist
        // fetch on resume.
        itemsInWatchlistMap[symbol] = nameCN
        adapter.notifyDataSetChanged()
    }

    override fun addWatchlistFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun randomTrendingTickersComplete(result: List<TrendingTickersData>) {
    }

}
