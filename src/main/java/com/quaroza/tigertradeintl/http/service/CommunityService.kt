/*
 * Declares the community backend endpoints for favorites, the message center, user actions and
 * push settings, all sent with the community_domain_name header. Favorites are listed, added and
 * removed with a numeric type that defaults to 2 in each favor method, so changing one default
 * without the others would make listing and editing disagree. getNewsNotificationLanguage posts no
 * body and instead sets Content-Type through a parameter that defaults to application/json. As in
 * the other services, each call returns a cold Observable of a Response, so HTTP errors must be
 * checked on the emitted item.
 */
package com.quaroza.tigertradeintl.http.service

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.http.data.base.BaseCommunityResponse
import com.quaroza.tigertradeintl.http.data.request.NewsNotificationLanguageRequest
import com.quaroza.tigertradeintl.http.data.response.MessageCenterResponse
import com.quaroza.tigertradeintl.http.data.response.NewsNotificationLanguageResponse
import com.quaroza.tigertradeintl.http.data.response.PreviewMessageResponse
import com.quaroza.tigertradeintl.http.data.response.UserActionsResponse
import com.quaroza.tigertradeintl.http.data.response.UserFavorsResponse

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface CommunityService {

    /**
     * pageCount selects the page. type is sent here as a query value, but addFavor and deleteFavor
     * send it as a path segment.
     */
    @Headers("Domain-Name: community_domain_name")
    @GET("v6/user/favorites")
    fun getUserFavors(
        @Query("pageCount") pageCount: Int,
        @Query("type") type: Int = 2
    ): Observable<Response<UserFavorsResponse>>

    /**
     * type is declared first with a default, so Kotlin callers must name id to rely on that
     * default.
     */
    @Headers("Domain-Name: community_domain_name")
    @POST("v6/object/{type}/{objectId}/favorite")
    fun addFavor(
        @Path("type") type: Int = 2,
        @Path("objectId") id: Long
    ): Observable<Response<BaseCommunityResponse>>

    /**
     * Uses the same path as addFavor but with DELETE, so the same argument order applies: callers
     * must name id when relying on the type default.
     */
    @Headers("Domain-Name: community_domain_name")
    @DELETE("v6/object/{type}/{objectId}/favorite")
    fun deleteFavor(
        @Path("type") type: Int = 2,
        @Path("objectId") id: Long
    ): Observable<Response<BaseCommunityResponse>>

    //获取消息中心消息列表
    @Headers("Domain-Name: community_domain_name")
    @GET("v6/user/messages")
    fun getMessage(
        @Query("columnId") columnId: Int,
        @Query("pageCount") pageCount: Int = 1,
        @Query("pageSize") pageSize: Int = 20
    ): Observable<Response<MessageCenterResponse>>

    //更新消息中心已读
    @Headers("Domain-Name: community_domain_name")
    @PUT("v6/user/messages")
    fun setReaded(
        @Query("columnId") columnId: Int
    ): Observable<Response<JsonObject>>

    /**
     * Takes no parameters, so nothing in the request itself names the user.
     */
    @Headers("Domain-Name: community_domain_name")
    @GET("v6/user/actions/key")
    fun getUserActions(): Observable<Response<UserActionsResponse>>

    //返回消息中心消息状态
    @Headers("Domain-Name: community_domain_name")
    @GET("v6/user/messages/preview")
    fun getMsgState(): Observable<Response<PreviewMessageResponse>>

    //当App被点击时上报推送数据
    @Headers("Domain-Name: community_domain_name")
    @POST("v1/push/click")
    fun pushClick(@Body body: HashMap<String, String?>): Observable<Response<JsonObject>>

    //快讯通知推送语言查询
    @Headers("Domain-Name: community_domain_name")
    @POST("v1/push/language")
    fun getNewsNotificationLanguage(@Header("Content-Type") contentType: String = "application/json"): Observable<Response<NewsNotificationLanguageResponse>>

    //快讯通知推送语言修改
    @Headers("Domain-Name: community_domain_name")
    @POST("v1/push/language/alter")
    fun setNewsNotificationLanguage(@Body request: NewsNotificationLanguageRequest): Observable<Response<NewsNotificationLanguageResponse>>
}
