/*
 * Loads the exchange hot list from sampleService with no handleGlobalError step, unlike the other
 * models here. A null data field becomes an empty list, so subscribers get an empty result rather
 * than an error.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.http.data.response.ExchangeHotResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.SampleContract
import io.reactivex.Observable
import javax.inject.Inject

class SampleModel @Inject constructor() : BaseModel(), SampleContract.Model {

    override fun loadData(): Observable<List<ExchangeHotResponse>> {
        return serviceManager.sampleService.getExchangeHot()
                .subscribeOn(schedulers.io())
                .map { it.data ?: emptyList() }
                .observeOn(schedulers.ui())
    }
}
