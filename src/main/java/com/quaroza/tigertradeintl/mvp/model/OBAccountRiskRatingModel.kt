/*
 * Supplies portfolio asset data for the risk rating contract from two sources: the OB service and,
 * for a given account id, the paper service. Both chains have the same shape: request on the io
 * scheduler, handleGlobalError on the raw response, body data cast to OmnibusAsset, and delivery
 * on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.OmnibusAsset
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.OBAccountRiskRatingContract
import io.reactivex.Observable
import javax.inject.Inject

class OBAccountRiskRatingModel @Inject constructor() : BaseModel(), OBAccountRiskRatingContract.Model {
    override fun getPortfolioAsset(): Observable<OmnibusAsset> {
        return serviceManager.obService.getPortfolioAsset()
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data as OmnibusAsset }
            .observeOn(schedulers.ui())
    }

    /**
     * accountId is passed unchanged to the paper service. The result is cast to the same
     * OmnibusAsset type as the OB call, so callers can handle both alike.
     */
    override fun getPaperPortfolioAsset(accountId: String): Observable<OmnibusAsset> {
        return serviceManager.paperService.getPortfolioAsset(accountId)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map { it.body()!!.data as OmnibusAsset }
            .observeOn(schedulers.ui())
    }
}
