/*
 * Reports the "login" and "news" behaviors to the server at most once every 24 hours each. Each
 * public method reads its own stored timestamp, so the two windows are independent. It posts
 * through uploadUserBehavior and stores the current time only when the response reports success.
 * The shared helper posts a one-entry map on the io scheduler and unwraps the response body.
 */
package com.quaroza.tigertradeintl.app.model

import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.app.config.ACTIVITY_USER_BEHAVIOR_LOGIN_TIMESTAMP
import com.quaroza.tigertradeintl.app.config.ACTIVITY_USER_BEHAVIOR_NEWS_TIMESTAMP
import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.app.utils.singleton.DBUtil
import com.quaroza.tigertradeintl.http.data.response.UserBehaviorResponse

import io.reactivex.Observable

import timber.log.Timber

object ActivityModel {

    private const val USER_BEHAVIOR_LOGIN = "login"
    private const val USER_BEHAVIOR_NEWS = "news"
    private const val USER_BEHAVIOR_SHARE = "share"

    /**
     * 上传用户活动 登录API
     */
    fun uploadLoginBehavior() {
        val lastTime = DBUtil.getLong(ACTIVITY_USER_BEHAVIOR_LOGIN_TIMESTAMP, 0)
        // 24 * 60 * 60 * 1000 is 86,400,000 ms: stored at T, a call at T + 86,399,999 ms is
        // skipped and one at T + 86,400,000 ms uploads; 0 is the default when nothing is stored.
        if (lastTime == 0L || System.currentTimeMillis() - lastTime >= 24 * 60 * 60 * 1000) {
            uploadUserBehavior(USER_BEHAVIOR_LOGIN)
                    .subscribe({
                        Timber.w("uploadUserBehavior behavior ${it}")
                        // The time is saved only on success, so an unsuccessful or failed post is
                        // retried on the next call.
                        if (it.is_succ) {
                            DBUtil.put(ACTIVITY_USER_BEHAVIOR_LOGIN_TIMESTAMP, System.currentTimeMillis())
                        }
                    }, {
                        Timber.e(it)
                    })
        }
    }

    /**
     * 上传用户活动 查看资讯API
     */
    fun uploadNewsBehavior() {
        val lastTime = DBUtil.getLong(ACTIVITY_USER_BEHAVIOR_NEWS_TIMESTAMP, 0)
        if (lastTime == 0L || System.currentTimeMillis() - lastTime >= 24 * 60 * 60 * 1000) {
            uploadUserBehavior(USER_BEHAVIOR_NEWS)
                    .subscribe({
                        Timber.w("uploadUserBehavior behavior ${it}")
                        if (it.is_succ) {
                            DBUtil.put(ACTIVITY_USER_BEHAVIOR_NEWS_TIMESTAMP, System.currentTimeMillis())
                        }
                    }, {
                        Timber.e(it)
                    })
        }
    }

    private fun uploadUserBehavior(behavior: String): Observable<UserBehaviorResponse> {
        return MyApplication.appComponent
                .serviceManager()
                .activityService
                .postUserBehavior(hashMapOf("behavior" to behavior))
                .subscribeOn(MyApplication.appComponent.schedulerProvider().io())
                .compose(handleGlobalError(javaClass.name))
                .map { it.body()!! }
    }
}
