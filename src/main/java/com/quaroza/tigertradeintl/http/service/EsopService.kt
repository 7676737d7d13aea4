/*
 * Declares a single parameterless ESOP endpoint that returns the raw Response. The request carries
 * no user identifier of its own.
 */
package com.quaroza.tigertradeintl.http.service

import com.quaroza.tigertradeintl.http.data.response.IsEsopUserResponse

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers

interface EsopService {

    //检测用户是否拥有涨币资格
    @Headers("Domain-Name: esop_domain_name")
    @GET("tradeUp/isEsopUser")
    fun isEsopUser(): Observable<Response<IsEsopUserResponse>>
}
