/*
 * Declares one endpoint whose absolute @GET URL overrides the Retrofit base URL.
 */
package com.quaroza.tigertradeintl.http.service

import com.quaroza.tigertradeintl.http.data.base.SampleBaseResponse
import com.quaroza.tigertradeintl.http.data.response.ExchangeHotResponse
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Headers

interface SampleService {

    /**
     * Without a Response wrapper, a non-2xx status reaches subscribers as an onError
     * HttpException.
     */
    @Headers("Domain-Name: sample_domain_name")
    @GET("https://contract.sample-host.example/v2/exchange/hot")
    fun getExchangeHot(): Observable<SampleBaseResponse<List<ExchangeHotResponse>>>
}
