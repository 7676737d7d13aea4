/*
 * Fetches the home-page live list, guarded by isLoading so calls made during a fetch are dropped.
 * The view receives either a filtered and sorted list or an error message.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.HomePageLiveListResponse
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.LiveVideoContract
import javax.inject.Inject

class LiveVideoPresenter @Inject internal constructor(
    rootView: LiveVideoContract.View,
    model: LiveVideoContract.Model
) : BasePresenter<LiveVideoContract.View, LiveVideoContract.Model>(rootView, model) {

    private var isLoading: Boolean = false

    fun getHomePageLiveList() {
        if (isLoading) { return }
        model.getHomePageLiveList()
            .doOnSubscribe { isLoading = true }
            .doOnDispose { isLoading = false }
            .`as`(bindLifecycle<HomePageLiveListResponse>())
            .subscribe({
                // A response that arrives without error can still carry a non-200 status; in that
                // case the server message is reported as a failure.
                if (it.status == 200) {
                    // Keeps only entries whose isSupport is true and sorts them by status, highest
                    // first, because compareValues gets o2 before o1; e.g. statuses 0, 2, 1 become
                    // 2, 1, 0, and entries with equal statuses keep their order.
                    rootView.getHomePageLiveListSuccess(it.data.list.filter { it.isSupport }.sortedWith(Comparator { o1, o2 -> compareValues(o2.status, o1.status) }))
                } else {
                    rootView.getHomePageLiveListFail(it.message)
                }
                isLoading = false
            }, {
                // Other exception types only clear the flag, and the view gets no failure
                // callback.
                if (it is CustomException) {
                    rootView.getHomePageLiveListFail(it.message)
                }
                isLoading = false
            })
    }

}
