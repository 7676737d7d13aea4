/*
 * Reports the device advertising id to the server until one upload succeeds. syncAppDownloadInfo
 * first checks a stored flag, then reads the id off the main thread and posts it together with
 * AuthModel.UUID. The flag is set only when the reply code is 200. An empty id or any failed
 * request leaves the flag unset, so the next call tries again.
 */
package com.quaroza.tigertradeintl.app.model

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.config.PROMOTION_ADS_ID_UPLOAD
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.http.data.base.BaseCommunityResponse
import com.quaroza.tigertradeintl.http.data.request.AppDownloadInfoContent
import com.quaroza.tigertradeintl.http.data.request.AppDownloadInfoRequest
import io.reactivex.Observable
import timber.log.Timber

object PromotionModel {

    /**
     * 获得广告id的操作比较耗时，网络请求不能放在主线程执行
     */
    private fun getAdvertisingIdInfo(activity: FragmentActivity) : Observable<String> {
        // The seed value is ignored; it only gives a stream whose map step runs on the io
        // scheduler, since reading the id blocks.
        return Observable.just("start")
            .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
            .map {
                var adId: String = ""
                try {
                    // Any exception or null info gives an empty string instead of an error, and
                    // syncAppDownloadInfo treats an empty string as a failure.
                    adId = AdvertisingIdClient.getAdvertisingIdInfo(activity)?.id ?: ""
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                adId
            }
    }

    fun syncAppDownloadInfo(activity: FragmentActivity) {
        val isUpload = DBUtil.getBoolean(PROMOTION_ADS_ID_UPLOAD,false)
        if (isUpload) {
            return
        }
        getAdvertisingIdInfo(activity).flatMap {
            Timber.w("syncAppDownloadInfo id is $it")

            // An empty id becomes a local response with code -1, so no request is posted and the
            // subscriber logs a failure.
            if (TextUtils.isEmpty(it)) {
                Observable.just(BaseCommunityResponse(-1,-1,"Get Id Fail"))
            } else {
                val content = AppDownloadInfoContent(AuthModel.UUID)
                // The id is sent as pin along with the JSON form of the content, and the reply
                // body is asserted non-null, so an empty body reaches the error handler.
                MyApplication.appComponent.serviceManager().gmService
                    .syncAppDownloadInfo(AppDownloadInfoRequest(pin = it, content = content.toJson())
)
                    .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                    .compose(handleGlobalError(this.javaClass.name))
                    .map {response -> response.body()!! }
            }
        }.subscribe({
            if (it.code == 200) {
                Timber.w("syncAppDownloadInfo request success $it")
                // Once set, the flag makes later calls return at the early check.
                DBUtil.put(PROMOTION_ADS_ID_UPLOAD,true)
            } else {
                Timber.w("syncAppDownloadInfo request fail $it")
            }
        },{
            Timber.w("syncAppDownloadInfo request fail $it")
        })
    }

}
