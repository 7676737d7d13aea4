/*
 * Defines two hooks around an OkHttp call. One may swap the outgoing request. The other sees the
 * response together with its body text and may swap the response. EMPTY passes both through
 * unchanged.
 */
package com.quaroza.tigertradeintl.http.base.interceptor

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

interface HttpRequestHandler {
    /**
     * 于HTTP请求前调用，用于处理HTTP请求数据
     * @param chain Interceptor.Chain HTTP请求拦截对象
     * @param request Request HTTP请求对象
     * @return Request 经过拦截器处理后的新的HTTP请求对象
     */
    fun onHttpRequestBefore(chain: Interceptor.Chain, request: Request): Request

    /**
     * Receives the body already read as a string, alongside the response itself.
     */
    fun onHttpResultResponse(httpResult: String, chain: Interceptor.Chain, response: Response): Response

    companion object {
        /**
         * No-op handler that returns its request or response argument untouched.
         */
        val EMPTY: HttpRequestHandler = object : HttpRequestHandler {

            override fun onHttpRequestBefore(chain: Interceptor.Chain, request: Request): Request {
                return request
            }

            override fun onHttpResultResponse(httpResult: String, chain: Interceptor.Chain, response: Response): Response {
                return response
            }
        }
    }
}
