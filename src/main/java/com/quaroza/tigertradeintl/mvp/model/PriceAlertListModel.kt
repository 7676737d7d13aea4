/*
 * Turns alert-list, alert-deletion and quote-detail service calls into Observables for a
 * subscriber. Every method follows the same chain: it subscribes on the io scheduler, passes the
 * response through handleGlobalError tagged with this class name, unwraps the body, and delivers
 * the result on the ui scheduler. The class keeps no state of its own; serviceManager and
 * schedulers come from BaseModel.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.app.data.StockDetail
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.request.DeleteBatchAlertRequest
import com.quaroza.tigertradeintl.http.data.request.Symbol
import com.quaroza.tigertradeintl.http.data.response.AlertListResponse
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.PriceAlertListContract
import io.reactivex.Observable
import javax.inject.Inject

class PriceAlertListModel @Inject constructor()
    : BaseModel(), PriceAlertListContract.Model {
    override fun getAlertList(category: Int, page: Int, size: Int): Observable<AlertListResponse> {
        // map runs before observeOn, so the body is unwrapped on the io thread. If the body is
        // null, !! throws, and the subscriber receives that as onError rather than a crash.
        return serviceManager.pushService.getAlertList(category, page, size)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun batchDeleteAlert(request: DeleteBatchAlertRequest, category: Int): Observable<JsonObject> {
        return serviceManager.pushService.deleteBatchAlert(request, category)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun deleteAlert(id: Long): Observable<JsonObject> {
        return serviceManager.pushService.deleteAlert(id)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())
    }

    override fun getDetail(symbols: BaseItems<Symbol>): Observable<List<StockDetail>> {
        return serviceManager.quoteService.getDetail(symbols)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    // An empty item list is turned into a ServerException with code 2000, so
                    // subscribers see an error instead of an empty list.
                    if (it.body()!!.items.isEmpty()) {
                        throw ServerException(2000, "body is empty", "body is empty")
                    } else {
                        val ret = it.body()!!.items
                        //将真实时间传入即可
                        return@map ret.map { data -> StockDetail.fromStockDetailResponse(it.body()!!.serverTime, data) }
                    }
                }
                .observeOn(schedulers.ui())
    }
}
