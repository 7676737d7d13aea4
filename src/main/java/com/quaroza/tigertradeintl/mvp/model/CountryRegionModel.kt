/*
 * Loads grouped country codes from the open-account service and turns the server's success flag
 * into either the data list or an error.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.base.ServerException
import com.quaroza.tigertradeintl.http.data.response.CountryCodeGroup
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.CountryRegionContract
import io.reactivex.Observable
import javax.inject.Inject

class CountryRegionModel @Inject constructor() : BaseModel(), CountryRegionContract.Model{
    override fun getCountryCode(): Observable<List<CountryCodeGroup>> {
        return  serviceManager.openAccountService.getCountryCode()
                .subscribeOn(schedulers.io())
                .compose(handleGlobalError(javaClass.name))
                .map {
                    // When is_succ is false, the ServerException thrown inside map ends the stream
                    // with onError. Because it is raised after the compose step, it does not pass
                    // through handleGlobalError.
                    if (it.body()!!.is_succ) {
                        it.body()!!.data
                    } else {
                        throw ServerException(2000, "Get data fail", "Get data fail")
                    }
                }
                .observeOn(schedulers.ui())
    }
}
