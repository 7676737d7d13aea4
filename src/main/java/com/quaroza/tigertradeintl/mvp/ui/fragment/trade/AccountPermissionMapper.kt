/*
 * Unwraps a Retrofit response to its body for an RxJava map step; a null body, as on non-2xx
 * responses, throws and errors the stream.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.trade

import com.quaroza.tigertradeintl.http.data.response.AccountPermissionResponse
import io.reactivex.functions.Function
import retrofit2.Response

internal object AccountPermissionMapper : Function<Response<AccountPermissionResponse>, AccountPermissionResponse> {
  override fun apply(response: Response<AccountPermissionResponse>): AccountPermissionResponse {
    return response.body()!!
  }
}
