/*
 * Presenter for a watchlist search screen. It loads a watchlist group, turns debounced text edits
 * into suggestion requests, adds symbols to a group, and keeps a search history of up to 10 items
 * in DBUtil under one key. It also builds a rotating "trending tickers" strip. Five observables
 * built at construction (unusual movers, IPOs, top volume plus top amount, 52-week highs,
 * industries) are zipped, deduplicated by symbol and stored in paired pools. After that,
 * randomTrendingTickers draws one item per category. Any results reach the view through
 * WatchlistSearchContract.View callbacks.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import android.text.TextUtils
import android.widget.EditText
import com.jakewharton.rxbinding2.widget.RxTextView
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.data.StockMarket
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.GsonHelper
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.http.data.response.SuggestItem
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.WatchlistSearchContract
import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity
import com.quaroza.tigertradeintl.mvp.ui.openPackageUSIndustriesStockActivity
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.TrendingTickersData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function5
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import timber.log.Timber
import java.util.Collections
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Requests are tied to the view's lifecycle through bindLifecycle(), except addSearchHistory,
 * which subscribes without it.
 */
class WatchlistSearchPresenter @Inject
constructor(rootView: WatchlistSearchContract.View, model: WatchlistSearchContract.Model) :
        BasePresenter<WatchlistSearchContract.View, WatchlistSearchContract.Model>(rootView, model) {

    /**
     * 异动Pool和Random pool
     * */
    private val unusualPool = mutableListOf<TrendingTickersData>()

    // Each category keeps two lists. The plain pool holds the full set from the last load, and the
    // random pool holds the items not yet shown in the current cycle. resetPools fills both,
    // randomTrendingTickers removes from the random pool, and the random pool is refilled from the
    // plain pool once it empties.
    private val unusualRandomPool = mutableListOf<TrendingTickersData>()

    /**
     * ipo Pool和Random pool
     * */
    private val ipoPool = mutableListOf<TrendingTickersData>()

    // Besides the fallback draw, items here are chosen by tag: "IPO-NEW" first, then "IPO-LISTED",
    // then "IPO-90D".
    private val ipoRandomPool = mutableListOf<TrendingTickersData>()

    /**
     * top volume Pool和Random pool
     * */
    private val topVolumePool = mutableListOf<TrendingTickersData>()

    private val topVolumeRandomPool = mutableListOf<TrendingTickersData>()


    /**
     * top amount Pool和Random pool
     * */
    private val topAmountPool = mutableListOf<TrendingTickersData>()

    private val topAmountRandomPool = mutableListOf<TrendingTickersData>()

    /**
     * 52 week high Pool和Random pool
     * */
    private val week52Pool = mutableListOf<TrendingTickersData>()

    private val week52RandomPool = mutableListOf<TrendingTickersData>()

    /**
     * top industries Pool和Random pool
     * */
    private val topIndustriesPool = mutableListOf<TrendingTickersData>()

    private val topIndustriesRandomPool = mutableListOf<TrendingTickersData>()

    private val ipo90DdateTimeFormatter = DateTimeFormat
            .forPattern("yyyy-MM-dd")
            .withZone(DateTimeZone.forID("America/New_York"))

    // Fetches unusual-mover groups, picks one group's symbols, and turns their briefs into ticker
    // items labelled with that group's name, or "" if it has none. Any failure ends as an empty
    // list, so the zip still emits.
    private val getUnusualObservable = model.getUnusualStocks()
            .flatMap {
                // A group counts only if its id matches and its keys are non-empty; the first
                // match wins.
                var hourTradingTop = it
                        .firstOrNull { t -> t.id == "hourTradingTop" && !t.keys.isNullOrEmpty() }


                val changeRate5MinTop = it
                        .firstOrNull { t -> t.id == "changeRate5MinTop" && !t.keys.isNullOrEmpty() }

                // If there is no usable "hourTradingTop" group, or its data is empty, the
                // "changeRate5MinTop" group is used instead. That group may also be null, and then
                // symbols becomes empty.
                if (hourTradingTop == null || hourTradingTop.data.isNullOrEmpty()) {
                    hourTradingTop = changeRate5MinTop
                }

                // Only data entries that carry a "symbol" field contribute. The order of symbols
                // follows the group's data order.
                val symbols = hourTradingTop
                        ?.data
                        ?.filter { it1 -> it1.has("symbol") }
                        ?.map { it2 ->
                            it2.get("symbol").asString
                        } ?: emptyList()


                return@flatMap model
                        .getStocksBrief(symbols.toMutableList())
                        .map { stockList ->
                            return@map stockList.map { stockBrief ->
                                generateTrendingTickersDataByStockBrief(
                                        stockBrief, hourTradingTop?.name ?: ""
                                )
                            }
                        }
            }
            .onErrorReturn { emptyList() }

    // Builds the IPO category. Open IPOs come first as items tagged "IPO-NEW", and items for IPOs
    // from the last 90 days, built from stock briefs, are appended after them. A failure in the
    // 90-day step reaches the final onErrorReturn, so the whole list, open IPOs included, becomes
    // empty.
    private val getIpoObservable = model.getOpenIpos()
            .onErrorReturn { emptyList() }
            .map {
                return@map it.map {
                    // Missing symbol or company name falls back to NumberUtil.INVALID_NUMBER. That
                    // value is also what the click handler passes on.
                    val symbol = it.symbol ?: NumberUtil.INVALID_NUMBER

                    val companyName = it.companyName ?: NumberUtil.INVALID_NUMBER

                    val listDate = it.listDate
                    // The list date, formatted as for example "Mar 05, 2024", is placed into a
                    // string resource and shown in the price slot. The ratio and direction slots
                    // are null.
                    val priceText = if (listDate != null)
                        String.format(
                                getCompatString(R.string.search_trending_tickers_ipo_date),
                                TimeUtil.toString(listDate, "MMM dd, yyyy")
                        ) else NumberUtil.INVALID_NUMBER

                    TrendingTickersData(
                            symbol,
                            companyName,
                            priceText,
                            null,
                            null,
                            getCompatString(R.string.search_trending_tickers_ipo),
                            onClick = {
                                openContractDetailActivity(rootView.getContext(), symbol)
                            },
                            tag = "IPO-NEW"
                    )
                }
            }
            .onErrorReturn { emptyList() }
            .flatMap { ipoTrendingTickersDatas ->
                return@flatMap model
                        .getIpos90D()
                        .flatMap {
                            // IPOs without a symbol are dropped. If none remain, no brief request
                            // is made and only the open-IPO items are emitted.
                            val symbols = it.mapNotNull { it.symbol }
                            if (symbols.isNotEmpty()) {
                                return@flatMap model.getStocksBrief(symbols.toMutableList())
                                        .map {
                                            // Concatenation keeps open IPOs ahead of the 90-day
                                            // ones. This order matters because
                                            // randomTrendingTickers prefers the "IPO-NEW" tag.
                                            return@map ipoTrendingTickersDatas +
                                                    it.map { stockBrief ->
                                                        generateTrendingTickersDataByStockBrief(
                                                                stockBrief,
                                                                getCompatString(R.string.search_trending_tickers_ipo_90d)
                                                        )
                                                    }
                                        }
                            }
                            return@flatMap Observable.just(ipoTrendingTickersDatas)
                        }
            }
            .onErrorReturn { emptyList() }

    /**
     * top volume and top amount
     * */
    private val getTopVolumeAndTopAmountObservable = model.getHotPicks()
            .flatMap { hotPicks ->
                val topVolumePicks = hotPicks.firstOrNull { it.id == "volumeTop" }
                // The raw entries are kept so the output follows the server's order, one item per
                // entry. The symbol lists below are built only to make a single brief request for
                // both categories.
                val topVolumeDatas = topVolumePicks?.data?.filter { it.has("symbol") } ?: emptyList()

                val topAmountPicks = hotPicks.firstOrNull { it.id == "amountTop" }
                val topAmountDatas = topAmountPicks?.data?.filter { it.has("symbol") } ?: emptyList()

                val topVolumeSymbols = topVolumePicks?.data
                        ?.filter { it.has("symbol") }
                        ?.map { it.get("symbol").asString } ?: emptyList()
                val topAmountSymbols = topAmountPicks?.data
                        ?.filter { it.has("symbol") }
                        ?.map { it.get("symbol").asString } ?: emptyList()

                // Both categories share one getStocksBrief call. For example, with volume symbols
                // [A, B] and amount symbols [B, C], it requests [A, B, B, C].
                val symbols = topVolumeSymbols + topAmountSymbols
                if (symbols.isNotEmpty()) {
                    return@flatMap model.getStocksBrief(symbols.toMutableList())
                            .flatMap {
                                // Briefs are indexed by symbol, so a duplicate symbol maps to one
                                // brief that both categories reuse. An entry whose brief is
                                // missing gets null, which produces a placeholder item.
                                val stockMap = mutableMapOf<String?, StockMarket>()
                                it.forEach {
                                    stockMap[it.symbol] = it
                                }

                                val trendingTickersTopVolumes = topVolumeDatas.map {
                                    val stockBrief = stockMap[it.get("symbol").asString]
                                    generateTrendingTickersDataByStockBrief(
                                            stockBrief,
                                            getCompatString(R.string.search_trending_tickers_top_volume)
                                    )
                                }
                                val trendingTickersTopAmounts = topAmountDatas.map {
                                    val stockBrief = stockMap[it.get("symbol").asString]
                                    generateTrendingTickersDataByStockBrief(
                                            stockBrief,
                                            getCompatString(R.string.search_trending_tickers_top_amount)
                                    )
                                }
                                // Index 0 is top volume and index 1 is top amount.
                                // loadAndRandomTrendingTickers reads them by these positions, so
                                // the error and empty paths also emit two lists.
                                return@flatMap Observable.just(listOf(
                                        trendingTickersTopVolumes,
                                        trendingTickersTopAmounts)
                                )
                            }
                } else {
                    return@flatMap Observable.just(listOf(emptyList(), emptyList()))
                }
            }
            .onErrorReturn { listOf(emptyList(), emptyList()) }

    /**
     * 52 week high
     * */
    private val getWeek52NewHighObservable = model
            .getWeek52NewHigh()
            .map { it.mapNotNull { it.symbol } }
            .flatMap { symbols ->
                return@flatMap model.getStocksBrief(symbols.toMutableList())
                        .map {
                            // One item is built per returned brief, in the order getStocksBrief
                            // returns them.
                            it.map { stockBrief ->
                                generateTrendingTickersDataByStockBrief(
                                        stockBrief,
                                        getCompatString(R.string.search_trending_tickers_52_week_high)
                                )
                            }
                        }
            }.onErrorReturn { emptyList() }

    /**
     * top industries
     * */
    private val getIndustriesObservable = model.getIndustries()
            .map {
                // Only the first 10 industries are used. Each entry is read by position: 0 is the
                // industry code, 1 is the name, and 2 is the change ratio.
                return@map it.take(10).map { indexArray ->
                    //行业code
                    val code = indexArray[0]?.asString ?: NumberUtil.INVALID_NUMBER
                    //行业name
                    val name = indexArray[1]?.asString ?: NumberUtil.INVALID_NUMBER

                    // A percent sign is appended to the ratio string. For example, "+1.20" becomes
                    // "+1.20%" and counts as up, while "-0.35" becomes "-0.35%" and does not.
                    val changeRatioText = indexArray[2]
                            ?.asString
                            ?.let { changeRatioString ->
                                changeRatioString + '%'
                            } ?: NumberUtil.INVALID_NUMBER

                    //是否上涨
                    val isUp = changeRatioText.startsWith("+")

                    // The industry name fills the symbol slot. The click opens the industry's
                    // stock list by code and name instead of a contract detail.
                    TrendingTickersData(
                            name,
                            "",
                            changeRatioText,
                            "",
                            isUp,
                            getCompatString(R.string.search_trending_tickers_top_industries),
                            onClick = {
                                openPackageUSIndustriesStockActivity(
                                        rootView.getContext(),
                                        code,
                                        name
                                )
                            },
                            tag = "industry"
                    )
                }.toList()
            }
            .onErrorReturn { emptyList() }

    // Each watchlist item is converted together with its position in the response. Loading is
    // hidden on success and on failure. Only CustomException failures are reported to the view;
    // other errors just hide the loading state.
    fun getWatchlist(groupId: String) {
        model.getWatchlist(groupId)
                .doOnSubscribe { rootView.showLoading() }
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.getWatchlistSuccess(
                            it.items.mapIndexed { index, item ->
                                StockMarket.fromWatchlistItem(index, item)
                            })
                    rootView.hideLoading()
                }, {
                    if (it is CustomException) {
                        rootView.getWatchlistFail(it.message)
                    }
                    rootView.hideLoading()
                })
    }

    // Waits 300 ms after the last keystroke, and switchMap drops any earlier suggest request still
    // in flight. Empty text emits an empty response, which clears suggestions without a network
    // call. A failed request is reported and skipped, so later edits still get suggestions.
    fun bindEditTextForSearch(editText: EditText) {
        // RxTextView.textChanges also emits the current text on subscription, so an initially
        // empty field clears the suggestions once. debounce runs on RxJava's computation
        // scheduler, which is why results are moved to the main thread before they reach the view.
        RxTextView.textChanges(editText)
                .debounce(300, TimeUnit.MILLISECONDS)
                .switchMap { t ->
                    if (TextUtils.isEmpty(t)) {
                        // This placeholder response carries zero codes, an empty message and an
                        // empty item list. suggestSuccess therefore receives an empty list.
                        return@switchMap Observable.just(
                                BaseItemsResponse(
                                        0,
                                        "",
                                        0L,
                                        emptyList<SuggestItem>()
                                )
                        )
                    } else {
                        return@switchMap model.suggest(t.toString())
                                .doOnError {
                                    if (it is CustomException) {
                                        rootView.suggestFail(it.message)
                                    }
                                }
                                .onErrorResumeNext(Observable.empty())
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.suggestSuccess(it.items)
                }, {
                    if (it is CustomException) {
                        rootView.suggestFail(it.message)
                    }
                })
    }

    // A single symbol is sent as a one-element list for the given group. A response with ret 0 is
    // success. Any other ret reports msgCn, or msg when msgCn is null. Transport errors are
    // reported only when they are CustomException.
    fun addWatchlist(symbol: String, nameCN: String, groupId: String) {
        model.addWatchlist(Collections.singletonList(SymbolGroup(symbol, groupId)))
                .`as`(bindLifecycle())
                .subscribe({
                    if (it.ret == 0) {
                        rootView.addWatchlistSuccess(symbol, nameCN)
                    } else {
                        rootView.addWatchlistFail(it.msgCn ?: it.msg)
                    }
                }, {
                    if (it is CustomException) {
                        rootView.addWatchlistFail(it.message)
                    }
                })
    }

    // History is stored as JSON under "WATCHLIST_SEARCH_HISTORY". Both an empty stored string and
    // a null parse result give a new empty list.
    fun getSearchHistory(): List<SuggestItem> {
        val json = DBUtil.getString("WATCHLIST_SEARCH_HISTORY", "")
        return if (TextUtils.isEmpty(json)) {
            ArrayList()
        } else {
            GsonHelper.fromJson(json, SuggestItem.TYPE_TOKEN_LIST) ?: ArrayList()
        }
    }

    // Writing an empty string clears the history, because getSearchHistory treats that value as no
    // history.
    fun clearSearchHistory(): Boolean {
        return DBUtil.put("WATCHLIST_SEARCH_HISTORY", "")
    }

    fun addSearchHistory(item: SuggestItem) {
        // The read and write run on the app's io scheduler. The call returns at once, and the
        // result is not observed.
        Observable.just("addSearchHistory")
                .observeOn(MyApplication.appComponent.schedulerProvider().io())
                .map {
                    val list = getSearchHistory() as MutableList<SuggestItem>

                    // Duplicates are found with equals. A new item goes to the front, while an
                    // item already present keeps its position and is not moved up.
                    if (!list.contains(item)) list.add(0, item)

                    // Only the newest 10 entries are saved. For example, with 10 stored items,
                    // adding a new one pushes the oldest one out.
                    DBUtil.put(
                            "WATCHLIST_SEARCH_HISTORY",
                            GsonHelper.toJson(list.take(10)) ?: ""
                    )
                }
                .subscribe()
    }

    // Waits for all five sources and fills the pools, then draws the first set of tickers. Every
    // source turns its own errors into empty lists, so one failing category does not block the
    // others.
    fun loadAndRandomTrendingTickers() {
        Observable.zip(
                getUnusualObservable,
                getIpoObservable,
                getTopVolumeAndTopAmountObservable,
                getWeek52NewHighObservable,
                getIndustriesObservable,
                Function5 { unusual, ipo,
                            topVolumeAndTopAmount, week52, industries ->

                    //避免出现重复的symbol
                    val symbolSet = mutableSetOf<String?>()

                    // Categories take symbols in a fixed priority: unusual, IPO, top volume, top
                    // amount, then 52-week high. A symbol already taken by an earlier category is
                    // skipped in later ones, and each category keeps up to 10 items. For example,
                    // if a symbol is both an unusual mover and the top-volume leader, it appears
                    // only under unusual, and top volume takes its next 10 others.
                    val takeUnusual = unusual.take(10)
                    symbolSet.addAll(takeUnusual.map { it.symbol })

                    val takeIpo = ipo.filter { symbolSet.contains(it.symbol).not() }.take(10)
                    symbolSet.addAll(takeIpo.map { it.symbol })

                    val takeTopVolume = topVolumeAndTopAmount[0]
                            .filter { symbolSet.contains(it.symbol).not() }
                            .take(10)
                    symbolSet.addAll(takeTopVolume.map { it.symbol })

                    val takeTopAmount = topVolumeAndTopAmount[1]
                            .filter { symbolSet.contains(it.symbol).not() }
                            .take(10)
                    symbolSet.addAll(takeTopAmount.map { it.symbol })

                    val take52Week = week52.filter { symbolSet.contains(it.symbol).not() }
                            .take(10)
                    symbolSet.addAll(take52Week.map { it.symbol })

                    // Industries are not checked against the symbol set. Their list is already
                    // limited to 10 items.
                    resetPools(
                            takeUnusual,
                            takeIpo,
                            takeTopVolume,
                            takeTopAmount,
                            take52Week,
                            industries
                    )

                }
        ).`as`(bindLifecycle()).subscribe({
            randomTrendingTickers()
        }, {
            Timber.e(it)
        })
    }

    // Replaces all six pairs of pools. Each random pool starts as a full copy of its new plain
    // pool, which discards any partial cycle from the previous load.
    private fun resetPools(
            unusualList: List<TrendingTickersData>,
            ipoList: List<TrendingTickersData>,
            topVolumeList: List<TrendingTickersData>,
            topAmountlist: List<TrendingTickersData>,
            week52List: List<TrendingTickersData>,
            topIndustriesList: List<TrendingTickersData>
    ) {
        // The list is cleared and then refilled, which keeps the same list object rather than
        // assigning a new one.
        fun <T> MutableList<T>.reset(list: List<T>) {
            this.clear()
            this.addAll(list)
        }

        unusualPool.reset(unusualList)
        unusualRandomPool.reset(unusualPool)

        ipoPool.reset(ipoList)
        ipoRandomPool.reset(ipoPool)

        topVolumePool.reset(topVolumeList)
        topVolumeRandomPool.reset(topVolumePool)

        topAmountPool.reset(topAmountlist)
        topAmountRandomPool.reset(topAmountPool)

        week52Pool.reset(week52List)
        week52RandomPool.reset(week52Pool)

        topIndustriesPool.reset(topIndustriesList)
        topIndustriesRandomPool.reset(topIndustriesPool)
    }

    // Draws at most one item per category, in this order: unusual, IPO, top volume, top amount,
    // 52-week high, industry. An empty category adds nothing, and the view is always called, even
    // if the list is empty. Without a run of loadAndRandomTrendingTickers first, all pools are
    // empty. Because drawn items are removed until a pool is exhausted, a pool of A, B, C shows
    // each once, in random order, before any repeats.
    fun randomTrendingTickers() {
        val result = mutableListOf<TrendingTickersData>()

        // The item is removed by equality. Once the random pool is empty, it is refilled from the
        // full pool to start the next cycle.
        unusualRandomPool.randomOrNull()?.also {
            result.add(it)
            unusualRandomPool.remove(it)
            if (unusualRandomPool.isEmpty()) unusualRandomPool.addAll(unusualPool)
        }

        // Each fallback step applies only when the previous tag found nothing. If no item carries
        // any of the three tags, the whole IPO random pool is used.
        val ipoFilter = ipoRandomPool.filter { it.tag == "IPO-NEW" }.let {
            return@let if (it.isEmpty())
                ipoRandomPool.filter { it.tag == "IPO-LISTED" }
            else it
        }.let {
            return@let if (it.isEmpty())
                ipoRandomPool.filter { it.tag == "IPO-90D" }
            else it
        }.let {
            return@let if (it.isEmpty())
                ipoRandomPool
            else it
        }

        // The item is drawn from the filtered list but removed from ipoRandomPool, so a tag group
        // shrinks until empty and the next group is used.
        ipoFilter.randomOrNull()?.also {
            result.add(it)
            ipoRandomPool.remove(it)
            if (ipoRandomPool.isEmpty()) ipoRandomPool.addAll(ipoPool)
        }

        topVolumeRandomPool.randomOrNull()?.also {
            result.add(it)
            topVolumeRandomPool.remove(it)
            if (topVolumeRandomPool.isEmpty()) topVolumeRandomPool.addAll(topVolumePool)
        }

        topAmountRandomPool.randomOrNull()?.also {
            result.add(it)
            topAmountRandomPool.remove(it)
            if (topAmountRandomPool.isEmpty()) topAmountRandomPool.addAll(topAmountPool)
        }

        week52RandomPool.randomOrNull()?.also {
            result.add(it)
            week52RandomPool.remove(it)
            if (week52RandomPool.isEmpty()) week52RandomPool.addAll(week52Pool)
        }

        topIndustriesRandomPool.randomOrNull()?.also {
            result.add(it)
            topIndustriesRandomPool.remove(it)
            if (topIndustriesRandomPool.isEmpty()) topIndustriesRandomPool.addAll(topIndustriesPool)
        }

        rootView.randomTrendingTickersComplete(result)
    }

    // Builds one ticker item from a brief, which may be null. A null brief gives INVALID_NUMBER
    // texts and a null direction flag, and its click opens detail for INVALID_NUMBER.
    private fun generateTrendingTickersDataByStockBrief(
            stockBrief: StockMarket?, category: String
    ): TrendingTickersData {
        val symbol = stockBrief?.symbol ?: NumberUtil.INVALID_NUMBER

        val name = stockBrief?.nameCN ?: NumberUtil.INVALID_NUMBER

        val priceText: String
        val ratioText: String
        val isDown: Boolean?

        if (stockBrief?.isHourTrading == true) {
            priceText = stockBrief.hourTradingPriceText
            ratioText = stockBrief.hourTradingChangeText +
                    "  " + stockBrief.hourTradingChangeRatioText
            // The flag passed in the direction slot is true when the change is zero or positive.
            // For example, a change of 0.0 gives true and -0.5 gives false.
            isDown = stockBrief.hourTradingChange >= 0
        } else if (stockBrief != null) {
            priceText = NumberUtil.formatPrice(stockBrief.latestPrice)
            ratioText = stockBrief.changeText + "  " + stockBrief.changeRatioText
            isDown = stockBrief.change >= 0
        } else {
            priceText = NumberUtil.INVALID_NUMBER
            ratioText = NumberUtil.INVALID_NUMBER
            isDown = null
        }

        return TrendingTickersData(
                symbol,
                name,
                priceText,
                ratioText,
                isDown,
                category,
                onClick = {
                    openContractDetailActivity(rootView.getContext(), symbol)
                }
        )
    }

}
