/*
 * Loads a paged theme investment list one page at a time. The page advances only after a
 * successful response, and calls made while a request is pending are ignored.
 */
package com.quaroza.tigertradeintl.mvp.presenter

import com.quaroza.tigertradeintl.http.base.CustomException
import com.quaroza.tigertradeintl.http.data.response.ThemeInvestListResponse
import com.quaroza.tigertradeintl.mvp.base.BasePresenter
import com.quaroza.tigertradeintl.mvp.contract.ThemeInvestListContract
import javax.inject.Inject

class ThemeInvestListPresenter @Inject constructor(
    rootView: ThemeInvestListContract.View,
    model: ThemeInvestListContract.Model
) : BasePresenter<ThemeInvestListContract.View, ThemeInvestListContract.Model>(rootView, model) {
    private var isLoading = false
    /**
     * Bumped by reset, and each request captures it so that a response from before a reset is
     * dropped. For example, page 3 is in flight and reset() moves generation from 0 to 1; the late
     * reply sees 0 != 1, so it neither updates the view nor advances page.
     */
    private var generation = 0
    private var page = 1

    fun reset() {
        // Clearing the flag lets a fresh page-1 request start even while an older one is still
        // pending.
        isLoading = false
        page = 1
        generation++
    }

    fun getThemeInvestList() {
        if (isLoading) return
        val requestGeneration = generation
        model.getThemeInvestList(page)
            .doOnSubscribe {
                isLoading = true
            }
            .doOnDispose {
                isLoading = false
            }
            .`as`(bindLifecycle<ThemeInvestListResponse>())
            .subscribe({
                if (requestGeneration != generation) return@subscribe
                rootView.getThemeInvestListSuccess(page, it.data)
                page += 1
                isLoading = false
            }, {
                if (requestGeneration != generation) return@subscribe
                when (it) {
                    is CustomException -> {
                        rootView.getThemeInvestListFail(it.message)
                    }
                }
                isLoading = false
            })
    }
}
