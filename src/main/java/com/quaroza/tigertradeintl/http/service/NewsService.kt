/*
 * Declares the news backend endpoints for flash news, highlights, articles, notices and
 * recommendations, all sent with the news_domain_name header. Retrofit drops a nullable query
 * parameter from the URL when it is null. This applies to getLiveTimeline's three filters and to
 * getNoticeList's type, so passing null leaves those choices to the server. Non-null Kotlin
 * defaults, by contrast, are always written into the query.
 */
package com.quaroza.tigertradeintl.http.service

import com.google.gson.JsonObject
import com.quaroza.tigertradeintl.http.data.response.HighlightListResponse
import com.quaroza.tigertradeintl.http.data.response.LiveTimelineResponse
import com.quaroza.tigertradeintl.http.data.response.NewsDetail
import com.quaroza.tigertradeintl.http.data.response.NewsListResponse
import com.quaroza.tigertradeintl.http.data.response.NoticeListResponse
import com.quaroza.tigertradeintl.http.data.response.RecommendListResponse

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface NewsService {

    //获取快讯列表
    @Headers("Domain-Name: news_domain_name")
    @GET("live/timeline")
    fun getLiveTimeline(
        @Query("t") fromTime: Long? = null,
        @Query("onlyImportant") onlyImportant: Int? = null,
        @Query("pageSize") pageSize: Int? = null
    ): Observable<Response<LiveTimelineResponse>>

    //获取首页精选列表
    @Headers("Domain-Name: news_domain_name")
    @GET("highlight/list")
    fun getHighlightList(
        @Query("pageCount") pageCount: Int = 1,
        @Query("market") market: String = "all"
    ): Observable<Response<HighlightListResponse>>

    /**
     * Returns a single NewsDetail for the id, with no list wrapper.
     */
    @Headers("Domain-Name: news_domain_name")
    @GET("news")
    fun getNewsDetail(@Query("id") id: String): Observable<Response<NewsDetail>>

    //获取新闻列表
    @Headers("Domain-Name: news_domain_name")
    @GET("news/list")
    fun getNewsList(
        @Query("symbols") symbol: String,
        @Query("pageCount") pageCount: Int
    ): Observable<Response<NewsListResponse>>

    /**
     * Yields one NoticeListResponse.NoticeItem directly, the type nested in the list response,
     * rather than a list.
     */
    @Headers("Domain-Name: news_domain_name")
    @GET("notice")
    fun getNotice(@Query("id") id: String): Observable<Response<NoticeListResponse.NoticeItem>>

    //获取公告列表
    @Headers("Domain-Name: news_domain_name")
    @GET("notice/v2/list")
    fun getNoticeList(
        @Query("symbol") symbol: String,
        @Query("type") type: String?,
        @Query("pageCount") pageCount: Int
    ): Observable<Response<NoticeListResponse>>

    /**
     * Defaults market to us, unlike getHighlightList, which defaults to all. It returns untyped
     * JSON that the caller must parse by hand.
     */
    @Headers("Domain-Name: news_domain_name")
    @GET("notice/classify/list")
    fun getNoticeClassify(@Query("market") market: String = "us"): Observable<Response<JsonObject>>

    //获取重要公告列表
    @Headers("Domain-Name: news_domain_name")
    @GET("notice/important/events/list")
    fun getImportantNoticeList(@Query("symbol") symbol: String, @Query("pageCount") pageCount: Int): Observable<Response<NoticeListResponse>>

    //获取最新的公告
    @Headers("Domain-Name: news_domain_name")
    @GET("notice/lastest_list")
    fun getNoticeLastestList(@Query("symbols") symbol: String): Observable<Response<NoticeListResponse>>

    /**
     * All three parameters are non-null and have defaults, so every request sends to, w and h even
     * when the caller passes nothing.
     */
    @Headers("Domain-Name: news_domain_name")
    @GET("recommend/list")
    fun getRecommendList(
        @Query("to") to: Int = 0,
        @Query("w") w: Int = 331,
        @Query("h") h: Int = 146
    ): Observable<Response<RecommendListResponse>>
}
