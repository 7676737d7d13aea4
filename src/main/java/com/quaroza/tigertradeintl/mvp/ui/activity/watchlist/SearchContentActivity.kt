/*
 * Runs a symbol search screen: with an empty query it shows search-history chips, a three-column
 * grid of trending tickers, or a guide image, and with text it shows suggestion results or an
 * empty message. The presenter answers through the View callbacks. Each callback updates shared
 * state (itemsSearch, trendingTickersDataItems, itemsInWatchlistMap) and then calls updateData,
 * which picks the visible panels from the edit text and that state. Both view binders hold the
 * same itemsInWatchlistMap instance, so star marks follow it after a notifyDataSetChanged. With
 * the isAlertPage extra, taps open price-alert detail, and trending tickers are not loaded on
 * create.
 */
package com.quaroza.tigertradeintl.mvp.ui.activity.watchlist

import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.google.android.flexbox.FlexboxLayout
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import com.quaroza.tigertradeintl.app.model.WatchlistGroupModel
import com.quaroza.tigertradeintl.app.model.WatchlistModel
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.hideKeyboard
import com.quaroza.tigertradeintl.app.utils.showKeyboard
import com.quaroza.tigertradeintl.app.utils.singleton.FontUtil
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.response.SuggestItem
import com.quaroza.tigertradeintl.mvp.base.BaseInjectActivity
import com.quaroza.tigertradeintl.mvp.contract.WatchlistSearchContract
import com.quaroza.tigertradeintl.mvp.presenter.WatchlistSearchPresenter
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openPriceAlertDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OnSearchContentListener
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.SearchContentItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TrendingTickersData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TrendingTickersItemViewBinder
import com.quaroza.tigertradeintl.widget.WatchlistNotification
import com.quaroza.tigertradeintl.widget.dialog.AddToMutiGroupDialog

import java.util.Locale

import kotlinx.android.synthetic.main.activity_search_content.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import timber.log.Timber

class SearchContentActivity : BaseInjectActivity<WatchlistSearchPresenter>(), OnSearchContentListener,
        WatchlistSearchContract.View {

    /**
     * Defaults to false when the extra is absent. When true, taps open price-alert detail and are
     * not recorded in search history.
     */
    private var isAlertPage = false
    /**
     * Latest suggestions for a non-empty query; null whenever the query is empty, which updateData
     * treats like an empty result.
     */
    private var itemsSearch: List<SuggestItem>? = null
    private lateinit var adapter: MultiTypeAdapter
    /**
     * Backing list of adapter; updateData clears and refills it wholesale rather than diffing.
     */
    private val dataItems: Items = Items()
    private lateinit var trendingTickersAdapter: MultiTypeAdapter
    /**
     * Its emptiness alone decides whether the trending panel is shown in empty-query mode.
     */
    private val trendingTickersDataItems: Items = Items()
    //所有在自选分组里的symbol，(symbol,nameCN)
    private var itemsInWatchlistMap: HashMap<String, String> = hashMapOf()

    override fun initVariables() {
        isAlertPage = intent.getBooleanExtra("isAlertPage", false)
    }

    /**
     * The layout must be inflated before initUI and initRecyclerView, since both touch views from
     * activity_search_content.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_search_content)
        initUI()
        initRecyclerView()
    }

    private fun initUI() {
        iv_search_content_back.setOnClickListener { finish() }
        iv_search_content_clear.setOnClickListener { edt_search_content.setText("") }
        // Redrawing right after clearing hides the history panel when the query is empty, and may
        // bring back the guide.
        iv_search_content_trash.setOnClickListener {
            presenter?.clearSearchHistory()
            updateData()
        }
        iv_trending_tickers_refresh.setOnClickListener {
            FirebaseAnalyticsModel.logEvent("search_refresh")
            presenter?.randomTrendingTickers()
        }

        // The idle handler runs once the main queue has no pending work, after the first layout.
        // Returning false unregisters it, so focus and keyboard are requested only once.
        Looper.myQueue().addIdleHandler(MessageQueue.IdleHandler {
            edt_search_content?.requestFocus()
            edt_search_content?.let {
                it.showKeyboard()
            }
            false
        })
        // Typing flows through the presenter and returns here as suggestSuccess.
        presenter?.bindEditTextForSearch(edt_search_content)

        // Only the en_US app language gets the English guide image; every other language gets the
        // zh variant.
        if (LanguageUtil.getAppLanguage() == Locale.US.toString()) {
            vi_search_content_guide2.setImageResource(R.mipmap.ic_search_guide2)
        } else {
            vi_search_content_guide2.setImageResource(R.mipmap.ic_search_guide2_zh)
        }
        ll_content.setOnClickListener { edt_search_content.hideKeyboard() }
    }

    private fun initRecyclerView() {
        // The adapter wraps the dataItems instance itself, so later mutations show after
        // notifyDataSetChanged.
        adapter = MultiTypeAdapter().apply {
            items = dataItems
        }
        // The binder receives the map reference, not a copy, so star state tracks later map edits.
        adapter.register(SuggestItem::class.java, SearchContentItemViewBinder(itemsInWatchlistMap, this))
        rv_search_content.layoutManager = LinearLayoutManager(this)
        // The cast holds for the default DefaultItemAnimator; this turns off change animations
        // when items are rebound.
        rv_search_content.itemAnimator.let {
            it as SimpleItemAnimator
            it.supportsChangeAnimations = false
        }
        rv_search_content.adapter = adapter

        rv_trending_tickers.setHasFixedSize(true)
        trendingTickersAdapter = MultiTypeAdapter().apply {
            items = trendingTickersDataItems
        }
        trendingTickersAdapter.register(TrendingTickersData::class.java, TrendingTickersItemViewBinder(itemsInWatchlistMap))
        rv_trending_tickers.layoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        rv_trending_tickers.adapter = trendingTickersAdapter
    }

    /**
     * The price-alert variant skips trending tickers, so its panel stays hidden unless the refresh
     * button fills it.
     */
    override fun loadDataOnCreate() {
        super.loadDataOnCreate()
        if (!isAlertPage) {
            presenter?.loadAndRandomTrendingTickers()
        }
    }

    override fun loadDataOnResume() {
        super.loadDataOnResume()
        // Reloads group "0" on every resume so stars reflect watchlist edits made on other
        // screens. getWatchlistSuccess rebuilds the map and redraws.
        presenter?.getWatchlist(0.toString())
    }

    /** ************************************** adapter interface *******************************************************/

    override fun clickItem(item: SuggestItem) {
        // Only the contract-detail path records the tapped item in search history.
        if (isAlertPage) {
            openPriceAlertDetailActivity(this, item.symbol)
        } else {
            openContractDetailActivity(this, item.symbol)
            presenter?.addSearchHistory(item)
        }
    }

    override fun clickStar(item: SuggestItem) {
        // For a symbol already in the watchlist, the group dialog opens and its callbacks keep the
        // map in step. Otherwise the symbol is added straight to the current group and recorded in
        // history, even on the alert page.
        if (itemsInWatchlistMap.containsKey(item.symbol)) {
            AddToMutiGroupDialog.newInstance(item.symbol, WatchlistGroupModel.groupSize, type = 1)
                    .setOnWatchlistSetGroupDialogListener(object : AddToMutiGroupDialog.OnAddToMutiGroupDialogListener {
                        override fun addSuccess() {
                            itemsInWatchlistMap[item.symbol] = item.nameCN
                            adapter.notifyDataSetChanged()
                        }

                        override fun removeSuccess() {
                            itemsInWatchlistMap.remove(item.symbol)
                            adapter.notifyDataSetChanged()
                        }
                    })
                    .show(supportFragmentManager, "AddToMutiGroupDialog")
        } else {
            presenter?.addWatchlist(item.symbol, item.nameCN, WatchlistModel.currentGroupId)
            presenter?.addSearchHistory(item)
        }
    }

    /**
     * Empty-query mode hides results and rebuilds history chips. The guide shows only when neither
     * history nor trending is visible; e.g. no history and no trending items gives the guide
     * alone. Query mode hides all three panels and shows either the results list or the empty
     * text.
     */
    private fun updateData() {
        if (TextUtils.isEmpty(edt_search_content.text.toString())) {
            rv_search_content.visibility = View.GONE
            tv_search_content_empty.visibility = View.GONE
            val list: List<SuggestItem>? = presenter?.getSearchHistory()
            if (list.isNullOrEmpty()) {
                ll_search_content_history.visibility = View.GONE
            } else {
                ll_search_content_history.visibility = View.VISIBLE
                // Chips are rebuilt from scratch on each call, so old chips never pile up.
                flexbox_search_content.removeAllViews()
                list.forEach { item ->
                    val pMargin = dp2px(7.5f)
                    val params = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, dp2px(30f)).apply { setMargins(pMargin, pMargin, pMargin, pMargin) }
                    val textView = TextView(this).apply {
                        setPadding(dp2px(15f), 0, dp2px(15f), 0)
                        gravity = Gravity.CENTER
                        text = item.showSymbol
                        setTextColor(getCompatColor(R.color.search_history_tag_text))
                        textSize = 14f
                        setBackgroundResource(R.drawable.search_history_tag_bg)
                        typeface = FontUtil.getRegularTypeface()
                        // Mirrors clickItem, so a chip tap behaves like a result tap.
                        setOnClickListener {
                            if (isAlertPage) {
                                openPriceAlertDetailActivity(this@SearchContentActivity, item.symbol)
                            } else {
                                openContractDetailActivity(this@SearchContentActivity, item.symbol)
                                presenter?.addSearchHistory(item)
                            }
                        }
                    }
                    flexbox_search_content.addView(textView, params)
                }
            }
            if (trendingTickersDataItems.isEmpty()) {
                ll_trending_tickers.visibility = View.GONE
            } else {
                ll_trending_tickers.visibility = View.VISIBLE
                trendingTickersAdapter.notifyDataSetChanged()
            }
            ll_search_content_guide.visibility = if (ll_search_content_history.visibility != View.VISIBLE
                    && ll_trending_tickers.visibility != View.VISIBLE) {
                View.VISIBLE
            } else {
                View.GONE
            }
        } else {
            ll_search_content_history.visibility = View.GONE
            ll_trending_tickers.visibility = View.GONE
            ll_search_content_guide.visibility = View.GONE
            if (itemsSearch.isNullOrEmpty()) {
                rv_search_content.visibility = View.GONE
                tv_search_content_empty.visibility = View.VISIBLE
            } else {
                rv_search_content.visibility = View.VISIBLE
                tv_search_content_empty.visibility = View.GONE
                dataItems.clear()
                // Safe to assert non-null because the isNullOrEmpty check above ruled out null.
                dataItems.addAll(itemsSearch!!)
                adapter.notifyDataSetChanged()
            }
        }
    }

    /** ************************************* Contract.View *****************************************************/

    override fun getWatchlistSuccess(list: List<StockMarket>) {
        // Clearing first drops symbols removed elsewhere. Duplicate keys keep the last nameCN.
        itemsInWatchlistMap.clear()
        list.forEach {
            itemsInWatchlistMap[it.key] = it.nameCN
        }
        updateData()
    }

    /**
     * On failure the previous map and display are left unchanged.
     */
    override fun getWatchlistFail(msg: String) {
    }

    override fun suggestSuccess(list: List<SuggestItem>) {
        // Reads the current text, not the query that produced list. If the field was cleared
        // before results arrived, they are dropped and the clear icon hidden.
        if (TextUtils.isEmpty(edt_search_content.text.toString())) {
            iv_search_content_clear.visibility = View.GONE
            itemsSearch = null
        } else {
            iv_search_content_clear.visibility = View.VISIBLE
            itemsSearch = list
        }
        updateData()
    }

    override fun suggestFail(msg: String) {
        Timber.w("suggestFail $msg")
    }

    override fun addWatchlistSuccess(symbol: String, nameCN: String) {
        // Group id "0" maps to the localized default watchlist name. Any other id uses the stored
        // current group name.
        val groupName = if (WatchlistModel.currentGroupId == "0") {
            getCompatString(R.string.group_watchlist)
        } else {
            WatchlistModel.currentGroupName
        }
        // The notification's callbacks update the map if the user changes the result from the
        // notification.
        WatchlistNotification(this, symbol, groupName, true,
                1, listener = object : WatchlistNotification.OnWatchlistNotification {
            override fun addSuccess() {
                itemsInWatchlistMap[symbol] = nameCN
                adapter.notifyDataSetChanged()
            }

            override fun removeSuccess() {
                itemsInWatchlistMap.remove(symbol)
                adapter.notifyDataSetChanged()
            }
        }).show()

        // Marks the star at once, without waiting for any notification action.
        itemsInWatchlistMap[symbol] = nameCN
        adapter.notifyDataSetChanged()
    }

    override fun addWatchlistFail(msg: String) {
        ToastUtil.showToast(msg)
    }

    /**
     * The list is replaced even in query mode; updateData keeps the panel hidden until the query
     * is cleared.
     */
    override fun randomTrendingTickersComplete(result: List<TrendingTickersData>) {
        trendingTickersDataItems.clear()
        trendingTickersDataItems.addAll(result)
        updateData()
    }

    override fun getContext(): SearchContentActivity {
        return this
    }
}
