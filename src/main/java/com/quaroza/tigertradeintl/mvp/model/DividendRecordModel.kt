/*
 * Fetches the portfolio dividend history and emits only its items list on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.PortfolioDividendHistory
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.DividendRecordContract
import io.reactivex.Observable
import javax.inject.Inject

class DividendRecordModel @Inject constructor(

) : BaseModel(), DividendRecordContract.Model {
    override fun getPortfolioDividendHistory(): Observable<List<PortfolioDividendHistory>> {

        // Unlike the deposit history request, no begin or end date is sent here. A null body makes
        // !! fail the stream.
        return serviceManager.tradeService.getPortfolioDividendHistory().subscribeOn(schedulers.io())
                .compose(handleGlobalError(this.javaClass.name))
                .map {
                    it.body()!!.items
                }
                .observeOn(schedulers.ui())
    }
}
