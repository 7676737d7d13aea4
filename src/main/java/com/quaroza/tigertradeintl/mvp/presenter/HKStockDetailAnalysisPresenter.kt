/*
 * Loads Hong Kong stock analysis data from the model's Rx streams and passes each result to the
 * view. Every stream is bound to the view's lifecycle through bindLifecycle(). Each public method
 * starts one model request and subscribes to it. Several methods turn the response date into
 * display text, or into the placehold_two string when it is empty. Position-change and ratio
 * results are reshaped first: their extreme values are found and attached to every row. Failures
 * reach the view only through the callbacks of the last four methods, and only when the error is a
 * CustomException.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.app.utils.singleton.TimeUtil
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.HKStockDetailAnalysisContract
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailPortAnalysisRatioData
import com.quaroza.tigertradeintl.mvp.ui.viewbinder.HKStockDetailProfileAnalysisBuySellData
import javax.inject.Inject

class HKStockDetailAnalysisPresenter @Inject constructor(rootView: HKStockDetailAnalysisContract.View, model: HKStockDetailAnalysisContract.Model) :
    BasePresenter<HKStockDetailAnalysisContract.View, HKStockDetailAnalysisContract.Model>(rootView, model) {
    /**
     * The limit defaults to -1 and is passed to the model unchanged. A null or empty date becomes
     * the placehold_two string; otherwise TimeUtil.convertDateLocalToEnglish formats it.
     */
    fun getHKOrganizationHolding(symbol: String, limit: Int = -1) {
        model.getHKOrganizationHolding(symbol, limit)
            .doOnSubscribe { }
            .`as`(bindLifecycle())
            .subscribe({
                rootView.getHKOrganizationHoldingSuccess(
                    it.items,
                    if (it.date.isNullOrEmpty()) getCompatString(R.string.placehold_two) else TimeUtil.convertDateLocalToEnglish(it.date)
                )
            }, {
                val error = it is CustomException
            })
    }

    fun getHKOrganizationPositionChange(symbol: String, period: String, limit: Int = -1) {
        model.getHKOrganizationPositionChange(symbol, period, limit)
            .doOnSubscribe { }
            .`as`(bindLifecycle())
            .subscribe({ rsp ->
                if (rsp.ret == 0) {
                    val infoImm = mutableListOf<HKStockDetailProfileAnalysisBuySellData>()
                    // Both extremes start at 0, so only positive changeShares can raise
                    // maxIncrease and only negative ones can lower maxDecrease. For example,
                    // increases 300 and 1200 give 1200, and decreases -50 and -800 give -800. An
                    // empty list leaves its extreme at 0.
                    var maxIncrease = 0.0
                    var maxDecrease = 0.0
                    rsp.item.increaseItems.forEach {
                        if (it.changeShares > maxIncrease) {
                            maxIncrease = it.changeShares.toDouble()
                        }
                    }
                    rsp.item.decreaseItems.forEach {
                        if (it.changeShares < maxDecrease) {
                            maxDecrease = it.changeShares.toDouble()
                        }
                    }

                    // The longer list sets the row count, and items at the same index share a row.
                    // Once the shorter list runs out, that side of the row is null. For example, 5
                    // increases and 3 decreases give 5 rows, and the last two have a null sell
                    // side. Equal sizes take this branch and produce no nulls.
                    if (rsp.item.increaseItems.size >= rsp.item.decreaseItems.size) {
                        rsp.item.increaseItems.forEachIndexed { index, brokerPosition -> // 根据 买的数量
                            if (index + 1 <= rsp.item.decreaseItems.size) {
                                infoImm.add(
                                    HKStockDetailProfileAnalysisBuySellData(
                                        brokerPosition,
                                        rsp.item.decreaseItems[index],
                                        maxIncrease,
                                        maxDecrease
                                    )
                                )
                            } else {
                                infoImm.add(HKStockDetailProfileAnalysisBuySellData(brokerPosition, null, maxIncrease, maxDecrease))
                            }
                        }
                    } else {
                        // This branch mirrors the one above with the roles swapped: decreases
                        // drive the rows and missing buy sides become null.
                        rsp.item.decreaseItems.forEachIndexed { index, brokerPosition -> // 根据 卖的数量
                            if (index + 1 <= rsp.item.increaseItems.size) {
                                infoImm.add(
                                    HKStockDetailProfileAnalysisBuySellData(
                                        rsp.item.increaseItems[index],
                                        brokerPosition,
                                        maxIncrease,
                                        maxDecrease
                                    )
                                )
                            } else {
                                infoImm.add(HKStockDetailProfileAnalysisBuySellData(null, brokerPosition, maxIncrease, maxDecrease))
                            }
                        }
                    }

                    rootView.getHKOrganizationPositionChangeSuccess(
                        infoImm,
                        if (rsp.item.date.isNullOrEmpty()) getCompatString(R.string.placehold_two) else TimeUtil.convertDateLocalToEnglish(rsp.item.date)
                    )
                }
            }, {
                val error = it is CustomException
            })
    }

    fun getHKOrganizationRatio(symbol: String, limit: Int = -1) {
        model.getHKOrganizationRatio(symbol, limit)
            .doOnSubscribe { }
            .`as`(bindLifecycle())
            .subscribe({ rsp ->
                if (rsp.ret == 0) {
                    val infoList = mutableListOf<HKStockDetailPortAnalysisRatioData>()
                    // Two passes are needed because every row must carry the final maximum. For
                    // example, rates 0.12 and 0.30 give two rows that both carry 0.30. Since max
                    // starts at 0f, an empty list or all non-positive rates leave it at 0.
                    var max = 0f
                    rsp.item.brokerPositions.forEach {
                        if (it.positionRate > max) {
                            max = it.positionRate
                        }
                    }
                    rsp.item.brokerPositions.forEach {
                        infoList.add(HKStockDetailPortAnalysisRatioData(it, max))
                    }
                    rootView.getHKOrganizationHoldingRatioSuccess(
                        infoList,
                        if (rsp.item.date.isNullOrEmpty()) getCompatString(R.string.placehold_two) else TimeUtil.convertDateLocalToEnglish(rsp.item.date)
                    )
                }
            }, {
                val error = it is CustomException
            })
    }

    fun getHKStockThroughHoldingRatio(symbol: String) {
        model.getHKStockThroughHoldingRatio(symbol)
            .doOnSubscribe { }
            .`as`(bindLifecycle())
            .subscribe({
                rootView.getHKStockThroughHoldingRatioSuccess(it.items)
            }, {
                // A failure here is reported through getHKShortInterestFail, the same view
                // callback used by getHKShortInterest below.
                if (it is CustomException) rootView.getHKShortInterestFail(it.message)
            })
    }

    fun getHKStockThroughHolding(symbol: String) {
        model.getHKStockThroughHolding(symbol)
            .doOnSubscribe { }
            .`as`(bindLifecycle())
            .subscribe({
                rootView.getHKStockThroughHoldingSuccess(it.summary)
            }, {
                if (it is CustomException) rootView.getHKShortInterestFail(it.message)
            })
    }

    fun getHKShortInterest(symbol: String) {
        model.getHKShortInterest(symbol)
            .doOnSubscribe { }
            .`as`(bindLifecycle())
            .subscribe({
                rootView.getHKShortInterestSuccess(it)
            }, {
                if (it is CustomException) rootView.getHKShortInterestFail(it.message)
            })
    }

    fun getFundValSummary(symbol: String) {
        // The market argument is always "HK". Unlike the other methods, there is no doOnSubscribe
        // step.
        model.getFundValSummary(symbol,"HK")
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.getFundValSummarySuccess(it)
                }, {
                    if (it is CustomException) rootView.getFundValSummaryFail(it.message)
                })
    }
}
