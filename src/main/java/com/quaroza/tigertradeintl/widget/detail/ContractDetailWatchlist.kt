/*
 * A bottom-sheet view that lists the current WatchlistModel group, or portfolio positions when
 * that group is "POSITION", and offers a keyword search with suggestions whose star adds a symbol
 * to the group. Expanding the sheet does the work: the callback starts the debounced search
 * stream, loads the list and the market data, and hides the host's quote toolbar. Collapsing
 * resets the search, fades the toolbar back in and disposes every request through the shared
 * CompositeDisposable. Requests run on IO and deliver on the main thread, where the item lists and
 * watchlistSymbols change; callbacks stay null until setListener.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jakewharton.rxbinding2.widget.RxTextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication.Companion.appComponent
import com.quaroza.tigertradeintl.app.data.SecType
import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.WatchlistModel
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.hideSoftInput
import com.quaroza.tigertradeintl.app.utils.singleton.ToastUtil
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.request.OptionBriefsRequest
import com.quaroza.tigertradeintl.http.data.request.OptionItem
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.http.data.response.OptionBrief
import com.quaroza.tigertradeintl.http.data.response.SuggestItem
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DetailWatchlistSearchResultClickListener
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.DetailWatchlistSearchResultItemViewBinder
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.WatchlistViewBinder
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.layout_contract_detail_watchlist.view.*
import me.drakeet.multitype.MultiTypeAdapter
import timber.log.Timber
import java.util.concurrent.TimeUnit

class ContractDetailWatchlist @JvmOverloads constructor(context: Context, val attrs: AttributeSet? = null, val defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Property initializers run in declaration order before init, so this callback, the disposable
     * container, both item lists and watchlistSymbols already exist when init wires them;
     * declaring any of them below init would leave it unset there.
     */
    private val bottomSheetCallback: ContractDetailWatchlistBottomSheetCallback = ContractDetailWatchlistBottomSheetCallback()
    /**
     * Holds every subscription started here; release() clears it on each collapse, so the expand
     * branch must resubscribe the search stream and reload the lists and market data.
     */
    private val compositeDisposable = CompositeDisposable()
    private val dataItems = me.drakeet.multitype.Items()
    private val searchDataItems = me.drakeet.multitype.Items()
    private var adapter: me.drakeet.multitype.MultiTypeAdapter
    private var setQuoteToolBarVisibility: ((Int) -> Unit)? = null
    private var setQuoteToolBarAlpha: ((Float) -> Unit)? = null
    private val showQuoteToolBarAnimator: ValueAnimator
    /**
     * Stays true until the first watchlist or position response arrives, whether it succeeds or
     * fails; while true and the search box is empty, setViewVisibility shows the loading view
     * instead of the empty hint. Nothing sets it back to true.
     */
    private var isFirstTimeLoadingWatchlist = true
    /**
     * Chooses the HK market endpoint in loadMarket; the host sets it through setIsHk before the
     * sheet expands.
     */
    private var isHk = false
    /**
     * Set when a suggestion is starred; the next time the debounced search text becomes empty the
     * watchlist is reloaded once so the new symbol appears. Collapsing the sheet clears it.
     */
    internal var reloadWatchlistByStarChanged = false
    internal val bottomSheetBehavior: BottomSheetBehavior<LinearLayout>
    internal val searchAdapter: me.drakeet.multitype.MultiTypeAdapter
    /**
     * The search result binder is given this set at construction and keeps that reference, so the
     * set must be changed in place with clear and add rather than reassigned.
     * getWatchlistObservable refills it from group "0", and clickStar extends it.
     */
    internal var watchlistSymbols = HashSet<String>()
    internal var onIndexChooseListener: ((indexSymbol: String, isOption: Boolean) -> Unit)? = null
    internal var onSymbolChooseListener: ((symbol: String, isOption: Boolean, dataList: List<StockMarket>) -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_contract_detail_watchlist, this)

        //底部抽屉
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.ll_contract_detail_watchlist_bottom_sheet))
        // Starts collapsed, so nothing loads until the user expands the sheet and the callback's
        // STATE_EXPANDED branch runs.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        bottomSheetBehavior.isFitToContents = true
        bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback)

        /////////////////////////////////////////////////////////////////////////////////////
        // 自选
        /////////////////////////////////////////////////////////////////////////////////////
        //多类型适配器
        adapter = MultiTypeAdapter().apply {
            items = dataItems
        }
        // Only clickItem acts in this sheet; the delete, top and bulk-edit callbacks do nothing
        // here.
        adapter.register(StockMarket::class.java, WatchlistViewBinder(object : WatchlistViewBinder.OnWatchlistViewBinderListener {
            override fun deleteItem(item: StockMarket) {
            }

            override fun topItem(item: StockMarket) {
            }

            override fun bulkEdit(item: StockMarket) {
            }

            override fun clickItem(item: StockMarket) {
                // Collects just the StockMarket rows so the host gets the whole list with the
                // chosen symbol, e.g. tapping the second of three rows passes that row's symbol
                // and all three rows.
                val list = arrayListOf<StockMarket>()
                dataItems.forEach { model ->
                    if (model is StockMarket) {
                        list.add(model)
                    }
                }
                onSymbolChooseListener?.invoke(item.symbol, item.isOption, list)
                // Collapsing triggers onStateChanged, which resets the search and disposes the
                // requests.
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }, true, getCompatColor(R.color.colorTransparent)))
        rv_rcontract_detail_watchlist_content.layoutManager = LinearLayoutManager(context)
        rv_rcontract_detail_watchlist_content.adapter = adapter
        // Dragging either list hides the soft keyboard so it doesn't cover the rows.
        rv_rcontract_detail_watchlist_content.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideSoftInput(et_contract_detail_watchlist_search)
                }
            }
        })

        /////////////////////////////////////////////////////////////////////////////////////
        //搜索
        /////////////////////////////////////////////////////////////////////////////////////
        searchAdapter = MultiTypeAdapter().apply {
            items = searchDataItems
        }
        val searchResultClickListener = object : DetailWatchlistSearchResultClickListener {
            override fun clickItem(item: SuggestItem) {
                // Search picks pass an empty list because a suggestion has no surrounding
                // watchlist rows.
                onSymbolChooseListener?.invoke(item.symbol, item.isOption, emptyList())
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }

            override fun clickStar(item: SuggestItem) {
                // Adds the symbol to the group selected in WatchlistModel. On success it joins
                // watchlistSymbols so the star redraws after notifyDataSetChanged, and the flag
                // makes the watchlist reload when the search is cleared; errors are only logged.
                addToWatchlistObservable(item.symbol, WatchlistModel.currentGroupId)
                        .subscribe({
                            watchlistSymbols.add(item.symbol)
                            reloadWatchlistByStarChanged = true
                            searchAdapter.notifyDataSetChanged()
                        }, {
                            Timber.e(it)
                        })
            }
        }
        searchAdapter.register(SuggestItem::class.java, DetailWatchlistSearchResultItemViewBinder(watchlistSymbols, searchResultClickListener))
        rv_rcontract_detail_watchlist_search_result.layoutManager = LinearLayoutManager(context)
        rv_rcontract_detail_watchlist_search_result.adapter = searchAdapter
        rv_rcontract_detail_watchlist_search_result.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideSoftInput(et_contract_detail_watchlist_search)
                }
            }
        })

        /////////////////////////////////////////////////////////////////////////////////////
        //标题
        /////////////////////////////////////////////////////////////////////////////////////
        val groupStr = when (WatchlistModel.currentGroupName) {
            "All" -> {
                getCompatString(R.string.detail_watchlist)
            }
            "U.S." -> {
                getCompatString(R.string.markets_us_group1)
            }
            "H.K." -> {
                getCompatString(R.string.markets_hk_group1)
            }
            "Options" -> {
                getCompatString(R.string.markets_options_group1)
            }
            "Position" -> {
                getCompatString(R.string.markets_position_group1)
            }
            else -> {
                WatchlistModel.currentGroupName
            }
        }
        tv_contract_detail_watchlist_title.text = groupStr
        // The empty hint inserts the same group label into its format string.
        tv_contract_detail_watchlist_empty.text = String.format(getCompatString(R.string.contract_detail_watchlist_empty_hint), groupStr)

        tv_contract_detail_watchlist_search_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clearing the text flows through the debounced search stream, which restores the
                // watchlist view and may reload it.
                et_contract_detail_watchlist_search.setText("")
                hideSoftInput(et_contract_detail_watchlist_search)
            }
        })

        //显示头部动画
        showQuoteToolBarAnimator = ValueAnimator.ofFloat(0f, 1f)
        showQuoteToolBarAnimator.addUpdateListener {
            val currentValue = it.animatedValue as Float
            setQuoteToolBarAlpha?.invoke(currentValue)
        }
        showQuoteToolBarAnimator.duration = 200
    }

    /**
     * Replaces all four callbacks at once; call it before the sheet expands so picks and toolbar
     * changes reach the host.
     */
    fun setListener(
            onSymbolChooseListener: (symbol: String, isOption: Boolean, dataList: List<StockMarket>) -> Unit,
            onIndexChooseListener: (indexSymbol: String, isOption: Boolean) -> Unit,
            setQuoteToolBarVisibility: (visibility: Int) -> Unit,
            setQuoteToolBarAlpha: (float: Float) -> Unit) {
        this.onSymbolChooseListener = onSymbolChooseListener
        this.onIndexChooseListener = onIndexChooseListener
        this.setQuoteToolBarVisibility = setQuoteToolBarVisibility
        this.setQuoteToolBarAlpha = setQuoteToolBarAlpha
    }

    /**
     * Returns one of the BottomSheetBehavior STATE_* constants.
     */
    fun getState() = bottomSheetBehavior.state

    fun setIsHk(isHk: Boolean) {
        this.isHk = isHk
    }

    /**
     * Disposes all in-flight requests and the search subscription, then releases the top index
     * view. It runs on every collapse, so later work has to be restarted on expand.
     */
    fun release() {
        compositeDisposable.clear()
        vi_contract_detail_top_index.release()
    }

    /**
     * While the sheet is in any state other than collapsed, including dragging and settling, back
     * collapses it and reports the event as handled; it returns false when already collapsed so
     * the host handles back.
     */
    fun onBack(): Boolean {
        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            return true
        }
        return false
    }

    /**
     * Alpha goes to 0 before the toolbar becomes visible so it doesn't show at full opacity before
     * the animator's first frame.
     */
    private fun showQuoteToolBarWithAnim() {
        setQuoteToolBarAlpha?.invoke(0f)
        setQuoteToolBarVisibility?.invoke(View.VISIBLE)
        showQuoteToolBarAnimator.start()
    }

    /**
     * A non-empty keyword shows only the search results and the cancel button. An empty keyword
     * shows the watchlist, with the loading view until the first load finishes and afterwards the
     * empty hint only when dataItems is empty.
     */
    private fun setViewVisibility() {
        val keyword = et_contract_detail_watchlist_search.text.toString()
        if (keyword.isNotEmpty()) {
            tv_contract_detail_watchlist_search_cancel.visibility = View.VISIBLE
            tv_contract_detail_watchlist_empty.visibility = View.GONE
            vi_contract_detail_watchlist_loading.visibility = View.GONE
            rv_rcontract_detail_watchlist_content.visibility = View.GONE
            rv_rcontract_detail_watchlist_search_result.visibility = View.VISIBLE
        } else {
            tv_contract_detail_watchlist_search_cancel.visibility = View.GONE
            if (isFirstTimeLoadingWatchlist) {
                vi_contract_detail_watchlist_loading.visibility = View.VISIBLE
                tv_contract_detail_watchlist_empty.visibility = View.GONE
            } else {
                vi_contract_detail_watchlist_loading.visibility = View.GONE
                tv_contract_detail_watchlist_empty.visibility = if (dataItems.isEmpty()) View.VISIBLE else View.GONE
            }
            rv_rcontract_detail_watchlist_content.visibility = View.VISIBLE
            rv_rcontract_detail_watchlist_search_result.visibility = View.GONE
        }
    }

    /**
     * Results go to HkMarketConsumer or MarketConsumer, each given this view; failures are only
     * logged.
     */
    private fun loadMarket() {
        if (isHk) {
            getHkMarketObservable()
                    .subscribe(HkMarketConsumer(this), Consumer { Timber.e(it) })
        } else {
            getMarketObservable()
                    .subscribe(MarketConsumer(this), Consumer { Timber.e(it) })
        }
    }

    /**
     * Group "POSITION" loads holdings instead of a watchlist group. Both paths clear
     * isFirstTimeLoadingWatchlist on success and on failure so the loading view never stays up; on
     * failure the previous rows stay and a toast shows the error message.
     */
    private fun loadWatchlist() {
        if (WatchlistModel.currentGroup == "POSITION") {
            getPortfolioPositionObservable()
                    .subscribe(object : Consumer<List<StockMarket>> {
                        override fun accept(t: List<StockMarket>) {
                            isFirstTimeLoadingWatchlist = false
                            setWatchlist(t)
                            setViewVisibility()
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(t: Throwable) {
                            isFirstTimeLoadingWatchlist = false
                            Timber.e(t)
                            ToastUtil.showToast(t.message)
                            setViewVisibility()
                        }
                    })
        } else {
            getWatchlistObservable(WatchlistModel.currentGroupId)
                    .subscribe(object : Consumer<List<StockMarket>> {
                        override fun accept(it: List<StockMarket>) {
                            // The fixed group names filter the returned items on the client, e.g.
                            // "H.K." keeps only rows whose market is "HK" and "Options" keeps only
                            // rows whose secTypeText equals SecType.OPT.value; any other group
                            // shows the list unchanged.
                            val newList = when (WatchlistModel.currentGroupName) {
                                "U.S." -> {
                                    it.filter { stockMarket ->
                                        stockMarket.market == "US"
                                    }
                                }
                                "H.K." -> {
                                    it.filter { stockMarket ->
                                        stockMarket.market == "HK"
                                    }
                                }
                                "Options" -> {
                                    it.filter { stockMarket ->
                                        stockMarket.secTypeText == SecType.OPT.value
                                    }
                                }
                                else -> {
                                    it
                                }
                            }
                            isFirstTimeLoadingWatchlist = false
                            setWatchlist(newList)
                            setViewVisibility()
                        }
                    }, object : Consumer<Throwable> {
                        override fun accept(t: Throwable) {
                            Timber.e(t)
                            ToastUtil.showToast(t.message)
                            isFirstTimeLoadingWatchlist = false
                            setViewVisibility()
                        }
                    })
            // loading the default group refreshes watchlistSymbols
            if (WatchlistModel.currentGroupId != "0") {
                // Runs only when the current group isn't "0", since the request above already
                // refreshed the set in that case; the emitted list is ignored and only errors are
                // logged.
                getWatchlistObservable("0")
                        .subscribe({ }, { Timber.e(it) })
            }
        }
    }

    /**
     * Replaces the whole list and redraws, because the watchlist RecyclerView reads its rows
     * straight from dataItems.
     */
    private fun setWatchlist(list: List<StockMarket>) {
        dataItems.clear()
        dataItems.addAll(list)
        adapter.notifyDataSetChanged()
    }

    /**
     * Called on each expand, since collapse disposes it. textChanges emits the current text on
     * subscribe, so the view state refreshes after 300 ms even without typing. Typing "AAP" and
     * then "AAPL" within 300 ms sends one suggest request, for "AAPL", and switchMap drops an
     * older request's result when newer text arrives.
     */
    private fun listenSearchInput() {
        RxTextView.textChanges(et_contract_detail_watchlist_search)
                .debounce(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .switchMap { text ->
                    setViewVisibility()
                    if (TextUtils.isEmpty(text)) {
                        if (reloadWatchlistByStarChanged) {
                            reloadWatchlistByStarChanged = false
                            loadWatchlist()
                        }
                        // Empty text emits a response with no items, so the search result list is
                        // cleared instead of keeping stale suggestions.
                        Observable.just(BaseItemsResponse<SuggestItem>(0, "", 0L, emptyList()))
                    } else {
                        // Errors are logged and turned into an empty inner stream, so a failed
                        // request leaves the previous results in place and keeps the outer
                        // subscription alive for later input.
                        suggestObservable(text.toString())
                                .doOnError { Timber.e(it) }
                                .onErrorResumeNext(Observable.empty())
                    }
                }
                .doOnSubscribe {
                    // Registers the chain so release() stops listening to the search box.
                    compositeDisposable.add(it)
                }
                .subscribe(object : Consumer<BaseItemsResponse<SuggestItem>> {
                    override fun accept(it: BaseItemsResponse<SuggestItem>) {
                        // Runs on the main thread, since observeOn precedes switchMap and the
                        // inner observables also deliver on the main thread.
                        searchDataItems.clear()
                        searchDataItems.addAll(it.items)
                        searchAdapter.notifyDataSetChanged()
                    }
                }, Consumer { Timber.e(it) })
    }

    /**
     * Each request helper follows one pattern: run on IO, pass through handleGlobalError, unwrap
     * the response body with !! so a null body becomes an error, deliver on the main thread, and
     * register the disposable so release() can cancel it. Nothing is sent until a caller
     * subscribes.
     */
    private fun getMarketObservable() =
            appComponent.serviceManager().quoteService.getMarket()
                    .subscribeOn(Schedulers.io())
                    .compose(handleGlobalError(javaClass.name))
                    .map { it.body()!! }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        compositeDisposable.add(it)
                    }

    private fun getHkMarketObservable() =
            appComponent.serviceManager().quoteService.getHKMarket()
                    .subscribeOn(Schedulers.io())
                    .compose(handleGlobalError(javaClass.name))
                    .map { it.body()!! }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        compositeDisposable.add(it)
                    }

    /**
     * Suggestion search for one keyword; only listenSearchInput's switchMap calls it.
     */
    private fun suggestObservable(keyword: String) =
            appComponent.serviceManager().watchlistService.suggest(keyword)
                    .subscribeOn(Schedulers.io())
                    .compose(handleGlobalError(javaClass.name))
                    .map { it.body()!! }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        compositeDisposable.add(it)
                    }

    /**
     * Positions come from obService when AuthModel.isMarsco() is true and from tradeService
     * otherwise. Each path maps the holdings, fetches quote briefs for their symbols, turns each
     * brief into a StockMarket, and then waits for option briefs before emitting. stockMarketList
     * is created per call and filled inside flatMap, so each returned Observable must be
     * subscribed only once; a second subscription would append the rows again.
     */
    private fun getPortfolioPositionObservable(): Observable<List<StockMarket>> {
        val stockMarketList = ArrayList<StockMarket>()
        return if (AuthModel.isMarsco()) {
            appComponent.serviceManager().obService.getPortfolioPosition()
                    .subscribeOn(appComponent.schedulerProvider().io())
                    .compose(handleGlobalError(javaClass.name))
                    .map(PortfolioUsHoldingsDatasMapper)
                    .flatMap {//查询行情
                        // Symbols are sorted before the brief request, e.g. holdings MSFT and AAPL
                        // request [AAPL, MSFT]; the index given to fromWatchlistItem follows the
                        // order of the returned items.
                        appComponent.serviceManager().quoteService.getBriefAll(BaseItems(it.map { holding ->
                            Symbol(holding.symbol)
                        }.sortedBy { symbol -> symbol.symbol }), false)
                                .subscribeOn(appComponent.schedulerProvider().io())
                                .compose(handleGlobalError(javaClass.name))
                                .map { response -> response.body()!! }
                    }
                    .flatMap {
                        // Option rows are gathered by symbol so that one option-brief request
                        // covers all of them.
                        val optionKeys = ArrayList<String>()
                        it.items.forEachIndexed { index, it ->
                            val stockMarket = StockMarket.fromWatchlistItem(index, it)
                            stockMarketList.add(stockMarket)
                            if (stockMarket.isOption) {
                                optionKeys.add(stockMarket.symbol)
                            }
                        }
                        loadOptionBriefsObservable(optionKeys)
                    }
                    .map<List<StockMarket>> { stockMarketList }
                    .observeOn(appComponent.schedulerProvider().ui())
                    .doOnSubscribe {
                        compositeDisposable.add(it)
                    }
        } else {
            appComponent.serviceManager().tradeService.getPortfolioPosition()
                    .subscribeOn(appComponent.schedulerProvider().io())
                    .compose(handleGlobalError(javaClass.name))
                    .map(PortfolioUsHoldingsItemsMapper)
                    .flatMap {//查询行情
                        // Same brief lookup as the branch above, applied to the holdings that
                        // PortfolioUsHoldingsItemsMapper produces from tradeService.
                        appComponent.serviceManager().quoteService.getBriefAll(BaseItems(it.map { holding ->
                            Symbol(holding.symbol)
                        }.sortedBy { symbol -> symbol.symbol }), false)
                                .subscribeOn(appComponent.schedulerProvider().io())
                                .compose(handleGlobalError(javaClass.name))
                                .map { response -> response.body()!! }
                    }
                    .flatMap {
                        val optionKeys = ArrayList<String>()
                        it.items.forEachIndexed { index, it ->
                            val stockMarket = StockMarket.fromWatchlistItem(index, it)
                            stockMarketList.add(stockMarket)
                            if (stockMarket.isOption) {
                                optionKeys.add(stockMarket.symbol)
                            }
                        }
                        loadOptionBriefsObservable(optionKeys)
                    }
                    .map<List<StockMarket>> { stockMarketList }
                    .observeOn(appComponent.schedulerProvider().ui())
                    .doOnSubscribe {
                        compositeDisposable.add(it)
                    }
        }
    }

    /**
     * Loads one group and converts each item into a StockMarket with its position index. The first
     * observeOn(ui) comes before flatMap so that watchlistSymbols, which the search binder also
     * reads, changes on the main thread. Like the positions observable, it fills a list captured
     * at creation, so subscribe to each returned Observable only once.
     */
    private fun getWatchlistObservable(groupId: String): Observable<List<StockMarket>> {
        val stockMarketList = ArrayList<StockMarket>()
        return appComponent.serviceManager().watchlistService.getWatchlist(groupId)
                .subscribeOn(appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(appComponent.schedulerProvider().ui())
                .flatMap {
                    // Only group "0" rebuilds the star set; any other group leaves it as it is.
                    if (groupId == "0") {
                        watchlistSymbols.clear()
                        it.items.forEachIndexed { index, stock ->
                            watchlistSymbols.add(StockMarket.fromWatchlistItem(index, stock).symbol)
                        }
                    }
                    val optionKeys = ArrayList<String>()
                    it.items.forEachIndexed { index, stock ->
                        val stockMarket = StockMarket.fromWatchlistItem(index, stock)
                        stockMarketList.add(stockMarket)
                        if (stockMarket.isOption) {
                            optionKeys.add(stockMarket.symbol)
                        }
                    }
                    loadOptionBriefsObservable(optionKeys)
                }
                .map<List<StockMarket>> { stockMarketList }
                .observeOn(appComponent.schedulerProvider().ui())
                .doOnSubscribe {
                    compositeDisposable.add(it)
                }
    }

    /**
     * With no option keys it emits an empty list at once and sends no request. Keys that
     * OptionItem.convertFromOptionKey can't convert return null and are dropped, and a failed
     * request emits an empty list instead of an error, so the watchlist still appears.
     */
    private fun loadOptionBriefsObservable(keys: List<String>): Observable<List<OptionBrief>> {
        return if (keys.isEmpty()) {
            Observable.just(emptyList<OptionBrief>())
        } else {
            val optionKeys = ArrayList<OptionItem>()
            for (optionKey in keys) {
                OptionItem.convertFromOptionKey(optionKey)?.also { optionItem ->
                    optionKeys.add(optionItem)
                }
            }
            appComponent.serviceManager().optionsService.getOptionBriefs(OptionBriefsRequest(null, optionKeys))
                    .subscribeOn(appComponent.schedulerProvider().io())
                    .compose(handleGlobalError(javaClass.name))
                    .map<List<OptionBrief>> { it.body()!!.items }
                    .onErrorReturn { emptyList<OptionBrief>() }
                    .doOnSubscribe {
                        compositeDisposable.add(it)
                    }
        }
    }

    /**
     * Sends one symbol-group pair; nothing is posted until a caller such as clickStar subscribes.
     */
    internal fun addToWatchlistObservable(symbol: String, groupId: String) =
            appComponent.serviceManager().watchlistService.addWatchlist(BaseItems(listOf(SymbolGroup(symbol, groupId))))
                    .subscribeOn(appComponent.schedulerProvider().io())
                    .compose(handleGlobalError(javaClass.name))
                    .map { it.body()!! }
                    .observeOn(appComponent.schedulerProvider().ui())
                    .doOnSubscribe { compositeDisposable.add(it) }

    /**
     * Same request shape as addToWatchlistObservable, but sent to removeWatchlist.
     */
    private fun removeFromWatchlistObservable(symbol: String, groupId: String) =
            appComponent.serviceManager().watchlistService.removeWatchlist(BaseItems(listOf(SymbolGroup(symbol, groupId))))
                    .subscribeOn(appComponent.schedulerProvider().io())
                    .compose(handleGlobalError(javaClass.name))
                    .map { it.body()!! }
                    .observeOn(appComponent.schedulerProvider().ui())
                    .doOnSubscribe { compositeDisposable.add(it) }

    /**
     * Keeps the host toolbar and the top index view in step with the sheet: onSlide runs on each
     * drag frame, and onStateChanged runs on each state change, including dragging and settling.
     */
    inner class ContractDetailWatchlistBottomSheetCallback : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // Only the upper half of the slide fades anything. While expanding, the index view is
            // GONE, so the toolbar alpha is 1 at offset 0.5 or below, 0.5 at 0.75 and 0 at 1.0.
            // While collapsing, the index view is visible and its alpha is 0, 0.5 and 1 at those
            // same offsets.
            if (vi_contract_detail_top_index.visibility == View.GONE) {
                if (slideOffset > 0.5f) {
                    setQuoteToolBarAlpha?.invoke(1f - (slideOffset - 0.5f) / 0.5f)
                } else {
                    setQuoteToolBarAlpha?.invoke(1f)
                }
            } else {
                if (slideOffset > 0.5f) {
                    vi_contract_detail_top_index.alpha = (slideOffset - 0.5f) / (1 - 0.5f)
                } else {
                    vi_contract_detail_top_index.alpha = 0f
                }
            }

        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            when (newState) {
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    // The search state and keyboard reset first and release() runs last, so the
                    // empty text set here is dropped along with the disposed search stream; the
                    // setViewVisibility call below refreshes the views directly.
                    searchDataItems.clear()
                    searchAdapter.notifyDataSetChanged()
                    et_contract_detail_watchlist_search.setText("")
                    // After this reset, a star from this session no longer triggers a reload
                    // through empty text; the next expand calls loadWatchlist anyway.
                    reloadWatchlistByStarChanged = false
                    hideSoftInput(et_contract_detail_watchlist_search)
                    rv_rcontract_detail_watchlist_content.scrollToPosition(0)
                    vi_contract_detail_top_index.visibility = View.GONE
                    showQuoteToolBarWithAnim()
                    release()
                }
                BottomSheetBehavior.STATE_EXPANDED -> {
                    // Starts the search stream and the load, then hides the host toolbar and shows
                    // the index view at full alpha so onSlide can fade it out when the sheet is
                    // pulled down.
                    listenSearchInput()
                    loadWatchlist()
                    setQuoteToolBarVisibility?.invoke(View.GONE)
                    vi_contract_detail_top_index.alpha = 1f
                    vi_contract_detail_top_index.visibility = View.VISIBLE
                    vi_contract_detail_top_index.checkShowWithAnimIfNotEmpty()
                    // Market data reloads on every expand, and isHk chooses which endpoint is
                    // called.
                    loadMarket()
                }
            }
            // Runs for every state, so the list and status views always match the current search
            // text and load state.
            setViewVisibility()
        }
    }
}
