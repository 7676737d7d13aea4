/*
 * Declares two Retrofit calls for advisor screening, both tagged with the titi_domain_name header.
 * The first POSTs a ScreenerOption body with a page number, and the second GETs a board chosen by
 * type.
 */
package com.quaroza.tigertradeintl.http.service

import com.quaroza.tigertradeintl.http.data.request.ScreenerOption
import com.quaroza.tigertradeintl.http.data.response.AdvisorBoardResponse
import com.quaroza.tigertradeintl.http.data.response.AdvisorIndexDetail
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface TCTIService {
    /**
     * pageCount defaults to 1, so a caller that pages through search results must pass it
     * explicitly after the first page.
     */
    @Headers("Domain-Name: titi_domain_name")
    @POST("advisor/search")
    fun advisorSearch(
            @Query("pageCount") pageCount: Int = 1,
            @Body option: ScreenerOption): Observable<Response<AdvisorIndexDetail>>


    @GET("advisor/board")
    @Headers("Domain-Name: titi_domain_name")
    fun getAdvisorBoard(@Query("type") type: String = "selectorIndex"): Observable<Response<AdvisorBoardResponse>>
}
