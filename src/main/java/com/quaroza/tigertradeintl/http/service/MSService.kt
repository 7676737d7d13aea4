/*
 * Declares one POST that uploads client error details as a free-form map.
 */
package com.quaroza.tigertradeintl.http.service

import com.google.gson.JsonObject

import io.reactivex.Observable

import java.util.HashMap

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * The converter serializes map values of any type, and the reply is left as an untyped JsonObject
 * for the caller to read.
 */
interface MSService {

    //上报MS错误日志给服务端
    @Headers("Domain-Name: ms_domain_name")
    @POST("stream/public/message/client/error/log/upload")
    fun postLog(@Body options: HashMap<String, Any>): Observable<Response<JsonObject>>
}
