/*
 * Declares one POST that sends app download details under the gm_domain_name header.
 */
package com.quaroza.tigertradeintl.http.service

import com.quaroza.tigertradeintl.http.data.base.BaseCommunityResponse
import com.quaroza.tigertradeintl.http.data.request.AppDownloadInfoRequest

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface GmService {

    /**
     * Replies are read into the community envelope type, even though the request goes to a
     * different domain key.
     */
    @Headers("Domain-Name: gm_domain_name")
    @POST("app/download")
    fun syncAppDownloadInfo(
        @Body body: AppDownloadInfoRequest
    ): Observable<Response<BaseCommunityResponse>>
}
