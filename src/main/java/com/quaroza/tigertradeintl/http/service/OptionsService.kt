package com.quaroza.tigertradeintl.http.service

import com.quaroza.tigertradeintl.app.data.OptionDetail
import com.quaroza.tigertradeintl.http.data.request.OptionBriefsRequest
import com.quaroza.tigertradeintl.http.data.response.CandleStickResponse
import com.quaroza.tigertradeintl.http.data.response.DateOptionChainResponse
import com.quaroza.tigertradeintl.http.data.response.OptionBriefsResponse
import com.quaroza.tigertradeintl.http.data.response.OptionChainResponse

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * option详情相关接口
 *
 */

interface OptionsService {

    /**
     * 期权详情
     */
    @Headers("Domain-Name: option_domain_name")
    @GET("option/quote/{symbol}")
    fun getOptionDetail(
        @Path("symbol") symbol: String,
        @QueryMap options: HashMap<String, Any>
    ): Observable<Response<OptionDetail>>

    /**
     *
     * 期权详情
     */
    @Headers("Domain-Name: option_domain_name")
    @GET("option/brief/{symbol}")
    fun getOptionBrief(
        @Path("symbol") symbol: String,
        @QueryMap options: HashMap<String, Any>
    ): Observable<Response<OptionDetail>>

    /**
     * 期权K线图
     */
    @GET("option/kline/{symbol}")
    @Headers("Domain-Name: option_domain_name")

    fun getOptionKLine(
        @Path("symbol") symbol: String,
        @QueryMap options: HashMap<String, Any>
    ): Observable<Response<CandleStickResponse>>

    /**
     * 当日期权链
     */
    @Headers("Domain-Name: option_domain_name")
    @GET("option/chain/{symbol}")
    fun getOptionChain(
        @Path("symbol") symbol: String
    ): Observable<Response<OptionChainResponse>>

    /**
     * 所选日期期权链
     */
    @Headers("Domain-Name: option_domain_name")
    @GET("option/ab/{symbol}")
    fun getDateOptionChain(
        @Path("symbol") symbol: String,
        @Query("expiry") expiry: Long
    ): Observable<Response<DateOptionChainResponse>>

    /**
     * 期权列表
     */
    @Headers("Domain-Name: option_domain_name")
    @POST("option/briefs")
    fun getOptionBriefs(
        @Body request: OptionBriefsRequest
    ): Observable<Response<OptionBriefsResponse>>

}
