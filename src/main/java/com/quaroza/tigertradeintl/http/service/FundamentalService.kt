/*
 * Declares one endpoint that posts a list wrapper and receives a corporate actions calendar inside
 * the shared data envelope.
 */
package com.quaroza.tigertradeintl.http.service

import com.quaroza.tigertradeintl.http.data.base.BaseDataResponse
import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.response.CorporateActionsCalendar

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface FundamentalService {

    /**
     * The configured converter serializes the BaseItems body. Callers must take the calendar out
     * of BaseDataResponse before using it.
     */
    @Headers("Domain-Name: base_domain_name")
    @POST("fundamental/corporate_actions/calendar")
    fun getCorporateActionsCalendar(
        @Body request: BaseItems<String>
    ): Observable<Response<BaseDataResponse<CorporateActionsCalendar>>>
}
