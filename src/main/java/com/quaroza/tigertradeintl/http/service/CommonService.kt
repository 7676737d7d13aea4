/*
 * Fetches only the headers of the given URL. Because it is taken through @Url, the URL may be
 * absolute and so bypass the base URL.
 */
package com.quaroza.tigertradeintl.http.service

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.HEAD
import retrofit2.http.Url

interface CommonService {

    @HEAD
    fun getUrlHeader(@Url url: String): Observable<Response<Void>>
}
