/*
 * Fetches a hot-board response for the given id from the quote service. The call runs on the io
 * scheduler and passes through handleGlobalError, and the body is emitted on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.HotBoardResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.PackageHotIndustriesContract
import io.reactivex.Observable
import javax.inject.Inject

class PackageHotIndustriesModel @Inject constructor() : BaseModel(), PackageHotIndustriesContract.Model {

    /**
     * id goes to the service unchanged. A null body throws inside map and reaches subscribers as
     * an error.
     */
    override fun getHotBoard(id: String): Observable<HotBoardResponse> {
        return serviceManager.quoteService.getHotBoard(id)
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
                .observeOn(schedulers.ui())

    }
}
