/*
 * Declares two Retrofit GETs on the same api/v1/portfolios path, told apart only by their query
 * parameter and parsed into different response types.
 */
package com.quaroza.tigertradeintl.http.service

import com.quaroza.tigertradeintl.http.data.response.ThemeInvestListResponse
import com.quaroza.tigertradeintl.http.data.response.TigerETFResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface ThemeService {

    @GET("api/v1/portfolios")
    @Headers("Domain-Name: theme_domain_name")
    fun getThemeInvestList(@Query("page") page: Int): Observable<Response<ThemeInvestListResponse>>

    /**
     * Omitting type sends etf_type=2, and no page parameter is sent here.
     */
    @GET("api/v1/portfolios")
    @Headers("Domain-Name: theme_domain_name")
    fun getTigerETF(@Query("etf_type") type: Int = 2): Observable<Response<TigerETFResponse>>
}
