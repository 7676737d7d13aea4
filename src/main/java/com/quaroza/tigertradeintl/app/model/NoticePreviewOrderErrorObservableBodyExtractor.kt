/*
 * Unwraps a Retrofit response to its body. A missing body, as Retrofit returns for unsuccessful
 * responses, fails here through !!.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.http.data.request.CheckOrderPreviewInfo

import io.reactivex.functions.Function

import retrofit2.Response

internal object NoticePreviewOrderErrorObservableBodyExtractor : Function<Response<CheckOrderPreviewInfo>, CheckOrderPreviewInfo> {
  override fun apply(it: Response<CheckOrderPreviewInfo>): CheckOrderPreviewInfo {
    return it.body()!!
  }
}
