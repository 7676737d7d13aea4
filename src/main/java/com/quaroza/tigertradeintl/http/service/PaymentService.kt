/*
 * Declares the payment endpoints tagged payment_domain_name: one posts an order and one reads an
 * order's status.
 */
package com.quaroza.tigertradeintl.http.service

import com.quaroza.tigertradeintl.http.data.request.PlaceOrderRequest
import com.quaroza.tigertradeintl.http.data.response.OrderDetailResponse
import com.quaroza.tigertradeintl.http.data.response.PlaceOrderResponse

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface PaymentService {
    /**
     * Sends the PlaceOrderRequest as the JSON body to place-order and returns PlaceOrderResponse.
     */
    @Headers("Domain-Name: payment_domain_name")
    @POST("v1/order/place-order")
    fun getPortfolioPosition(
        @Body response: PlaceOrderRequest
    ): Observable<Response<PlaceOrderResponse>>

    /**
     * Looks up an order by orderId, and Kotlin callers send brief=true unless they pass false.
     */
    @Headers("Domain-Name: payment_domain_name")
    @GET("v1/order")
    fun getOrderStatus(
        @Query("orderId") orderId: String,
        @Query("brief") brief: Boolean = true
    ): Observable<Response<OrderDetailResponse>>
}
