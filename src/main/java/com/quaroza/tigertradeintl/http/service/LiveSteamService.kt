/*
 * Declares one parameterless GET for the home page live list, sent with the
 * live_stream_domain_name header and returned as a raw Response.
 */
package com.quaroza.tigertradeintl.http.service

import com.quaroza.tigertradeintl.http.data.response.HomePageLiveListResponse

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers

interface LiveSteamService {

    //获取直播间热门直播列表
    @Headers("Domain-Name: live_stream_domain_name")
    @GET("ipo_message/homepage/live_list")
    fun getHomePageLiveList(): Observable<Response<HomePageLiveListResponse>>
}
