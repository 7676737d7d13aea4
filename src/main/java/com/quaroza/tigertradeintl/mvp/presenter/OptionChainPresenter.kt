/*
 * Loads option-chain data for one symbol through the model and turns it into rows for the view.
 * initOptionChain fetches the stock detail, then the full chain with its expiry list.
 * getOptionPutCallParity fetches the stock detail, the corporate actions and one expiry's chain,
 * then builds call/put pairs or single-side rows with a profit rate. Both chain their requests
 * with flatMap so the latest price is in hand before rows are built, and both share isLoading so a
 * second call is dropped while one runs. initOptionChain also starts a side request whose result
 * lands in ratesBonds; getProfitRate reads that value and the cached corporate actions, and uses
 * defaults until they have arrived.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import android.text.TextUtils

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.OptRight
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.model.OptionCalcUtils
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.NumberUtil
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.CorporateActions
import com.quaroza.tigertradeintl.http.data.response.DateOptionChainResponse
import com.quaroza.tigertradeintl.http.data.response.OptionChainResponse
import com.quaroza.tigertradeintl.http.data.response.OptionChainResponse.OptionData
import com.quaroza.tigertradeintl.http.data.response.OptionChainResponse.OptionDefault
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.OptionChainContract
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OptionCall
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.OptionChainDate
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.PutCallParity

import io.reactivex.Observable

import java.util.Locale

import javax.inject.Inject

import kotlin.math.max

import me.drakeet.multitype.Items

import timber.log.Timber

// 期权链
class OptionChainPresenter @Inject constructor(rootView: OptionChainContract.View,
                                               model: OptionChainContract.Model) :
        BasePresenter<OptionChainContract.View,
                OptionChainContract.Model>(rootView, model) {

    /**
     * Cached after the first successful lookup in getOptionPutCallParity. Its dividend date and
     * amount feed getProfitRate, which uses zero for both while this is null.
     */
    private var corporateActions: CorporateActions? = null

    /**
     * True from subscription until the request ends, fails or is disposed. Both loaders return at
     * once while it is set, so overlapping calls are ignored rather than queued. Only this class
     * can set it.
     */
    var isLoading = false
        private set

    /**
     * Written asynchronously by getRatesBonds. getProfitRate falls back to 0.0123 while this is
     * null, including when that request failed.
     */
    private var ratesBonds: Double? = null

    fun initOptionChain(symbol: String) {
        if (isLoading) return

        // Captured inside flatMap so the subscriber can read the detail. It is set before the
        // option chain request starts, which is why the success path can use stockDetail!!.
        var stockDetail: StockDetail? = null
        model.getStockDetail(symbol)
                .flatMap<OptionChainResponse?> {
                    stockDetail = it
                    rootView.getStockDetailSuccess(it)
                    model.getOptionChain(symbol)
                }
                .doOnSubscribe {
                    // Loading state is set in doOnSubscribe so the guard above covers the whole
                    // request. doOnDispose clears it if the lifecycle binding tears the stream
                    // down before a result arrives.
                    rootView.showLoading()
                    isLoading = true
                }
                .doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe({ optionChainResponse ->
                    if (optionChainResponse.ret == 0) {
                        // Fire-and-forget: the rate arrives later into ratesBonds and does not
                        // hold up this result.
                        getRatesBonds(symbol, optionChainResponse.default)

                        val price = stockDetail?.latestPrice ?: 0.0
                        val putCallParities = mutableListOf<PutCallParity>()
                        val dates = mutableListOf<OptionChainDate>()
                        var pricePosition = -1
                        // Rows are walked in reverse order. pricePosition becomes the first index
                        // whose first entry has a strike below the latest price, and only that row
                        // is flagged. For example, with reversed strikes 120, 110, 100, 90 and a
                        // price of 105, the position is 2. An empty row counts as strike 0.0, so
                        // with a positive price it takes the position if it is reached first.
                        for ((index, item) in optionChainResponse.default.data.reversed().withIndex()) {
                            if (pricePosition == -1) {
                                val strikePrice = if (item.isNotEmpty()) NumberUtil.parseDouble(item[0].strike ?: "0.0") else 0.0
                                if (strikePrice < price) {
                                    pricePosition = index
                                }
                            }
                            // Each row yields at most one call and one put, matched by right
                            // without regard to case; a missing side stays null in the
                            // PutCallParity.
                            val call = item.firstOrNull { it.right?.lowercase(Locale.US) == "call" }
                            val put = item.firstOrNull { it.right?.lowercase(Locale.US) == "put" }
                            val putCallParity = PutCallParity(call, put, pricePosition == index)
                            putCallParities.add(putCallParity)
                        }
                        for (expiry in optionChainResponse.expires) {
                            // Each expiry is parsed as a Long and flagged when it equals the
                            // default expiry, which marks the selected date.
                            val v = expiry.toLong()
                            val date = OptionChainDate(v, v == optionChainResponse.default.expiry)
                            dates.add(date)
                        }

                        // When no strike is below the price, pricePosition stays -1. In that case
                        // no row is flagged and the view is given 0.
                        rootView.initOptionChainSuccess(dates, putCallParities, optionChainResponse.default.expiry, max(pricePosition, 0), stockDetail!!)
                    } else {
                        // A non-zero ret is shown as the server's error_description, or as the
                        // no-data string when that is null.
                        rootView.initOptionChainFail(optionChainResponse.error_description
                                ?: getCompatString(R.string.options_no_data_of_the_option_chain))
                    }
                    rootView.hideLoading()
                    isLoading = false
                }, {
                    // Only a CustomException reaches the view as a failure; any other error just
                    // ends loading.
                    if (it is CustomException) rootView.initOptionChainFail(it.message)
                    rootView.hideLoading()
                    isLoading = false
                })
    }

    // 看涨看跌期权平价
    fun getOptionPutCallParity(symbol: String, expiry: Long, type: String, manulRefresh: Boolean = true, resetPosition: Boolean) {
        if (isLoading) return

        var stockDetail: StockDetail? = null
        model.getStockDetail(symbol)
                .flatMap {
                    stockDetail = it
                    // Corporate actions are fetched before the chain because getProfitRate reads
                    // the dividend from the field set in the next step.
                    getCorporateActions(symbol)
                }
                .flatMap {
                    corporateActions = it
                    model.getDateOptionChain(symbol, expiry)
                }
                .doOnSubscribe {
                    rootView.showLoading()
                    isLoading = true
                }.doOnDispose { isLoading = false }
                .`as`(bindLifecycle())
                .subscribe({ dateOptionChainResponse ->
                    if (dateOptionChainResponse.ret == 0) {
                        val price = stockDetail?.latestPrice ?: 0.0
                        when (type) {
                            "type_call_put" -> {
                                val putCallParities = mutableListOf<PutCallParity>()
                                var pricePosition = -1
                                for ((index, item) in dateOptionChainResponse.data.reversed().withIndex()) {
                                    if (pricePosition == -1) {
                                        val strikePrice = if (item.isNotEmpty()) NumberUtil.parseDouble(item[0].strike
                                                ?: "0.0") else 0.0
                                        if (strikePrice < price) {
                                            pricePosition = index
                                        }
                                    }
                                    val call = item.firstOrNull { it.right?.lowercase(Locale.US) == "call" }
                                    val put = item.firstOrNull { it.right?.lowercase(Locale.US) == "put" }
                                    val putCallParity = PutCallParity(call, put, pricePosition == index)
                                    putCallParities.add(putCallParity)
                                }
                                val items: Items = Items().also { it.addAll(putCallParities) }
                                rootView.getOptionPutCallParitySuccess(items, max(pricePosition, 0), manulRefresh, stockDetail!!, resetPosition)
                            }
                            "type_call" -> {
                                val optionCalls = mutableListOf<OptionCall>()
                                var pricePosition = -1
                                for ((index, item) in dateOptionChainResponse.data.reversed().withIndex()) {
                                    val call = item.firstOrNull { it.right?.lowercase(Locale.US) == "call" }
                                    if (pricePosition == -1) {
                                        // Here the strike comes from this row's call rather than
                                        // its first entry, so a non-empty row without a call
                                        // counts as strike 0.0.
                                        val strikePrice = if (item.isNotEmpty()) {
                                            val strike = call?.strike ?: "0.0"
                                            NumberUtil.parseDouble(strike)
                                        } else 0.0
                                        if (strikePrice < price) {
                                            pricePosition = index
                                        }
                                    }
                                    // Each row's profit rate uses the server time from this
                                    // response and the expiry the caller asked for.
                                    val profitRate = getProfitRate(dateOptionChainResponse.serverTime, expiry, stockDetail!!.latestPrice, call)
                                    val optionCall = OptionCall(call, profitRate, pricePosition == index)
                                    optionCalls.add(optionCall)
                                }
                                val items: Items = Items().also { it.addAll(optionCalls) }
                                rootView.getOptionPutCallParitySuccess(items, max(pricePosition, 0), manulRefresh, stockDetail!!, resetPosition)
                            }
                            "type_put" -> {
                                val optionCalls = mutableListOf<OptionCall>()
                                var pricePosition = -1
                                for ((index, item) in dateOptionChainResponse.data.reversed().withIndex()) {
                                    // Mirrors the type_call branch, using each row's put for both
                                    // the strike and the profit rate.
                                    val put = item.firstOrNull { it.right?.lowercase(Locale.US) == "put" }
                                    if (pricePosition == -1) {
                                        val strikePrice = if (item.isNotEmpty()) {
                                            val strike = put?.strike ?: "0.0"
                                            NumberUtil.parseDouble(strike)
                                        } else 0.0
                                        if (strikePrice < price) {
                                            pricePosition = index
                                        }
                                    }
                                    val profitRate = getProfitRate(dateOptionChainResponse.serverTime, expiry, stockDetail!!.latestPrice, put)
                                    val optionCall = OptionCall(put, profitRate, pricePosition == index)
                                    optionCalls.add(optionCall)
                                }
                                val items: Items = Items().also { it.addAll(optionCalls) }
                                rootView.getOptionPutCallParitySuccess(items, max(pricePosition, 0), manulRefresh, stockDetail!!, resetPosition)
                            }
                        }
                    } else {
                        rootView.getOptionPutCallParityFail(dateOptionChainResponse.error_description
                                ?: getCompatString(R.string.options_no_data_of_the_option_chain))
                    }
                    rootView.hideLoading()
                    isLoading = false
                }, {
                    if (it is CustomException) rootView.getOptionPutCallParityFail(it.message)
                    rootView.hideLoading()
                    isLoading = false
                })
    }

    private fun getCorporateActions(symbol: String): Observable<CorporateActions> {
        // Once a value is cached, it is returned as is for any symbol and the request is skipped.
        corporateActions?.let { return Observable.just(it) }
        return model.getCorporateActions(symbol)
    }

    private fun getRatesBonds(symbol: String, optionDefault: OptionDefault) {
        var optionData: OptionData? = null
        // The loop keeps overwriting, so optionData ends as the first entry of the last non-empty
        // row, or null if every row is empty.
        optionDefault.data.forEach {
            if (it.isNotEmpty()) {
                optionData = it[0]
            }
        }
        optionData?.run {
            // Because run is inline, this return leaves getRatesBonds, so no request is sent when
            // strike or right is null or empty.
            if (TextUtils.isEmpty(strike) || TextUtils.isEmpty(right)) return
            // Errors are only logged, which leaves ratesBonds at its previous value.
            model.getRatesBonds(symbol, optionDefault.expiry, strike!!, right!!)
                    .`as`(bindLifecycle())
                    .subscribe({ ratesBonds = it }, { Timber.e(it) })
        }
    }

    private fun getProfitRate(
            serverTime: Long,
            expiry: Long,
            stockLatestPrice: Double,
            data: OptionData?): String {
        // A row with no option for this side gets "0.00%" without any calculation.
        data ?: return "0.00%"
        val strikePrice = NumberUtil.parseDouble(data.strike ?: "0.0")
        // The match here ignores case. Any right other than "call", including null,
        // is priced as a put.
        val right = if ("call" == data.right?.lowercase(Locale.US)) OptRight.CALL else OptRight.PUT
        // The option price passed on is the mid of bid and ask; for example, a bid of 1.20 and an
        // ask of 1.30 give 1.25.
        val bidPrice = data.bidPrice
        val askPrice = data.askPrice
        // Without cached corporate actions or a dividend, the ex-dividend time and the cash amount
        // are both 0.
        val exDiv = corporateActions?.dividend?.executeDateLong ?: 0L
        val divCash = corporateActions?.dividend?.amount ?: 0.0

        val optionChain = OptionCalcUtils.calcOptionIndex(
                serverTime,
                ratesBonds ?: 0.0123,
                expiry, exDiv, stockLatestPrice, (bidPrice + askPrice) / 2, divCash, strikePrice, right)
        // A null result from calcOptionIndex also yields "0.00%".
        return optionChain?.profitRate ?: "0.00%"
    }

}
