/*
 * Stores the virtual account status only when the HTTP call succeeds and its body reports is_succ;
 * otherwise it logs and keeps the previous status. In every case it returns loadUserActivityList,
 * so activities are fetched after the status is stored.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.http.data.response.UserActivityListResponse
import com.quaroza.tigertradeintl.http.data.response.VirtualAccountResponse

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

import retrofit2.Response

import timber.log.Timber

internal object PaperAccountStatusLoader : Function<Response<VirtualAccountResponse>, ObservableSource<out UserActivityListResponse>> {
    override fun apply(response: Response<VirtualAccountResponse>): ObservableSource<out UserActivityListResponse> {
        if (response.isSuccessful) {
            // A successful response with a null body throws here, ending the chain in the error
            // consumer.
            if (response.body()!!.is_succ) {
                PaperAccountModel.updateVirtualAccountStatus(response.body()!!.data)
            } else {
                Timber.e("get virtual account status fail")
            }
        } else {
            Timber.e("get virtual account status fail")
        }
        return PaperAccountModel.loadUserActivityList()
    }
}
