/*
 * Declares the Retrofit endpoints for the watchlist, its groups and symbol suggestions. Every
 * method returns an RxJava Observable of a Retrofit Response, so a non-2xx status still arrives as
 * a Response rather than as a stream error, and the caller must check it. Every endpoint sends the
 * same Domain-Name header value. Reads are GETs built from query or path parameters, and changes
 * are POSTs with a BaseItems wrapper as the JSON body.
 */
package com.quaroza.tigertradeintl.http.service

import com.quaroza.tigertradeintl.http.data.base.BaseItems
import com.quaroza.tigertradeintl.http.data.base.BaseItemsResponse
import com.quaroza.tigertradeintl.http.data.base.BaseMsgResponse
import com.quaroza.tigertradeintl.http.data.request.Group
import com.quaroza.tigertradeintl.http.data.request.NameGroup
import com.quaroza.tigertradeintl.http.data.request.SymbolGroup
import com.quaroza.tigertradeintl.http.data.response.GroupCount
import com.quaroza.tigertradeintl.http.data.response.GroupSymbols
import com.quaroza.tigertradeintl.http.data.response.SuggestItem
import com.quaroza.tigertradeintl.http.data.response.WatchlistResponse

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface WatchlistService {
    /**
     * With no arguments this asks for group "0", market "ALL", lite false and manualRefresh true.
     * Each value is always sent as a query parameter because none of them is nullable.
     */
    @GET("watchlist/get")
    @Headers("Domain-Name: base_domain_name")
    fun getWatchlist(
        @Query("group") group: String = "0",
        @Query("market") market: String = "ALL",
        @Query("lite") lite: Boolean = false,
        @Query("manualRefresh") manualRefresh: Boolean = true
    ): Observable<Response<WatchlistResponse>>


    @GET("watchlist/group/symbols")
    @Headers("Domain-Name: base_domain_name")
    fun getGroupSymbols(): Observable<Response<BaseItemsResponse<GroupSymbols>>>

    @GET("watchlist/group/get")
    @Headers("Domain-Name: base_domain_name")
    fun getGroup(): Observable<Response<BaseItemsResponse<GroupCount>>>

    /**
     * Of all the POST calls, this one is the only one whose reply carries items (strings). The
     * other POST calls return only a BaseMsgResponse.
     */
    @Headers("Domain-Name: base_domain_name")
    @POST("watchlist/group/add")
    fun addGroup(@Body items: BaseItems<String>): Observable<Response<BaseItemsResponse<String>>>

    @Headers("Domain-Name: base_domain_name")
    @POST("watchlist/group/update")
    fun updateGroup(@Body items: BaseItems<NameGroup>): Observable<Response<BaseMsgResponse>>

    @Headers("Domain-Name: base_domain_name")
    @POST("watchlist/add")
    fun addWatchlist(@Body items: BaseItems<SymbolGroup>): Observable<Response<BaseMsgResponse>>

    @Headers("Domain-Name: base_domain_name")
    @POST("watchlist/update")
    fun updateWatchlist(@Body items: BaseItems<SymbolGroup>): Observable<Response<BaseMsgResponse>>

    @Headers("Domain-Name: base_domain_name")
    @POST("watchlist/remove")
    fun removeWatchlist(@Body items: BaseItems<SymbolGroup>): Observable<Response<BaseMsgResponse>>

    @Headers("Domain-Name: base_domain_name")
    @POST("watchlist/group/set")
    fun setGroup(@Body items: BaseItems<NameGroup>): Observable<Response<BaseMsgResponse>>


    /**
     * The prefix is substituted into the URL path rather than sent as a query parameter. limit is
     * the only nullable parameter, and Retrofit leaves a null query value out of the URL, so
     * passing null drops the limit while the default sends limit=30. The market default is one
     * comma-joined value, "US,HK", not two parameters.
     */
    @GET("suggest/v4/{prefix}")
    @Headers("Domain-Name: base_domain_name")
    fun suggest(
        @Path("prefix") prefix: String,
        @Query("limit") limit: Int? = 30,
        @Query("market") market: String = "US,HK",
        @Query("withCnEtf") withCnEtf: Boolean = false,
        @Query("withPlate") withPlate: Boolean = true
    ): Observable<Response<BaseItemsResponse<SuggestItem>>>

    @Headers("Domain-Name: base_domain_name")
    @POST("watchlist/empty")
    fun emptyWatchlist(@Body items: BaseItems<Group>): Observable<Response<BaseMsgResponse>>
}
