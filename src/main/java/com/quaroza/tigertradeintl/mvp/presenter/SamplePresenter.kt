/*
 * Shows the presenter pattern on sample data. loadData fetches a list and reports its size as
 * text. loadMore imitates a paged load with a fixed delay. Both are bound to the view's lifecycle
 * so they stop with it.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.app.MyApplication
import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.SampleContract
import io.reactivex.Observable
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SamplePresenter @Inject constructor(rootView: SampleContract.View, model: SampleContract.Model)
    : BasePresenter<SampleContract.View, SampleContract.Model>(rootView, model) {
    fun loadData() {
        model.loadData()
                .doOnSubscribe { rootView.showLoading() }
                .doOnDispose { Timber.w("activity is destroy and dispose request") }
                .`as`(bindLifecycle())
                .subscribe({
                    // Only the element count reaches the view; for example, a list of 12 items is
                    // shown as "12".
                    rootView.loadDataSuccess(it.size.toString())
                    rootView.hideLoading()
                }, {
                    // Only for CustomException is the view told and loading hidden.
                    if (it is CustomException) {
                        rootView.loadDataFail(it.message)
                        rootView.hideLoading()
                    }
                })

    }

    /*测试实现loadmore*/
    fun loadMore() {
        // Emits one fixed string, waits two seconds and then calls loadMoreSuccess on the ui
        // scheduler; the value itself is ignored.
        Observable.just("aaa")
                .subscribeOn(MyApplication.appComponent.schedulerProvider().ui())
                .delay(2, TimeUnit.SECONDS)
                .observeOn(MyApplication.appComponent.schedulerProvider().ui())
                .`as`(bindLifecycle())
                .subscribe({
                    rootView.loadMoreSuccess()
                })
    }
}
