/*
 * Drives a stock's price-alert screen: stock details and existing alerts load, and deletes run, at
 * once with results sent to the view. Add, batch-add, update and enable-switch requests are only
 * queued as Observables in observableList. saveAlert merges the queue, gathers any error tip from
 * the responses and reports one success or failure once the merge ends.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import base.stock.chart.tools.CollectionUtil
import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.utils.getCompatString
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.request.AddBatchAlertRequest
import com.quaroza.tigertradeintl.http.data.request.AddStockAlertRequest
import com.quaroza.tigertradeintl.http.data.request.BatchSwitchRequest
import com.quaroza.tigertradeintl.http.data.request.UpdateAlertItemRequest
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.PriceAlertDetailContract
import com.quaroza.tigertradeintl.widget.detail.StockAlertItemLayout
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class PriceAlertDetailPresenter @Inject constructor(
    rootView: PriceAlertDetailContract.View,
    model: PriceAlertDetailContract.Model
) : BasePresenter<PriceAlertDetailContract.View, PriceAlertDetailContract.Model>(rootView, model) {
    /**
     * Queued write requests; nothing in this class subscribes to them until saveAlert runs.
     */
    private val observableList: ArrayList<Observable<JsonObject>> = ArrayList()
    /**
     * Error tip for the current save; reset at the start of each saveAlert and checked in
     * onComplete.
     */
    private var errTips: String? = null

    fun isSaveAlert(): Boolean {
        return !CollectionUtil.isEmpty(observableList)
    }

    fun saveAlert() {
        errTips = null
        // The queue is copied and cleared first, so isSaveAlert turns false and requests queued
        // during this save wait for the next one.
        val pending = ArrayList(observableList)
        observableList.clear()
        // merge subscribes to all queued requests together, so responses can arrive in any order;
        // an empty queue completes at once and reports success.
        Observable.merge(pending)
            .`as`(bindLifecycle())
            .subscribe(object : Observer<Any> {
                // A thrown error ends the merge, so onComplete does not run and later responses
                // are not handled.
                override fun onError(e: Throwable) {
                    this@PriceAlertDetailPresenter.rootView.saveFail(e.message ?: "")
                }

                override fun onComplete() {
                    // A non-zero ret does not fail the stream; it only sets errTips, so the view
                    // hears of it here after every request finishes, and the last failing response
                    // processed supplies the message.
                    if (errTips != null) {
                        this@PriceAlertDetailPresenter.rootView.saveFail(errTips!!)
                    } else {
                        this@PriceAlertDetailPresenter.rootView.saveSuccess()
                    }

                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: Any) {
                    val result = t as JsonObject
                    // ret 405 shows the generic alert error tip, any other non-zero ret shows the server message
                    if (result["ret"].asInt == 405) {
                        errTips = getCompatString(R.string.detail_stock_alert_all_err_tip)
                    } else if (result["ret"].asInt != 0) {
                        errTips = result["msg"].asString
                    }
                }
            })
    }

    fun getStockDetail(symbol: String) {
        model.getStockDetail(symbol)
            .doOnSubscribe {
                rootView.showLoading()
            }
            .`as`(bindLifecycle())
            .subscribe({
                rootView.getStockDetailSuccess(it)
                rootView.hideLoading()
            }, {
                if (it is CustomException) {
                    rootView.getStockDetailFail(it.message)
                }
                rootView.hideLoading()
            })
    }

    fun addAlert(request: AddStockAlertRequest) {
        // Only queues the request; it is sent when saveAlert runs.
        observableList.add(model.addAlert(request))
    }

    fun addBatchAlert(request: List<AddBatchAlertRequest>, market: String, symbol: String) {
        observableList.add(model.addBatchAlert(request, market, symbol))
    }

    fun updateAlert(request: List<UpdateAlertItemRequest>) {
        observableList.add(model.updateAlert(request))
    }

    fun getSymbolAlert(symbol: String) {
        val region = Region.getRegionBySymbol(symbol)
        model.getSymbolAlert(region.name, symbol)
            .`as`(bindLifecycle())
            .subscribe({
                // The response's ret is handed to the view alongside data, leaving non-zero codes
                // for the view to handle.
                rootView.getSymbolAlertSuccess(it.data, it.ret)
            }, {
                rootView.getSymbolAlertFail(it.message ?: "")
            })
    }

    fun batchSwitchAlert(request: List<BatchSwitchRequest>, enable: Boolean) {
        observableList.add(model.batchSwitchAlert(request, enable))
    }

    /**
     * alertItemLayout and containerId are only passed back to the view on success, so it knows
     * which item was removed.
     */
    fun deleteAlert(id: Long, alertItemLayout: StockAlertItemLayout, containerId: Int) {
        model.deleteAlert(id)
            .doOnSubscribe {
                rootView.showLoading()
            }
            .`as`(bindLifecycle())
            .subscribe({
                // A non-zero ret shows the server's msg; a thrown error reaches the view only as a
                // CustomException; loading is hidden in every case.
                if (it["ret"].asInt == 0) {
                    rootView.deleteAlertSuccess(alertItemLayout, containerId)
                } else {
                    rootView.deleteAlertFail(it["msg"].asString)
                }
                rootView.hideLoading()
            }, {
                if (it is CustomException) {
                    rootView.deleteAlertFail(it.message)
                }
                rootView.hideLoading()
            })
    }

    fun deleteBatchAlert(symbol: String) {
        model.deleteBatchAlert(symbol, 0)
            .doOnSubscribe {
                rootView.showLoading()
            }
            .`as`(bindLifecycle())
            .subscribe({
                if (it["ret"].asInt == 0) {
                    rootView.deleteBatchAlertSuccess()
                } else {
                    rootView.deleteBatchAlertFail(it["msg"].asString)
                }
                rootView.hideLoading()
            }, {
                if (it is CustomException) {
                    rootView.deleteBatchAlertFail(it.message)
                }
                rootView.hideLoading()
            })
    }
}
