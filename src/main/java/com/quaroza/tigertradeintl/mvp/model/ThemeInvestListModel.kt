/*
 * Loads one page of the theme-invest list, running the request on the io scheduler and returning
 * the full response body on the ui scheduler.
 */
package com.quaroza.tigertradeintl.mvp.model

import com.quaroza.tigertradeintl.app.utils.handleGlobalError
import com.quaroza.tigertradeintl.http.data.response.ThemeInvestListResponse
import com.quaroza.tigertradeintl.mvp.base.BaseModel
import com.quaroza.tigertradeintl.mvp.contract.ThemeInvestListContract

import io.reactivex.Observable

import javax.inject.Inject

class ThemeInvestListModel @Inject constructor() : BaseModel(), ThemeInvestListContract.Model {

    /**
     * page is passed to the service unchanged. This model keeps no paging state and does no bounds
     * check, so the caller tracks which page comes next.
     */
    override fun getThemeInvestList(page: Int): Observable<ThemeInvestListResponse> = serviceManager.themeService
            .getThemeInvestList(page)
            .subscribeOn(schedulers.io())
            .compose(handleGlobalError(javaClass.name))
            .map {
                it.body()!!
            }
            .observeOn(schedulers.ui())
}
