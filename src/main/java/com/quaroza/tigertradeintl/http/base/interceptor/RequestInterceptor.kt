/*
 * Sends every call through this interceptor past the injected handler. The request goes through
 * onHttpRequestBefore before it is sent. The response is then shown to onHttpResultResponse along
 * with a peeked copy of its body.
 */
package com.quaroza.tigertradeintl.http.base.interceptor

import java.io.IOException

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 请求拦截器，在真正发出请求前对请求的一些通用参数进行处理，同时能拦截本次请求的响应数据进行处理
 */
@Singleton
class RequestInterceptor @Inject constructor(private val httpRequestHandler: HttpRequestHandler) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return httpRequestHandler.run {
            // The caller gets the response from chain.proceed, because also ignores the hook's
            // returned Response. If there is no body, the hook gets an empty string.
            chain.proceed(onHttpRequestBefore(chain, chain.request()))
                    .also { response ->
                        // At most 1 MiB of the body is copied, so downloads still stream.
                        onHttpResultResponse(response.body()?.let { response.peekBody(1024 * 1024).string() } ?: "", chain, response)
                    }
        }
    }
}
