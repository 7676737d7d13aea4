/*
 * Fetches statements for a start and end date from serviceManager.tradeService and emits only the
 * first item of the response, turning an empty list into an error instead of an empty result.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.data.response.StatementData
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.StatementRecordContract
import io.reactivex.Observable
import javax.inject.Inject

class StatementRecordModel @Inject constructor() : BaseModel(), StatementRecordContract.Model {
    override fun getStatement(startDate: String, endDate: String): Observable<StatementData> {
        return serviceManager.tradeService.getStatement(startDate, endDate)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map {
                // An empty items list throws ServerException with code 2000, which the subscriber
                // receives as onError rather than as a value.
                if (it.body()!!.items.isEmpty()) {
                    throw ServerException(2000, "Get Statement Fail", "Get Statement Fail")
                }
                // Any items after the first are dropped; body() is read a second time here, on the
                // same response already checked above.
                it.body()!!.items.first()
            }
            .observeOn(schedulers.ui())
    }

}
