/*
 * Declares the Retrofit endpoints of the activity backend. Each call returns a cold RxJava
 * Observable, so no request is made until something subscribes. Because the body is wrapped in a
 * Response, non-2xx replies arrive as onNext items that the caller must check with isSuccessful,
 * while network or parsing failures arrive as onError. Every method sends the same Domain-Name
 * header, and all paths are relative, so they resolve against the base URL of the Retrofit
 * instance that builds this interface.
 */
package com.quaroza.tigertradeintl.http.service

import com.quaroza.tigertradeintl.http.data.response.ActivityBannerResponse
import com.quaroza.tigertradeintl.http.data.response.FirstJumpActivityResponse
import com.quaroza.tigertradeintl.http.data.response.FundActivityInfoResponse
import com.quaroza.tigertradeintl.http.data.response.Lv2ActivityInfoResponse
import com.quaroza.tigertradeintl.http.data.response.OaActivityInfoResponse
import com.quaroza.tigertradeintl.http.data.response.UserBehaviorResponse
import com.quaroza.tigertradeintl.http.data.response.UserLotteryCardsResponse

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface ActivityService {

    //该接口用于获取当前用户抽奖卡信息
    @Headers("Domain-Name: activity_domain_name")
    @GET("backend-activity/api/v1/driver/record/user_lottery_cards")
    fun getUserLotteryCards(): Observable<Response<UserLotteryCardsResponse>>

    @Headers("Domain-Name: activity_domain_name")
    @GET("backend-activity/api/v1/discovery-activity-banner")
    fun getActivityBanner(@Query("mode") mode: String): Observable<Response<ActivityBannerResponse>>

    @Headers("Domain-Name: activity_domain_name")
    @GET("backend-activity/api/v1/activity/us/activity/display")
    fun getFundActivityInfo(): Observable<Response<FundActivityInfoResponse>>

    @Headers("Domain-Name: activity_domain_name")
    @GET("backend-activity/api/v1/activity/us/lv2")
    fun getLv2ActivityInfo(): Observable<Response<Lv2ActivityInfoResponse>>

    @Headers("Domain-Name: activity_domain_name")
    @GET("backend-activity/api/v1/activity/us/trade/user_status")
    fun getOaActivityInfo(): Observable<Response<OaActivityInfoResponse>>

    @Headers("Domain-Name: activity_domain_name")
    @GET("backend-activity/api/v1/activity/first-jump-activity")
    fun getFirstJumpActivity(): Observable<Response<FirstJumpActivityResponse>>

    /**
     * The configured converter serializes the map as the request body, and Kotlin's types require
     * every key and value to be a non-null String. The reply is read into UserBehaviorResponse.
     */
    @Headers("Domain-Name: activity_domain_name")
    @POST("backend-activity/api/v1/activity/us/up_down/user_behavior")
    fun postUserBehavior(@Body body: HashMap<String, String>): Observable<Response<UserBehaviorResponse>>
}
