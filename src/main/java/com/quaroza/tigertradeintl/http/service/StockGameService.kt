/*
 * Declares one Retrofit GET for the user's signed-up activity list; wrapping the body in Response
 * leaves HTTP status checks to the caller.
 */
package com.quaroza.tigertradeintl.http.service

import com.quaroza.tigertradeintl.http.data.response.UserActivityListResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers

interface StockGameService {

    @GET("user/signup/activity/list")
    @Headers("Domain-Name: stock_game_domain_name")
    fun getUserActivityList(): Observable<Response<UserActivityListResponse>>

}
