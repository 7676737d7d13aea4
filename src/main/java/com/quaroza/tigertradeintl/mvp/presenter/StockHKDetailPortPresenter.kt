/*
 * Loads the data for a Hong Kong stock's detail screen from the model and passes each result or
 * error to the view. Each call subscribes to a model stream and is bound to the view's lifecycle
 * with bindLifecycle. Most request types have a private busy flag. The flag is set when the stream
 * is subscribed and cleared on success, on error or on disposal, so a repeated call made while one
 * is running is dropped. The holding, position, ratio, inflow and PE calls have no flag, ignore
 * errors and send nothing to the view when ret is not 0. The watchlist add and remove calls share
 * one flag.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import androidx.lifecycle.Lifecycle
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.config.USER_SETTING_TRADE_PASSWORD
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.http.data.response.HKMarketIndexPerateResponse
import com.quaroza.tigertradeintl.http.data.response.HKMarketWideInflowResponse
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHolding
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationHoldingRatioResponse
import com.quaroza.tigertradeintl.http.data.response.HKOrganizationPositionChangeResponse
import com.quaroza.tigertradeintl.http.data.response.NewsListResponse
import com.quaroza.tigertradeintl.http.data.response.NoticeListResponse
import com.quaroza.tigertradeintl.http.data.response.StockProfile
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.StockHKDetailPortContract
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailPortAnalysisRatioData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailProfileAnalysisBuySellData
import timber.log.Timber
import java.util.Collections
import javax.inject.Inject

/**
 * The view and model are injected and handed to BasePresenter, which supplies the rootView and
 * model fields and the bindLifecycle helper used by every request below.
 */
class StockHKDetailPortPresenter @Inject constructor(rootView: StockHKDetailPortContract.View, model: StockHKDetailPortContract.Model) :
    BasePresenter<StockHKDetailPortContract.View, StockHKDetailPortContract.Model>(rootView, model) {

    /**
     * Each busy flag guards one request type, except isEditWatchlist, which guards both add and
     * remove, so an add in flight also blocks a remove.
     */
    private var isLoadingStockDetail = false
    private var isLoadingFinancials = false
    private var isLoadingFillings = false
    private var isLoadingNews = false
    private var isEditWatchlist = false
    private var isLoadingProfile = false
    private var isCheckTradePwd = false
    /**
     * Holds the last key passed to getStockDetail, and it is recorded even when that call is
     * dropped as a duplicate.
     */
    private var key: String? = null

    fun getStockDetail(key: String) {
        // The key is stored before the busy check, so a dropped call still replaces the stored
        // key.
        this.key = key

        if (isLoadingStockDetail) {
            return
        }

        // This stream is bound to the pause event rather than the default one, so a pause disposes
        // it and doOnDispose clears the flag. The next getStockDetail call can then start again.
        model.getStockDetail(key)
            .doOnSubscribe {
                rootView.showLoading()
                isLoadingStockDetail = true
            }
            .doOnDispose { isLoadingStockDetail = false }
            .`as`(bindLifecycle(Lifecycle.Event.ON_PAUSE))
            .subscribe(
                { data: StockDetail ->
                    rootView.getStockDetailSuccess(data)
                    // Success and error both hide the loading indicator and clear the flag by
                    // hand, because a stream that completes normally does not run doOnDispose.
                    rootView.hideLoading()
                    isLoadingStockDetail = false
                },
                {
                    // Only a CustomException message reaches the view; any other error just hides
                    // the loading indicator without a failure callback.
                    if (it is CustomException) {
                        rootView.getStockDetailFail(it.message)
                    }
                    rootView.hideLoading()
                    isLoadingStockDetail = false
                }
            )
    }

    fun getContractStarState(key: String) {
        // The watched state is true only if a group whose id is exactly "0" exists and its items
        // contain the key. A missing group or a failed request both report false.
        model.getGroupSymbols()
            .`as`(bindLifecycle())
            .subscribe({ data ->
                data.items.find { group -> group.group == "0" }?.let {
                    rootView.getContractStarState(it.items.contains(key))
                } ?: rootView.getContractStarState(false)
            }, {
                rootView.getContractStarState(false)
            })
    }

    fun getPriceAlertState(market: String, symbol: String) {
        // Both settings default to true when unset. If either one is off, the view gets false at
        // once and no request is made.
        if (!DBUtil.getBoolean("SETTING_NOTIFICATION_STATUS", true) || !DBUtil.getBoolean(
                "SETTING_NOTIFICATION_PRICE_ALERT",
                true
            )
        ) {
            rootView.getPriceAlertState(false)
            return
        }

        // The view gets true only when ret is 0, data is present, the global switch is on and at
        // least one item is enabled. For example, a global switch that is on with every item
        // disabled still gives false.
        model.getAlertDetail(market, symbol)
            .`as`(bindLifecycle())
            .subscribe({ data ->
                if (data.ret == 0 && data.data != null && data.data!!.globalSwith && data.data!!.item.any { it.enable }) {
                    rootView.getPriceAlertState(true)
                } else {
                    rootView.getPriceAlertState(false)
                }
            }, {
                rootView.getPriceAlertState(false)
            })
    }

    /**
     * The symbol is sent as a one-element SymbolGroup list. A call made while any watchlist edit
     * is running, add or remove, returns without effect.
     */
    fun addWatchlist(symbol: String, groupId: String) {
        if (isEditWatchlist) {
            return
        }
        model.addWatchlist(Collections.singletonList(SymbolGroup(symbol, groupId)))
            .doOnSubscribe {
                rootView.showLoading()
                isEditWatchlist = true
            }
            .doOnDispose { isEditWatchlist = false }
            .`as`(bindLifecycle())
            .subscribe(
                { data ->
                    if (data.ret == 0) {
                        rootView.addWatchlistSuccess(symbol)
                    } else {
                        // A ret other than 0 is a failure, and msgCn is shown whenever it is
                        // non-null, with msg used only as the fallback.
                        rootView.addWatchlistFail(data.msgCn ?: data.msg)
                    }
                    rootView.hideLoading()
                    isEditWatchlist = false
                },
                {
                    if (it is CustomException) {
                        rootView.addWatchlistFail(it.message)
                    }
                    rootView.hideLoading()
                    isEditWatchlist = false
                }
            )
    }

    fun removeWatchlist(symbol: String, groupId: String) {
        if (isEditWatchlist) {
            return
        }
        // This mirrors addWatchlist, with the same shared flag and loading handling but calling
        // the remove endpoint and remove callbacks.
        model.removeWatchlist(Collections.singletonList(SymbolGroup(symbol, groupId)))
            .doOnSubscribe {
                rootView.showLoading()
                isEditWatchlist = true
            }
            .doOnDispose { isEditWatchlist = false }
            .`as`(bindLifecycle())
            .subscribe(
                { data ->
                    // A response counts as success only when ret is 0.
                    if (data.ret == 0) {
                        rootView.removeWatchlistSuccess(symbol)
                    } else {
                        rootView.removeWatchlistFail(data.msgCn ?: data.msg)
                    }
                    rootView.hideLoading()
                    isEditWatchlist = false
                },
                {
                    if (it is CustomException) {
                        rootView.removeWatchlistFail(it.message)
                    }
                    rootView.hideLoading()
                    isEditWatchlist = false
                }
            )
    }

    /**
     * News, notices, earnings and profile all follow one pattern. There is no loading indicator, a
     * per-type flag drops duplicates, and on error only a CustomException produces a fail
     * callback. The symbol is passed back with the success result.
     */
    fun getNews(symbol: String) {
        if (isLoadingNews) {
            return
        }
        model.getNewsList(symbol)
            .doOnSubscribe { isLoadingNews = true }
            .doOnDispose { isLoadingNews = false }
            .`as`(bindLifecycle())
            .subscribe(
                { data: NewsListResponse ->
                    rootView.getNewsListSuccess(symbol, data.items)
                    isLoadingNews = false
                },
                {
                    if (it is CustomException) {
                        rootView.getNewsListFail(it.message)
                    }
                    isLoadingNews = false
                }
            )
    }

    fun getFillings(symbol: String) {
        if (isLoadingFillings) {
            return
        }
        // These are filings, shown through the notice-list callbacks under the isLoadingFillings
        // flag.
        model.getNoticeList(symbol)
            .doOnSubscribe { isLoadingFillings = true }
            .doOnDispose { isLoadingFillings = false }
            .`as`(bindLifecycle())
            .subscribe(
                { data: NoticeListResponse ->
                    rootView.getNoticeListSuccess(symbol, data.items)
                    isLoadingFillings = false
                },
                {
                    if (it is CustomException) {
                        rootView.getNoticeListFail(it.message)
                    }
                    isLoadingFillings = false
                }
            )
    }

    fun getFinancials(symbol: String) {
        if (isLoadingFinancials) {
            return
        }
        // The earnings response is passed to the view unchanged, together with the symbol it was
        // requested for.
        model.getPublicityEarnings(symbol)
            .doOnSubscribe { isLoadingFinancials = true }
            .doOnDispose { isLoadingFinancials = false }
            .`as`(bindLifecycle())
            .subscribe(
                { data ->
                    rootView.getPublicityEarningsSuccess(symbol, data)
                    isLoadingFinancials = false
                },
                {
                    if (it is CustomException) {
                        rootView.getPublicityEarningsFail(it.message)
                    }
                    isLoadingFinancials = false
                }
            )
    }

    fun getProfile(symbol: String) {
        if (isLoadingProfile) {
            return
        }
        model.getProfile(symbol)
            .doOnSubscribe { isLoadingProfile = true }
            .doOnDispose { isLoadingProfile = false }
            .`as`(bindLifecycle())
            .subscribe(
                { data: StockProfile ->
                    rootView.getProfileSuccess(symbol, data)
                    isLoadingProfile = false
                },
                {
                    if (it is CustomException) {
                        rootView.getProfileFail(it.message)
                    }
                    isLoadingProfile = false
                }
            )
    }

    fun getHKOrganizationHolding(symbol: String) {
        // No busy flag and an empty error handler mean repeated calls all run and failures are
        // silent. An empty date is shown as the placeholder string instead of being converted.
        model.getHKOrganizationHolding(symbol)
            .doOnSubscribe {}
            .`as`(bindLifecycle())
            .subscribe({ data: HKOrganizationHolding ->
                val lastDataDate: String = if (data.date.isNotEmpty()) TimeUtil.convertDateLocalToEnglish(data.date) else getCompatString(
                    R.string.placehold_two
                )
                rootView.getHKOrganizationHoldingSuccess(data.items, lastDataDate)
            }, {})
    }

    fun getHKOrganizationPositionChange(symbol: String, period: String) {
        model.getHKOrganizationPositionChange(symbol, period)
            .doOnSubscribe {}
            .`as`(bindLifecycle())
            .subscribe({ data: HKOrganizationPositionChangeResponse ->
                if (data.ret == 0) {
                    val dataList: MutableList<HKStockDetailProfileAnalysisBuySellData> = mutableListOf()

                    // Both maxima start at 0. Only positive changeShares can raise maxBuy, and
                    // only negative ones can lower maxSell, so maxSell holds the most negative
                    // decrease. For example, increases 100 and 300 with decreases -50 and -200
                    // give maxBuy 300 and maxSell -200. If no decrease is negative, maxSell stays
                    // 0.
                    var maxBuy = 0.0
                    var maxSell = 0.0
                    for (item in data.item.increaseItems) {
                        if (item.changeShares > maxBuy) {
                            maxBuy = item.changeShares.toDouble()
                        }
                    }
                    for (item in data.item.decreaseItems) {
                        if (item.changeShares < maxSell) {
                            maxSell = item.changeShares.toDouble()
                        }
                    }

                    // Pair buy and sell rows by index; the longer list sets the row count
                    if (data.item.increaseItems.size >= data.item.decreaseItems.size) {
                        // Example with 3 increases and 1 decrease: the rows are (buy0, sell0),
                        // (buy1, null) and (buy2, null). Every row carries the same maxBuy and
                        // maxSell.
                        data.item.increaseItems.forEachIndexed { index, buyItem ->
                            if (index + 1 <= data.item.decreaseItems.size) {
                                // The check index + 1 <= size is the same as index < size, so the
                                // other list is read only while it still has an element at this
                                // index.
                                dataList.add(
                                    HKStockDetailProfileAnalysisBuySellData(
                                        buyItem, data.item.decreaseItems[index], maxBuy, maxSell
                                    )
                                )
                            } else {
                                dataList.add(HKStockDetailProfileAnalysisBuySellData(buyItem, null, maxBuy, maxSell))
                            }
                        }
                    } else {
                        // This branch runs only when there are strictly more decreases than
                        // increases, so the missing buy side is filled with null. When the lists
                        // are equal in length the branch above pairs every row.
                        data.item.decreaseItems.forEachIndexed { index, sellItem ->
                            if (index + 1 <= data.item.increaseItems.size) {
                                dataList.add(
                                    HKStockDetailProfileAnalysisBuySellData(
                                        data.item.increaseItems[index], sellItem, maxBuy, maxSell
                                    )
                                )
                            } else {
                                dataList.add(HKStockDetailProfileAnalysisBuySellData(null, sellItem, maxBuy, maxSell))
                            }
                        }
                    }

                    val lastDataDate: String = if (data.item.date.isNotEmpty()) TimeUtil.convertDateLocalToEnglish(data.item.date) else getCompatString(
                        R.string.placehold_two
                    )
                    // A non-zero ret skips everything above, so the view gets no callback at all
                    // in that case.
                    rootView.getHKOrganizationPositionChangeSuccess(dataList, lastDataDate)
                }
            }, {})
    }

    fun getHKOrganizationRatio(symbol: String) {
        model.getHKOrganizationRatio(symbol)
            .doOnSubscribe {}
            .`as`(bindLifecycle())
            .subscribe({ data: HKOrganizationHoldingRatioResponse ->
                if (data.ret == 0) {
                    val dataList: MutableList<HKStockDetailPortAnalysisRatioData> = mutableListOf()

                    // maxRate starts at 0F, so if every positionRate is 0 or below it stays 0. For
                    // example, rates 0.2 and 0.5 give maxRate 0.5, and both rows are built with
                    // 0.5.
                    var maxRate = 0F
                    for (item in data.item.brokerPositions) {
                        if (item.positionRate > maxRate) {
                            maxRate = item.positionRate
                        }
                    }
                    // A second pass is needed because the maximum must be known before any row is
                    // built. The rows keep the response order.
                    for (item in data.item.brokerPositions) {
                        dataList.add(HKStockDetailPortAnalysisRatioData(item, maxRate))
                    }

                    val lastDataDate: String = if (data.item.date.isNotEmpty()) TimeUtil.convertDateLocalToEnglish(data.item.date) else getCompatString(
                        R.string.placehold_two
                    )
                    rootView.getHKOrganizationHoldingRatioSuccess(dataList, lastDataDate)
                }
            }, {})
    }

    /**
     * With no arguments, the request uses period "minute" and id "connect_sh_hk". Only the
     * quotaInflow data list is forwarded on ret 0.
     */
    fun getHKMarketWideInflow(period: String = "minute", id: String = "connect_sh_hk") {
        model.getHKMarketWideInflow(period, id)
            .doOnSubscribe {}
            .`as`(bindLifecycle())
            .subscribe({ data: HKMarketWideInflowResponse ->
                if (data.ret == 0) {
                    rootView.getHKMarketWideInflowSuccess(data.quotaInflow.data)
                }
            }, {})
    }

    fun getHKMarketIndexPeRate(symbol: String) {
        model.getHKMarketIndexPeRate(symbol)
            .doOnSubscribe {}
            .`as`(bindLifecycle())
            .subscribe({ data: HKMarketIndexPerateResponse ->
                if (data.ret == 0) {
                    // The response item goes to the view unchanged, and a non-zero ret or an error
                    // sends nothing.
                    rootView.getHKMarketIndexPeRateSuccess(data.item)
                }
            }, {})
    }

    fun checkTradePwd() {
        if (isCheckTradePwd) {
            return
        }
        // The response is read as a JSON object with is_succ and data.trade_password fields.
        model.getAccountBindState()
            .doOnSubscribe { isCheckTradePwd = true }
            .doOnDispose { isCheckTradePwd = false }
            .`as`(bindLifecycle())
            .subscribe(
                { json ->
                    try {
                        // When is_succ is true, the trade_password value is saved under
                        // USER_SETTING_TRADE_PASSWORD before the view is told, so the stored
                        // setting matches what is shown.
                        if (json["is_succ"].asBoolean) {
                            val hasSet = json["data"].asJsonObject["trade_password"].asBoolean
                            DBUtil.put(USER_SETTING_TRADE_PASSWORD, hasSet)

                            rootView.checkTradePassword(hasSet)
                        } else {
                            // Every path other than a successful parse reports true and leaves the
                            // stored setting unchanged. This covers is_succ false, a missing or
                            // non-boolean field that throws, and a failed request.
                            rootView.checkTradePassword(true)
                        }
                    } catch (e: Exception) {
                        Timber.e(e)
                        rootView.checkTradePassword(true)
                    }
                    // The flag is cleared after the try and catch, so a parse error cannot leave
                    // it stuck at true.
                    isCheckTradePwd = false
                },
                {
                    Timber.e(it)
                    rootView.checkTradePassword(true)
                    isCheckTradePwd = false
                }
            )
    }
}
