/*
 * Declares a paged list contract: the Model emits a ThemeInvestListResponse for a page number, and
 * the View receives either the inner ThemeInvestList with that page number or a failure message.
 */
package com.quaroza.tigertradeintl.mvp.contract

import com.quaroza.tigertradeintl.http.data.response.ThemeInvestListResponse
import com.quaroza.tigertradeintl.mvp.base.IModel
import com.quaroza.tigertradeintl.mvp.base.IView

import io.reactivex.Observable

interface ThemeInvestListContract {
    interface Model : IModel {
        fun getThemeInvestList(page: Int): Observable<ThemeInvestListResponse>
    }

    interface View : IView {
        /**
         * Carries the page number back with the inner ThemeInvestList, so the receiver can tell
         * which request the result answers.
         */
        fun getThemeInvestListSuccess(page: Int, themeInvestList: ThemeInvestListResponse.ThemeInvestList)
        fun getThemeInvestListFail(msg: String)
    }
}
