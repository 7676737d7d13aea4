/*
 * Keeps watchlist quotes in memory, fills them from network loads and live pushes, and gives the
 * UI sorted per-group lists with price-change colours. Data comes in through loadWatchlist,
 * loadPositionBriefs or updateByPush and lands in one of three keyed maps: the watchlist map, the
 * custom map or the position map. A key not yet in a map is inserted and marks the derived lists
 * stale. A key already present is merged into the existing object in place. updateBuffer later
 * rebuilds the list for currentGroup if it is stale, sorts it, keeps it as currentWatchlist, and
 * turns the price moves recorded since the last call into colours keyed by row position. Each step
 * reports through a PublishSubject of WatchlistEvent, and the busy flags are plain fields, not
 * atomics.
 */
package com.quaroza.tigertradeintl.app.model

import androidx.lifecycle.LifecycleOwner

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.config.WatchlistEvent
import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.app.utils.bindLifecycle
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.request.OptionBriefsRequest
import com.quaroza.tigertradeintl.http.data.request.OptionItem
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.http.data.response.Holding
import com.quaroza.tigertradeintl.http.data.response.OptionBrief
import com.quaroza.tigertradeintl.http.data.response.WatchlistItem
import com.quaroza.tigertradeintl.netty.tcp.TCPConnectionModel

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.util.Collections
import java.util.concurrent.ConcurrentSkipListMap
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.internal.Ref

import timber.log.Timber

/**
 * Process-wide singleton, so every screen shares these maps, lists and flags until clearCache
 * resets them.
 */
object WatchlistModel {
    /**
     * As a PublishSubject, it gives subscribers only the events emitted after they subscribe, and
     * nothing is replayed.
     */
    private val subject: PublishSubject<WatchlistEvent> = PublishSubject.create()

    /**
     * Returned with the Observable type, so subscribers see a stream; sendEvent is the only place
     * events are emitted.
     */
    val eventObservable: Observable<WatchlistEvent>
        get() = subject

    /**
     * The tags used in this object are WATCHLIST_LIST_DATA, WATCHLIST_PUSH_DATA and
     * WATCHLIST_BUFFER_UPDATE; manualRefresh is passed through so the UI can tell a user refresh
     * from a background one.
     */
    internal fun sendEvent(event: String, success: Boolean, manualRefresh: Boolean) {
        subject.onNext(WatchlistEvent(event, success, manualRefresh))
    }

    /**
     * Rows of the ALL group keyed by StockMarket.key; the US, HK and OPTIONS lists are all
     * filtered from this one map, and its key-ordered iteration is the order a list has before the
     * comparator sorts it.
     */
    private val watchListMap = ConcurrentSkipListMap<String, StockMarket>()
    /**
     * Rows of the currently selected custom group, filled only while currentGroup is CUSTOM.
     */
    private val customMap = ConcurrentSkipListMap<String, StockMarket>()
    /**
     * Holding rows, written only by updateHoldingQuote, which replaces whole entries instead of
     * merging them.
     */
    internal val positionMap = ConcurrentSkipListMap<String, StockMarket>()

    /**
     * Derived lists stay null until their getter first builds them; clearCache sets them back to
     * null.
     */
    private var allWatchList: MutableList<StockMarket>? = null
    private var usWatchList: MutableList<StockMarket>? = null
    private var hkWatchList: MutableList<StockMarket>? = null
    private var optionsWatchList: MutableList<StockMarket>? = null
    private var positionWatchList: MutableList<StockMarket>? = null
    private var customWatchList: MutableList<StockMarket>? = null

    /**
     * Points at the same list object the group getter returned, so a later rebuild by updateCache
     * or sort refills and reorders it in place.
     */
    private var currentWatchlist: List<StockMarket>? = null

    /**
     * Re-entry guard for updateBuffer; a call made while it is set is dropped.
     */
    private var isUpdatingBuffer = false

    /**
     * Shared by both watchlist load paths, so only one request runs at a time; calls made while it
     * is set are dropped, not queued.
     */
    private var isLoadingWatchlist = false
    /**
     * While true, loadPositionBriefs returns without starting another position request.
     */
    var isLoadingPositionBriefs = false

    /**
     * Reset to true by clearCache.
     */
    var firstLoadPosition = true
    /**
     * Last hash the option-briefs response returned in h; it is sent with the next option request
     * and cleared by clearCache.
     */
    internal var optionBriefsHash: String? = null

    /**
     * cacheDirty marks every derived list stale at once. Each of updateCache, updateCustomCache
     * and updatePositionCache clears only its own flag.
     */
    private val resetCache = AtomicBoolean(false)
    private val resetCustomCache = AtomicBoolean(false)
    private val resetPositionCache = AtomicBoolean(false)

    /**
     * Null means the setting has not been read yet; showPriceChangeAnimation() reads it once, and
     * setting this back to null forces a re-read.
     */
    var showPriceChangeAnimation: Boolean? = null
    /**
     * Maps a row position to a colour int; it is keyed by position, not symbol, so entries stay on
     * a row index and are cleared only on a manual refresh or replaced by setAnimationColor.
     */
    private var animationRecorder = HashMap<Int, Int>()
    /**
     * Per key, true for the latest upward move and false for a downward one since the last
     * updateBuffer; a later move overwrites an earlier one.
     */
    private val changeRecord = ConcurrentSkipListMap<String, Boolean>()

    /**
     * Routes by currentGroup: a manual refresh or a missing or empty list reloads the whole group,
     * and otherwise only the quotes of the given rows are refreshed; POSITION and any unknown
     * group do nothing here.
     */
    fun loadWatchlist(lifecycleOwner: LifecycleOwner,
                      manualRefresh: Boolean,
                      list: List<StockMarket>?) {
        when (currentGroup) {
            WATCHLIST_GROUP_CUSTOM -> {
                if (manualRefresh || list.isNullOrEmpty()) {
                    loadWatchlistFromNetwork(lifecycleOwner, manualRefresh = manualRefresh, isAllGroup = false)
                } else {
                    loadWatchlistByKeysFromNetwork(lifecycleOwner, list, false)
                }
            }
            WATCHLIST_GROUP_ALL, WATCHLIST_GROUP_US, WATCHLIST_GROUP_HK, WATCHLIST_GROUP_OPTIONS -> {
                if (manualRefresh || list.isNullOrEmpty()) {
                    loadWatchlistFromNetwork(lifecycleOwner, manualRefresh = manualRefresh, isAllGroup = true)
                } else {
                    loadWatchlistByKeysFromNetwork(lifecycleOwner, list, true)
                }
            }
        }
    }

    /**
     * Two chained requests: the group's symbol list for currentGroupId, then brief quotes for
     * every symbol in it, merged into the watchlist map or the custom map.
     */
    private fun loadWatchlistFromNetwork(lifecycleOwner: LifecycleOwner,
                                         manualRefresh: Boolean,
                                         isAllGroup: Boolean) {
        if (isLoadingWatchlist) return
        isLoadingWatchlist = true
        // the server's order, read back by the subscriber for each row's index
        var watchlist: List<WatchlistItem> = emptyList()
        MyApplication.appComponent.serviceManager().watchlistService
                .getWatchlist(currentGroupId)
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .flatMap {
                    // A null body throws here, and the chain ends in the error callback.
                    watchlist = it.body()!!.items
                    // Sorting only changes the order the quotes are requested in; the index stored
                    // per row still comes from the unsorted watchlist.
                    val items = intelligentSorting(watchlist)
                    MyApplication.appComponent.serviceManager().quoteService
                            .getBriefAll(BaseItems(items.map { item -> Symbol(item.symbol) }), false)
                            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                            .compose(handleGlobalError(javaClass.name))
                }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .doOnDispose {
                    // Clears the flag when the lifecycle disposes the chain before a callback
                    // runs; otherwise the chain would stay locked.
                    isLoadingWatchlist = false
                }
                .`as`(bindLifecycle(lifecycleOwner))
                .subscribe(
                        {
                            if (manualRefresh) {
                                // Clearing the map on a manual refresh drops symbols the server no
                                // longer lists; the explicit cacheDirty makes the lists rebuild
                                // even when the response has no items, because then no insert
                                // marks them stale.
                                if (isAllGroup) watchListMap.clear() else customMap.clear()
                                cacheDirty()
                            }
                            it.body()!!.items.forEach { item ->
                                val stockMarket = StockMarket.fromWatchlistItem(watchlist.indexOfFirst { w -> w.symbol == item.symbol }, item)
                                if (isAllGroup) {
                                    updateSingleQuote(stockMarket, manualRefresh, false)
                                } else {
                                    updateCustomQuote(stockMarket, manualRefresh, false)
                                }
                            }
                            isLoadingWatchlist = false
                            sendEvent("WATCHLIST_LIST_DATA", true, manualRefresh)
                        },
                        {
                            isLoadingWatchlist = false
                            // A failed background load stays silent; only a manual refresh reports
                            // the failure.
                            if (manualRefresh) sendEvent("WATCHLIST_LIST_DATA", false, manualRefresh)
                        }
                )
    }

    /**
     * sortedBy on a Boolean is stable and puts false first. For example, with [HK A, US B, HK C,
     * US D] during US extended hours the result is [B, D, A, C]. It returns the input unchanged
     * when the setting is off or neither extended session is active.
     */
    private fun intelligentSorting(items: List<WatchlistItem>): List<WatchlistItem> {
        if (!DBUtil.getBoolean("SETTING_INTELLIGENT_SORTING", false)) return items
        return when {
            QuoteTime.duringUsExtendedMarket -> items.sortedBy { it.isHk }
            QuoteTime.duringHkExtendedMarket -> items.sortedBy { it.isUs }
            else -> items
        }
    }

    /**
     * Refreshes quotes for rows already shown, without reloading the group membership, then
     * attaches option briefs.
     */
    private fun loadWatchlistByKeysFromNetwork(lifecycleOwner: LifecycleOwner,
                                               list: List<StockMarket>,
                                               isAllGroup: Boolean) {
        if (isLoadingWatchlist) return
        isLoadingWatchlist = true
        // Only non-option, non-HK rows get a brief-quote request; HK rows are not refreshed by
        // this path.
        val symbols = list.filter { !it.isOption && !it.isHk }.map { Symbol(it.symbol) }
        // Option keys are collected only when some row was filtered out above; if every row is a
        // plain US stock, no option request is made.
        val options = if (symbols.size != list.size) list.filter { it.isOption }.map { it.symbol } else emptyList()
        MyApplication.appComponent.serviceManager().quoteService
                .getBriefAll(BaseItems(symbols), true)
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .flatMap {
                    // Pairs the option briefs with the stock response; loadOptionBriefsObservable
                    // never errors, so the stock quotes still arrive when the option call fails.
                    loadOptionBriefsObservable(optionBriefsHash, options)
                            .map { optionBriefs -> Pair(optionBriefs, it) }
                }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .doOnDispose {
                    isLoadingWatchlist = false
                }
                .`as`(bindLifecycle(lifecycleOwner))
                .subscribe(
                        {
                            if (isAllGroup) {
                                // The index here is the position in the response, not in the saved
                                // watchlist; with manualRefresh false, existing rows keep their
                                // old index, so it only matters for rows inserted now.
                                it.second.body()!!.items.forEachIndexed { index, item ->
                                    updateSingleQuote(StockMarket.fromWatchlistItem(index, item), false, false)
                                }
                                // Option briefs attach only to rows whose key already matches an
                                // option key in the map.
                                it.first.forEach { optionBrief ->
                                    updateSingleOptionQuote(optionBrief)
                                }
                            } else {
                                it.second.body()!!.items.forEachIndexed { index, item ->
                                    updateCustomQuote(StockMarket.fromWatchlistItem(index, item), false, false)
                                }
                                it.first.forEach { optionBrief ->
                                    updateCustomOptionQuote(optionBrief)
                                }
                            }
                            isLoadingWatchlist = false
                            sendEvent("WATCHLIST_LIST_DATA", true, false)
                        },
                        {
                            isLoadingWatchlist = false
                            sendEvent("WATCHLIST_LIST_DATA", false, false)
                        }
                )
    }

    /**
     * Works only for deposit accounts, and one position request at a time. It picks one of two
     * portfolio backends, and the mapper fills the two Refs inside flatMap so the consumer can
     * read the holdings and stock briefs along with the option briefs. Unlike the watchlist loads,
     * this subscription is not bound to a lifecycle.
     */
    fun loadPositionBriefs() {
        if (!AuthModel.isDeposit() || isLoadingPositionBriefs) return
        isLoadingPositionBriefs = true
        // These are written inside flatMap so the subscriber can read the option holdings and stock
        // briefs that came with the option briefs.
        val optionHoldings = Ref.ObjectRef<List<Holding>?>()
        val watchListItems = Ref.ObjectRef<BaseItemsResponse<WatchlistItem>?>()
        val optionBriefs = if (AuthModel.isMarsco()) {
            MyApplication.appComponent.serviceManager().obService
                    .getPortfolioPosition()
                    .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                    .compose(handleGlobalError(javaClass.name))
                    .flatMap(LoadPositionBriefsMapper(optionHoldings, watchListItems))
        } else {
            MyApplication.appComponent.serviceManager().tradeService
                    .getPortfolioPosition()
                    .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                    .compose(handleGlobalError(javaClass.name))
                    .flatMap(LoadWatchlistItemsMapper(optionHoldings, watchListItems))
        }
        optionBriefs
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .subscribe(PositionBriefsConsumer(optionHoldings, watchListItems), PositionBriefsErrorHandler)
    }

    /**
     * An empty key list returns an empty result at once, with no network call. Keys that
     * convertFromOptionKey cannot parse are dropped, and any error turns into an empty list.
     */
    internal fun loadOptionBriefsObservable(hash: String?, list: List<String>): Observable<List<OptionBrief>> {
        Timber.w("loadOptionBriefsObservable $hash $list")
        return if (list.isEmpty()) Observable.just(emptyList()) else MyApplication.appComponent.serviceManager().optionsService
                .getOptionBriefs(OptionBriefsRequest(hash, list.mapNotNull { key ->
                    OptionItem.convertFromOptionKey(key)
                }))
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .map { response ->
                    response.body()!!.h?.let {
                        // A side effect of the mapping: the hash is saved only when the response
                        // carries one.
                        optionBriefsHash = it
                    }
                    // A null items field becomes an empty list.
                    response.body()!!.items ?: emptyList()
                }
                .onErrorReturn { emptyList() }
    }

    /**
     * A push only refreshes a row already present; it never adds one, and the OPTIONS and POSITION
     * groups ignore pushes. Each accepted push emits its own event.
     */
    fun updateByPush(stockMarket: StockMarket) {
        when (currentGroup) {
            WATCHLIST_GROUP_ALL, WATCHLIST_GROUP_US, WATCHLIST_GROUP_HK -> {
                if (watchListMap.containsKey(stockMarket.key)) {
                    updateSingleQuote(stockMarket, false, true)
                    sendEvent("WATCHLIST_PUSH_DATA", true, false)
                }
            }
            WATCHLIST_GROUP_CUSTOM -> {
                if (customMap.containsKey(stockMarket.key)) {
                    updateCustomQuote(stockMarket, false, true)
                    sendEvent("WATCHLIST_PUSH_DATA", true, false)
                }
            }
        }
    }

    /**
     * A new key is inserted only by load paths, so pushes cannot add rows. An existing object is
     * mutated in place, so lists already holding it show the new values without a rebuild, which
     * is why this branch does not mark the cache dirty.
     */
    private fun updateSingleQuote(stockMarket: StockMarket, manualRefresh: Boolean, fromPush: Boolean) {
        val oldData = watchListMap[stockMarket.key]
        if (oldData == null) {
            if (!fromPush) {
                watchListMap[stockMarket.key] = stockMarket
                cacheDirty()
            }
        } else {
            // This must run before update so the old prices are still available to compare.
            recordUpdate(oldData, stockMarket)
            oldData.update(stockMarket)
            // The row order changes only on a manual refresh, so background refreshes do not
            // reshuffle rows.
            if (manualRefresh) oldData.index = stockMarket.index
        }
    }

    /**
     * Same merge rules as updateSingleQuote, applied to the custom map.
     */
    private fun updateCustomQuote(stockMarket: StockMarket, manualRefresh: Boolean, fromPush: Boolean) {
        val oldData = customMap[stockMarket.key]
        if (oldData == null) {
            if (!fromPush) {
                customMap[stockMarket.key] = stockMarket
                cacheDirty()
            }
        } else {
            recordUpdate(oldData, stockMarket)
            oldData.update(stockMarket)
            if (manualRefresh) oldData.index = stockMarket.index
        }
    }

    /**
     * Replaces the entry outright instead of merging, so no change is recorded for it, and it
     * always marks every list stale.
     */
    internal fun updateHoldingQuote(stockMarket: StockMarket) {
        positionMap[stockMarket.key] = stockMarket
        cacheDirty()
    }

    /**
     * The option brief is attached only when a row's key equals the brief's optionKey; unmatched
     * briefs are dropped.
     */
    private fun updateSingleOptionQuote(optionBrief: OptionBrief) {
        val optionKey = optionBrief.optionKey
        watchListMap[optionKey]?.let {
            it.optionBrief = optionBrief
        }
    }

    private fun updateCustomOptionQuote(optionBrief: OptionBrief) {
        val optionKey = optionBrief.optionKey
        customMap[optionKey]?.let {
            it.optionBrief = optionBrief
        }
    }

    internal fun updateHoldingOptionQuote(optionBrief: OptionBrief) {
        val optionKey = optionBrief.optionKey
        positionMap[optionKey]?.let {
            it.optionBrief = optionBrief
        }
    }

    /**
     * An unrecognised group falls back to the ALL list.
     */
    private fun getWatchlist(comparator: StockMarket.IndexComparator): MutableList<StockMarket>? {
        return when (currentGroup) {
            WATCHLIST_GROUP_ALL -> getAllWatchlist(comparator)
            WATCHLIST_GROUP_US -> getUSWatchlist(comparator)
            WATCHLIST_GROUP_HK -> getHKWatchlist(comparator)
            WATCHLIST_GROUP_OPTIONS -> getOptionsWatchlist(comparator)
            WATCHLIST_GROUP_POSITION -> getPositionWatchlist(comparator)
            WATCHLIST_GROUP_CUSTOM -> getCustomWatchlist(comparator)
            else -> getAllWatchlist(comparator)
        }
    }

    /**
     * It sorts on every call even without a rebuild, because merges can change the fields the
     * comparator reads without any insert.
     */
    private fun getAllWatchlist(comparator: StockMarket.IndexComparator): MutableList<StockMarket>? {
        updateCache()
        allWatchList?.sortWith(comparator)
        return allWatchList
    }

    private fun getUSWatchlist(comparator: StockMarket.IndexComparator): MutableList<StockMarket>? {
        updateCache()
        usWatchList?.sortWith(comparator)
        return usWatchList
    }

    private fun getHKWatchlist(comparator: StockMarket.IndexComparator): MutableList<StockMarket>? {
        updateCache()
        hkWatchList?.sortWith(comparator)
        return hkWatchList
    }

    private fun getOptionsWatchlist(comparator: StockMarket.IndexComparator): MutableList<StockMarket>? {
        updateCache()
        optionsWatchList?.sortWith(comparator)
        return optionsWatchList
    }

    private fun getCustomWatchlist(comparator: StockMarket.IndexComparator): MutableList<StockMarket>? {
        updateCustomCache()
        customWatchList?.sortWith(comparator)
        return customWatchList
    }

    private fun getPositionWatchlist(comparator: StockMarket.IndexComparator): MutableList<StockMarket>? {
        updatePositionCache()
        positionWatchList?.sortWith(comparator)
        return positionWatchList
    }

    /**
     * Lists are created lazily as synchronized wrappers. When the cache is stale, all four are
     * refilled together from watchListMap and share its StockMarket objects, and the flag is then
     * cleared whether or not a rebuild ran.
     */
    private fun updateCache() {
        if (allWatchList == null) allWatchList = Collections.synchronizedList(mutableListOf<StockMarket>())
        if (usWatchList == null) usWatchList = Collections.synchronizedList(mutableListOf<StockMarket>())
        if (hkWatchList == null) hkWatchList = Collections.synchronizedList(mutableListOf<StockMarket>())
        if (optionsWatchList == null) optionsWatchList = Collections.synchronizedList(mutableListOf<StockMarket>())
        if (isCacheInvalid()) {
            allWatchList?.clear()
            allWatchList?.addAll(watchListMap.values)
            usWatchList?.clear()
            usWatchList?.addAll(watchListMap.filterValues { value ->
                value.isUs
            }.values)
            hkWatchList?.clear()
            hkWatchList?.addAll(watchListMap.filterValues { value ->
                value.isHk
            }.values)
            optionsWatchList?.clear()
            optionsWatchList?.addAll(watchListMap.filterValues { value ->
                value.isOption
            }.values)
        }
        cacheUpdated()
    }

    /**
     * Rebuilds the custom list only when its own flag is set, then clears that flag.
     */
    private fun updateCustomCache() {
        if (customWatchList == null) customWatchList = Collections.synchronizedList(mutableListOf<StockMarket>())
        if (resetCustomCache.get()) {
            customWatchList?.clear()
            customWatchList?.addAll(customMap.values)
        }
        resetCustomCache.set(false)
    }

    private fun updatePositionCache() {
        // Unlike the other lists, this one is a plain list with no synchronized wrapper.
        if (positionWatchList == null) positionWatchList = mutableListOf<StockMarket>()
        if (resetPositionCache.get()) {
            positionWatchList?.clear()
            positionWatchList?.addAll(positionMap.values)
        }
        resetPositionCache.set(false)
    }

    /**
     * Row counts for the system groups; CUSTOM is not included. The US, HK and OPTIONS counts come
     * from the cached lists once they exist, so they can lag the map until the next updateCache,
     * and they are filtered from the map otherwise.
     */
    fun getWatchlistSystemGroups(): HashMap<String, Int> {
        val map = HashMap<String, Int>(4)
        map[WATCHLIST_GROUP_ALL] = watchListMap.size
        map[WATCHLIST_GROUP_US] = usWatchList?.size ?: watchListMap.filterValues { it.isUs }.size
        map[WATCHLIST_GROUP_HK] = hkWatchList?.size ?: watchListMap.filterValues { it.isHk }.size
        map[WATCHLIST_GROUP_OPTIONS] = optionsWatchList?.size ?: watchListMap.filterValues { it.isOption }.size
        map[WATCHLIST_GROUP_POSITION] = positionMap.size
        return map
    }

    /**
     * The setting defaults to true, and so does the fallback if the field is set to null between
     * the two reads.
     */
    private fun showPriceChangeAnimation(): Boolean {
        if (showPriceChangeAnimation == null) {
            showPriceChangeAnimation = DBUtil.getBoolean("SETTING_PRICE_CHANGED_ANIMATION", true)
        }
        return showPriceChangeAnimation ?: true
    }

    /**
     * Subscribes live quotes for rows first..last. Indices outside the list are skipped, so a
     * negative or too-large range is harmless, and options and HK rows are never subscribed.
     */
    fun subQuoteSimple(watchlist: List<StockMarket>?, first: Int, last: Int) {
        if (watchlist == null) return
        val abbrList = mutableListOf<String>()
        for (i in first..last) {
            if (i in watchlist.indices) {
                val key = watchlist[i]
                if (!key.isOption && !key.isHk) abbrList.add(key.key)
            }
        }
        TCPConnectionModel.subQuoteSimple(abbrList)
    }

    /**
     * Builds the list for currentGroup, optionally subscribes the rows around the visible range,
     * and turns recorded price moves into colours for visible rows. It then emits a
     * WATCHLIST_BUFFER_UPDATE event.
     */
    fun updateBuffer(comparator: StockMarket.IndexComparator,
                     first: Int,
                     last: Int,
                     manualRefresh: Boolean,
                     subQuoteSimple: Boolean) {
        if (isUpdatingBuffer) return
        isUpdatingBuffer = true
        currentWatchlist = getWatchlist(comparator)

        val watchlist = currentWatchlist
        if (subQuoteSimple) {
            // subscribe a few rows beyond the visible range
            val f = first - 3
            val l = last + 3
            subQuoteSimple(watchlist, f, l)
        }

        if (manualRefresh) {
            // A manual refresh discards pending moves and all existing colours.
            changeRecord.clear()
            animationRecorder.clear()
        } else {
            val all = currentWatchlist
            if (all != null) {
                // Only rows in first..last get a colour; moves recorded for rows outside this
                // range are lost when changeRecord is cleared below.
                for (i in first..last) {
                    if (i in all.indices) {
                        val stockMarket = all[i]
                        val record = changeRecord[stockMarket.key]
                        if (record != null) {
                            // Green marks a rise and red marks a fall, following the true or false
                            // value stored by recordUpdate.
                            val color = if (record) getCompatColor(R.color.base_markets_green) else getCompatColor(R.color.base_markets_red)
                            animationRecorder[i] = color
                        }
                    }
                }
            }
            changeRecord.clear()
        }
        sendEvent("WATCHLIST_BUFFER_UPDATE", true, manualRefresh)
        isUpdatingBuffer = false
    }

    /**
     * Records a move only when both quote times are positive and the new quote is not older than
     * the old one. The latest price is compared first; if that change is too small, the
     * extended-hours price is used instead.
     */
    private fun recordUpdate(oldData: StockMarket, newData: StockMarket) {
        if (newData.quoteTime > 0 && oldData.quoteTime > 0 && oldData.quoteTime <= newData.quoteTime) {
            var priceChange = 0.0
            if (!NumberUtil.invalidPositive(newData.latestPrice) && !NumberUtil.invalidPositive(oldData.latestPrice)) {
                priceChange = newData.latestPrice - oldData.latestPrice
            }
            // fall back to the extended-hours price when the regular price barely moved
            if (NumberUtil.isPriceChangeTooSmallWithThresholdTwo(priceChange)) {
                priceChange = 0.0
                if (!NumberUtil.invalidPositive(newData.hourTradingPrice) && !NumberUtil.invalidPositive(oldData.hourTradingPrice)) {
                    priceChange = newData.hourTradingPrice - oldData.hourTradingPrice
                }
            }
            Timber.w("recordUpdate ${newData.key} $priceChange")
            // Prices of 1 or more use the two-threshold check, while prices below 1 use
            // isPriceChangeTooSmall. For example, an old price of 12.30 and a new one of 12.10
            // give -0.20, which is stored as false (red) if NumberUtil does not treat it as too
            // small.
            if (oldData.latestPrice >= 1 && NumberUtil.isPriceChangeTooSmallWithThresholdTwo(priceChange)) return
            if (oldData.latestPrice < 1 && NumberUtil.isPriceChangeTooSmall(priceChange)) return
            if (priceChange > 0) changeRecord[newData.key] = true
            else if (priceChange < 0) changeRecord[newData.key] = false
        }
    }

    /**
     * It returns 0 for no colour, both when no colour is recorded and when the animation setting
     * is off.
     */
    fun getAnimationColor(position: Int): Int {
        return if (showPriceChangeAnimation()) animationRecorder[position] ?: 0 else 0
    }

    /**
     * It returns the colour previously stored for that position, or null if there was none.
     */
    fun setAnimationColor(position: Int, color: Int): Int? {
        return animationRecorder.put(position, color)
    }

    fun getCurrentWatchlist(): List<StockMarket> {
        // Before the first updateBuffer it returns a fresh empty list.
        return currentWatchlist ?: ArrayList()
    }

    /**
     * True only when the current list holds more than 20 HK rows; the US, OPTIONS and POSITION
     * groups always return false.
     */
    fun currentWatchlistHasHKStock() = when (currentGroup) {
        WATCHLIST_GROUP_US, WATCHLIST_GROUP_OPTIONS, WATCHLIST_GROUP_POSITION -> false
        else -> getCurrentWatchlist().filter { it.isHk }.size > 20
    }

    /**
     * Marks all three list families stale together, whichever map changed.
     */
    internal fun cacheDirty() {
        resetCache.set(true)
        resetCustomCache.set(true)
        resetPositionCache.set(true)
    }

    private fun isCacheInvalid() = resetCache.get()

    private fun cacheUpdated() {
        resetCache.set(false)
    }

    /**
     * It checks only the ALL-group map; custom and position rows are not counted.
     */
    fun isEmpty(): Boolean = watchListMap.isEmpty()

    /**
     * Empties every map and drops the lists so the next getter recreates them, then returns to the
     * ALL group. The busy flags, the change and colour records and the animation setting are left
     * as they are.
     */
    fun clearCache() {
        watchListMap.clear()
        positionMap.clear()
        customMap.clear()
        allWatchList = null
        usWatchList = null
        hkWatchList = null
        optionsWatchList = null
        positionWatchList = null
        customWatchList = null
        currentWatchlist = null
        currentGroup = WATCHLIST_GROUP_ALL
        currentGroupId = ALL_GROUP_ID
        currentGroupName = ALL_GROUP_NAME
        firstLoadPosition = true
        optionBriefsHash = null
    }

    fun addWatchlist(symbol: String) {
        // Adds the symbol to the group with ALL_GROUP_ID and ignores both the result and errors.
        // The local maps are not touched, so the row appears only after the next load.
        MyApplication.appComponent.serviceManager().watchlistService
                .addWatchlist(BaseItems(listOf(SymbolGroup(symbol, ALL_GROUP_ID))))
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .map { it }
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .subscribe(
                        {

                        },
                        {

                        }
                )
    }

    /**
     * These group keys are the values of currentGroup that the routing in loadWatchlist,
     * updateByPush and getWatchlist compares against.
     */
    const val WATCHLIST_GROUP_ALL = "ALL"
    const val WATCHLIST_GROUP_US = "US"
    const val WATCHLIST_GROUP_HK = "HK"
    const val WATCHLIST_GROUP_OPTIONS = "OPTIONS"
    const val WATCHLIST_GROUP_POSITION = "POSITION"
    const val WATCHLIST_GROUP_CUSTOM = "CUSTOM"

    const val ALL_GROUP_ID = "0"
    const val POSITION_GROUP_ID = "-1"

    const val ALL_GROUP_NAME = "All"
    const val US_GROUP_NAME = "U.S."
    const val HK_GROUP_NAME = "H.K."
    const val OPTIONS_GROUP_NAME = "Options"
    const val POSITION_GROUP_NAME = "Position"

    /**
     * These three fields must move together: currentGroupId is what loadWatchlistFromNetwork sends
     * to the server, while currentGroup picks the map and list.
     */
    var currentGroup = WATCHLIST_GROUP_ALL
    var currentGroupId = ALL_GROUP_ID
    var currentGroupName = ALL_GROUP_NAME
}
