/*
 * Declares Retrofit GETs for account permission, account status and quote-permission expiry, all
 * tagged with the tesseract_domain_name header. Each returns an Observable of the raw Response.
 */
package com.quaroza.tigertradeintl.http.service

import com.quaroza.tigertradeintl.http.data.response.AccountPermissionResponse
import com.quaroza.tigertradeintl.http.data.response.AccountStatusResponse
import com.quaroza.tigertradeintl.http.data.response.PermissionExpireTimeResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface TesseractService {
    @GET("api/v1/account/permission")
    @Headers("Domain-Name: tesseract_domain_name")
    fun getAccountPermission(@Query("account_type") accountType: String = "ib"): Observable<Response<AccountPermissionResponse>>

    @GET("api/v2/account/status")
    @Headers("Domain-Name: tesseract_domain_name")
    fun getAccountStatus(): Observable<Response<AccountStatusResponse>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL, unlike the two relative paths above.
     */
    @GET("/api/v1/permission/quote")
    @Headers("Domain-Name: tesseract_domain_name")
    fun getPermissionExpireTime(@Query("include_expire") includeExpire: Boolean): Observable<Response<PermissionExpireTimeResponse>>

    /**
     * Shares PermissionExpireTimeResponse with the call above, so changing that class changes how
     * both replies are parsed.
     */
    @GET("/api/v1/permission/quote/remain")
    @Headers("Domain-Name: tesseract_domain_name")
    fun getPermissionQuoteRemain(): Observable<Response<PermissionExpireTimeResponse>>

}
